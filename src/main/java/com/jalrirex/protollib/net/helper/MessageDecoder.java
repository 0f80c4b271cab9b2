/*
 * Reassembles length-prefixed frames arriving on a MINA session. Each session gets its own
 * Context, stored as a session attribute, holding the expected length, the byte count seen so far,
 * the size header and a growable buffer of partial data. doDecode reads the four-byte big-endian
 * size and accumulates input until that many bytes exist. It then rebuilds header plus payload and
 * passes it to parseBusiness, which pushes it onto the shared MQueue.queue that AppSocket.sendMsg
 * polls.
 */
package com.jalrirex.protollib.net.helper;

import android.util.Log;

import com.jalrirex.protollib.net.MQueue;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.ProtoUtil;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 长连接解包
 */
public class MessageDecoder extends CumulativeProtocolDecoder {
	private final AttributeKey CONTEXT = new AttributeKey(getClass(),
			"context");

	public class Context {
		public int length = 0;// 期望值
		public int matchLength = 0;// 实际匹配到的数量
		/**
		 * Keeps the four header bytes so the finished frame can be emitted with its size prefix
		 * intact.
		 */
		public byte[] sizeByte;
		public String yh = "";

		/**
		 * 累积半帧数据的缓存
		 */
		public IoBuffer buffer = IoBuffer.allocate(1024).setAutoExpand(true);

		public IoBuffer getBuffer() {
			return buffer;
		}

		public int getLength() {
			return length;
		}

		public int getMatchLength() {
			return matchLength;
		}

		public String getYh() {
			return yh;
		}

		public void setBuffer(IoBuffer buffer) {
			this.buffer = buffer;
		}

		public void setLength(int length) {
			this.length = length;
		}

		public void setMatchLength(int matchLength) {
			this.matchLength = matchLength;
		}

		public void setYh(String yh) {
			this.yh = yh;
		}

	}

	public MessageDecoder() {

	}

	/**
	 * 业务处理方法---处理生成的数据
	 *
	 * @param data
	 */
	public static void parseBusiness(byte[] data) {
		LogUtils.e("+++返回对象+++" + new String(data));
		MQueue.queue.add(data);
	}

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,
                               ProtocolDecoderOutput out) {
		Charset.forName("UTF-8").newDecoder();


		LogUtils.e("继续解码......." + in.remaining() + "：" + out.toString());

		Context ctx = getContext(session);

		Log.e("ctx", ctx.toString() + "---" + (ctx.sizeByte == null ? "null" : new String(ctx.sizeByte)));

		int packLength = ctx.getLength();
		IoBuffer buf = ctx.getBuffer();
		int matchCount = ctx.getMatchLength();

		/**
		 * 进入这里有两种情况，一次性解码数据不够放入在次接收或者是分次解码数据接收了
		 */
		if (packLength == 0) {
			// With no full size header, nothing is consumed, so the cumulative decoder keeps these
			// bytes and calls again when more arrive.
			if (in.remaining() < 4) {
				return false;
			}
			// 数据包的前四字节是大端序的数据包大小(unsigned int32)
			ctx.sizeByte = new byte[4];
			in.get(ctx.sizeByte);

			packLength = ProtoUtil.bytes2IntBE(ctx.sizeByte, 0, ctx.sizeByte.length);
			// A negative size discards everything left in this input and resets the context.
			if (packLength < 0) {
				in.position(in.limit());
				ctx.setLength(0);
				ctx.setMatchLength(0);
				return false;
			}

			// 到此已经读完包大小了
			matchCount = in.remaining();
			ctx.setLength(packLength);
		} else {
			matchCount += in.remaining();
		}

		// matchCount counts payload bytes available for the current frame: those already buffered
		// plus this input.
		ctx.setMatchLength(matchCount);

		// If the header used up the input, the state is kept and decoding waits for more data.
		if (in.hasRemaining()) {
			// 合并上个包的buffer数据到本次buffer_temp
			// 如果到达这里还是没办法解出应用包那就continue，否则就取出完整的包数据
			if (matchCount < packLength) {
				buf.put(in);
				ctx.setBuffer(buf);
				return false;
			}
			int oldLimit = in.limit();
			// Limits reading to the bytes still needed: with packLength 23, 10 already buffered
			// and 20 remaining, matchCount is 30 and the limit becomes position + 13, leaving 7
			// bytes for the next frame.
			in.limit(in.position() + packLength - (matchCount - in.remaining()));
			buf.put(in);
			in.limit(oldLimit);

			ctx.setLength(0);
			ctx.setMatchLength(0);
			byte[] array = new byte[packLength];
			buf.flip();
			buf.get(array);
			// 将原buf置为新的，否则会产生指针乱指
			ctx.buffer = IoBuffer.allocate(1024).setAutoExpand(true);

			byte[] b = new byte[array.length + 4];

			System.arraycopy(ctx.sizeByte, 0, b, 0, 4);

			System.arraycopy(array, 0, b, 4, array.length);


			parseBusiness(b);
			// Returning true makes CumulativeProtocolDecoder call doDecode again while input
			// remains, so leftover bytes start the next frame.
			return true;

		}// 半帧
		return false;
	}

	/**
	 * Creates and stores a Context the first time a session is seen, so later calls for that
	 * session share the same partial-frame state.
	 */
	public Context getContext(IoSession session) {
		Context ctx = (Context) session.getAttribute(CONTEXT);
		if (ctx == null) {
			ctx = new Context();
			session.setAttribute(CONTEXT, ctx);
		}
		return ctx;
	}

}
