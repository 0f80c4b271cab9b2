package com.jalrirex.protollib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.jalrirex.protollib.net.AppSocket;
import com.jalrirex.protollib.net.MQueue;
import com.jalrirex.protollib.net.MessageEnum;
import com.jalrirex.protollib.net.helper.MessageDecoder;
import com.jalrirex.protollib.protobuf.MobileAnalysis;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.filter.codec.AbstractProtocolDecoderOutput;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the error-log test must run before initialize
public class MAToolTest {

    @Test
    public void errorLogWithNullMessageBeforeInitializeDoesNotThrow() {
        MATool.getInstance().sendErrorLog("SomeActivity", null);
    }

    @Test
    public void sendActionLogReachesServerAsActionLogFrame() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        try {
            server.setSoTimeout(10000);
            MATool.initialize(RuntimeEnvironment.getApplication(), 0, "key", "127.0.0.1", server.getLocalPort(),
                    "", "42", "", "");
            MATool.getInstance().sendActionLog(RuntimeEnvironment.getApplication(), "首页", "btn_click",
                    "{\"label\":\"搜索\"}");

            // Logs that other screens queued earlier may arrive first: skip frames until this one.
            byte[] request = null;
            for (int i = 0; i < 100 && request == null; i++) {
                Socket socket = server.accept();
                try {
                    socket.setSoTimeout(10000);
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] frame = new byte[4 + in.readInt()];
                    System.arraycopy(ProtoUtil.int2byte(frame.length - 4), 0, frame, 0, 4);
                    in.readFully(frame, 4, frame.length - 4);
                    // Echo the frame as the reply, so sendMsg returns and closes the connection.
                    socket.getOutputStream().write(frame);
                    InputStream raw = socket.getInputStream();
                    while (raw.read() != -1) {
                        // wait for the client to disconnect
                    }
                    int nameLength = ProtoUtil.bytes2IntBE(frame, 4, 4);
                    if ("action_log".equals(new String(frame, 8, nameLength, "UTF-8"))
                            && new String(frame, "UTF-8").contains("搜索")) {
                        request = frame;
                    }
                } finally {
                    socket.close();
                }
            }
            assertNotNull(request);

            MQueue.queue.clear();
            new MessageDecoder().decode(new DummySession(), IoBuffer.wrap(request),
                    new AbstractProtocolDecoderOutput() {
                    });
            byte[] frame = MQueue.queue.poll();
            assertNotNull(frame);
            MobileAnalysis.action_log log = MobileAnalysis.action_log.parseFrom(
                    new AppSocket().parseRevBytes(frame, MessageEnum.ACTION_LOG));
            assertEquals("首页", log.getPagename());
            assertEquals("btn_click", log.getAction());
            assertEquals("{\"label\":\"搜索\"}", log.getExtendinfo());
            assertEquals(42, log.getUserId());
        } finally {
            server.close();
        }
    }
}
