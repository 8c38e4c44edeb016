/*
 * Converts Ice-serializable objects to and from byte arrays and adds the length-prefixed frame
 * used on the socket. writeIce and readIce call an object's ice_write or ice_read method by
 * reflection inside a single Ice encapsulation. encodePackage combines writeIce with wrapFrame,
 * and decodePackage feeds a buffer's bytes into readIce.
 */
package com.alnevio.correspondence.utils;

import Ice.Communicator;
import Ice.InputStream;
import Ice.OutputStream;
import Ice.Util;

import ZXIN.Package;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class PackageCodec {
	/** 帧标志 */
	private static final int FRAME_HEAD_FLAG = -1;

	/**
	 * Offset of the length field in the frame; the same 4 is also added to the payload size
	 * written into that field.
	 */
	private static final int FRAME_HEAD_POS_LENGTH = 4;

	private static final int FRAME_HEAD_POS_CONTENT = 8;

	/**
	 * 解码协议
	 * 
	 * @param communicator
	 * @param buf
	 */
	public static Package decodePackage(Communicator communicator,ByteBuffer buf) {
		// Returns null for an empty buffer or when deserializing fails. The backing array itself
		// is the read target, so buf must be array-backed with its full array length remaining;
		// otherwise the exception is logged and null returned.
		Package pg = null;
		if (buf.hasRemaining()) {
			try {
				byte[] bs = buf.array();
				buf.get(bs);
				pg = new Package();
				readIce(communicator, bs, pg);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("解析数据:反序列化对象时出错" + e.getMessage());
			}
		}
		
		return pg;

	}

	/**
	 * 序列化包并加上帧头,失败时返回null
	 */
	public static ByteBuffer encodePackage(Communicator com, Package packageInfo) {
		// A null result means serialization failed: the stack trace is printed and no exception
		// propagates.
		ByteBuffer ibuf = null;
		try {
			byte[] bs = writeIce(com, packageInfo);
			ibuf = wrapFrame(bs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ibuf;
	}

	/**
	 * 打包数据,
	 * @param bs byte数据
	 * @return
	 */
	public static ByteBuffer wrapFrame(byte[] bs) {
		ByteBuffer ibuf = null;
		int len = bs.length;
		// Example: a 100-byte payload gives a 108-byte buffer holding -1, then 104, then the
		// payload. Both ints are big-endian, the ByteBuffer default.
		ibuf = ByteBuffer.allocate(len + FRAME_HEAD_POS_CONTENT);
		// 添加协议头
		ibuf.putInt(FRAME_HEAD_FLAG);
		
		ibuf.putInt(len+ FRAME_HEAD_POS_LENGTH);
		// 包体数据
		ibuf.put(bs);
		// flip sets the limit to the bytes written and the position to 0, so the buffer is ready
		// to be written to a channel.
		ibuf.flip();
		return ibuf;
	}


	/**
	 * 反序列化对象
	 * 
	 * @param communicator
	 * @param bs
	 * @param result
	 * @throws InvocationTargetException 
	 * @throws NoSuchMethodException 
	 * @throws IllegalAccessException 
	 */
	public static void readIce(Communicator communicator, byte[] bs, Object result) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// result is filled in place through its public ice_read(InputStream) method. Failures are
		// logged and rethrown, and the stream is destroyed either way.
		InputStream inStream = null;
		try {
			inStream = Util.createInputStream(communicator, bs);
			inStream.startEncapsulation();

			Method iceRead = result.getClass().getMethod("ice_read", InputStream.class);
			iceRead.invoke(result, inStream);

			inStream.endEncapsulation();
		} catch (Exception e) {
			Logger.log("byteArrayToObject exception");
			throw e;
		} finally {
			if (inStream != null) {
				inStream.destroy();
			}
		}
	}

	/**
	 * 序列化对象，返回序列化后的byte[]
	 * 
	 * @param communicator
	 * @return
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static byte[] writeIce(Communicator communicator, Object obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// obj needs a public ice_write(OutputStream) method, otherwise NoSuchMethodException is
		// thrown. finished() returns the encoded bytes before the finally block destroys the
		// stream.
		OutputStream os = Util.createOutputStream(communicator);
		try {
			os.startEncapsulation();
			obj.getClass()
			.getMethod("ice_write", OutputStream.class)
			.invoke(obj,os);
			os.endEncapsulation();
			return os.finished();
		} finally {
			if(os != null) {
				os.destroy();
			}
		}
	}
	
}
