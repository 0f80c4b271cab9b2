/*
 * One process-wide lock-free queue of complete received packets, shared by decoder and reader
 * threads.
 */
package com.jalrirex.protollib.net;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 长连接收到的完整数据包（MessageDecoder 放入，AppSocket.sendMsg 取出）
 */
public class MQueue {
    public static Queue<byte[]> queue = new ConcurrentLinkedQueue<byte[]>();
}
