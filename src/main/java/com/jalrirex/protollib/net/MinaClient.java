/*
 * Keeps one shared MINA TCP session to the analytics server and writes already-framed byte arrays
 * on it. sendMessage builds the connector the first time it is called, connects whenever there is
 * no live session, and blocks until the connect finishes. disconnect closes the session, so the
 * next send reconnects. Both methods hold the class lock, so the connector and session fields are
 * touched only under it.
 */
package com.jalrirex.protollib.net;

import com.jalrirex.protollib.net.helper.MessageDecoder;
import com.jalrirex.protollib.util.MATool;

import java.net.InetSocketAddress;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 统计服务器长连接（MATool.SERVER_IP:SERVER_PORT）
 */
public class MinaClient {
    private static final long CONNECT_TIMEOUT_MILLIS = 5000;

    private static NioSocketConnector connector;
    private static IoSession session;

    /**
     * 未连接时先连接，然后原样写出已经封好的协议包；回包由 MessageDecoder 放入 MQueue
     */
    public static synchronized void sendMessage(byte[] data) {
        if (session == null || !session.isConnected()) {
            // The connector is built once and reused for every reconnect; its codec and handler
            // must be in place before the first connect.
            if (connector == null) {
                connector = new NioSocketConnector();
                connector.setConnectTimeoutMillis(CONNECT_TIMEOUT_MILLIS);
                connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ProtocolEncoderAdapter() {
                    @Override
                    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
                        // 包已经由调用方封好，原样写出
                        out.write(IoBuffer.wrap((byte[]) message));
                    }
                }, new MessageDecoder()));
                connector.setHandler(new IoHandlerAdapter());
            }
            ConnectFuture future = connector.connect(new InetSocketAddress(MATool.SERVER_IP, MATool.SERVER_PORT));
            // Blocks the calling thread until the connect succeeds, fails or reaches the 5 s
            // timeout.
            future.awaitUninterruptibly();
            // 连接失败时抛出 RuntimeIoException
            session = future.getSession();
        }
        // Asynchronous write; the encoder hands the array through unchanged.
        session.write(data);
    }

    /**
     * 断开当前连接
     */
    public static synchronized void disconnect() {
        if (session != null) {
            // Clearing the field makes the next sendMessage open a fresh connection.
            session.closeNow();
            session = null;
        }
    }
}
