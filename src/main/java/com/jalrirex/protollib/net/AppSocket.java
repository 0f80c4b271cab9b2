/*
 * Frames outgoing protocol messages and unwraps replies. renderWriteByte builds a packet of
 * package length, method-name length, method name, body and a four-byte Adler-32 checksum. sendMsg
 * hands an already framed packet to MinaClient, polls the shared MQueue.queue that the MINA
 * decoder fills, and strips the reply back to its body with parseRevBytes. The deprecated private
 * recvMsg and write instead talk to a plain Socket, opened lazily by write.
 */
package com.jalrirex.protollib.net;

import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.protollib.util.ProtoUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.zip.Adler32;

/**
 * 模板--socket操作
 */

public class AppSocket {
    public Socket socket;
    private DataOutputStream out;
    Adler32 adler32 = new Adler32();

    public AppSocket() {
        socket = null;
    }

    /***
     * @return 获取返回信息
     */
    @Deprecated
    private byte[] recvMsg() {
        // Reads once into a 1024-byte buffer and copies only the len bytes read; at end of stream
        // read returns -1, the array allocation throws, and the catch returns null.
        byte[] b = null;
        try {
            InputStream is = socket.getInputStream();
            byte[] bt = new byte[1024];
            int len = is.read(bt);

            b = new byte[len];
            for (int i = 0; i < len; i++) {
                b[i] = bt[i];
            }

            LogUtils.e("recvMsg()" + b.length + "response:" + new String(b));

        } catch (Exception e) {
            LogUtils.e("recvMsg()读取数据流出错" + e.getMessage());
            b = null;
        }

        return b;
    }

    /***
     * @param body 协议体
     * @return 渲染后的协议包
     */
    public byte[] renderWriteByte(String method, byte[] body) {
        // 方法名长度 + 方法名 + body，用于计算校验码
        byte[] bodyLengthByte = ProtoUtil.int2byte(method.length());
        byte[] methodByte = method.getBytes();
        byte[] bodyByte = body;

        // Despite its name, bodyLengthByte holds method.length() as four bytes; the package length
        // counts everything after itself, e.g. a 5-byte method and a 10-byte body give 4 + 5 + 10
        // + 4 = 23.
        byte[] packageLengthByte = ProtoUtil.int2byte(bodyLengthByte.length + methodByte.length + bodyByte.length + 4);

        // The checksum covers only method length, method name and body, not the package-length
        // prefix.
        byte[] bodyLengthAndMethodByte = new byte[bodyLengthByte.length + methodByte.length + bodyByte.length];
        System.arraycopy(bodyLengthByte, 0, bodyLengthAndMethodByte, 0, bodyLengthByte.length);
        System.arraycopy(methodByte, 0, bodyLengthAndMethodByte, bodyLengthByte.length, methodByte.length);
        System.arraycopy(body, 0, bodyLengthAndMethodByte, bodyLengthByte.length + methodByte.length, body.length);

        // long2Byte yields eight bytes, and bytes 4 to 7 are kept as the 32-bit checksum.
        byte[] adlerbyte = ProtoUtil.long2Byte(ProtoUtil.getAdler32Value(bodyLengthAndMethodByte));
        byte[] adler32Byte = new byte[4];// 四个字节的校验码|Integer32
        System.arraycopy(adlerbyte, 4, adler32Byte, 0, 4);

        // 包长度 + 方法名长度 + 方法名 + body + 校验码
        byte[] allLengthByte = new byte[
                packageLengthByte.length +
                        bodyLengthByte.length +
                        methodByte.length +
                        body.length +
                        adler32Byte.length];

        System.arraycopy(packageLengthByte, 0, allLengthByte, 0, packageLengthByte.length);
        System.arraycopy(bodyLengthByte, 0, allLengthByte, packageLengthByte.length, bodyLengthByte.length);
        System.arraycopy(methodByte, 0, allLengthByte, packageLengthByte.length + bodyLengthByte.length, methodByte.length);
        System.arraycopy(body, 0, allLengthByte, packageLengthByte.length + bodyLengthByte.length
                + methodByte.length, body.length);
        System.arraycopy(adler32Byte, 0, allLengthByte, packageLengthByte.length + bodyLengthByte.length
                + methodByte.length + bodyByte.length, adler32Byte.length);

        // Total size is the package length plus four, e.g. 27 bytes for the 23-byte example above.
        return allLengthByte;
    }

    /***
     * 将byte[]写入流中
     * @param body 需要写入流中的内容
     */
    @Deprecated
    private void write(byte[] body) {
        // The socket is opened to MATool.SERVER_IP and SERVER_PORT on first use and reused
        // afterwards; I/O errors are only printed, so callers get no failure signal.
        try {
            if (socket == null) {
                socket = new Socket(MATool.SERVER_IP, MATool.SERVER_PORT);
            }
            out = new DataOutputStream(socket.getOutputStream());
            out.write(body);

            LogUtils.e("send:" + new String(body));

        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /***
     * 去掉包长度、方法名长度、方法名和校验码，取出协议体
     */
    public byte[] parseRevBytes(byte[] data, MessageEnum msgType) {
        // Expects a frame as MessageDecoder emits it: four-byte size prefix, four-byte method
        // length, method name, body, four-byte checksum; the method-name length is taken from
        // msgType, not read from the frame.
        byte[] method = msgType.toString().getBytes();

        // E.g. a 27-byte frame with a 5-byte method gives 27 - 12 - 5 = 10 body bytes copied from
        // offset 13.
        int len = data.length - 4 - 4 - method.length - 4;
        byte[] b = new byte[len];
        System.arraycopy(data, method.length + 8, b, 0, len);
        return b;
    }

    public byte[] sendMsg(byte[] data, MessageEnum msgType) throws Exception {
        byte[] b = null;

        // The reply arrives asynchronously: MessageDecoder.parseBusiness adds each decoded frame
        // to MQueue.queue.
        MinaClient.sendMessage(data);

        /**
         * 轮询4次、每次间隔1秒，仍没拿到数据则抛出异常
         */
        for (int i = 3; i >= 0; i--) {
            // The queue is checked four times with a one-second sleep after each empty check, so
            // about four seconds pass before giving up; the connection is closed on both the
            // success and the timeout path.
            if (MQueue.queue.size() > 0) {
                MinaClient.disconnect();
                b = MQueue.queue.remove();
                LogUtils.e("" + new String(b));
                return parseRevBytes(b, msgType);
            } else {
                Thread.sleep(1000);
            }
        }
        MinaClient.disconnect();
        throw new Exception("can't receive data in 20s");
    }

}
