/*
 * Static helpers for message IDs, reflective method calls and long-to-byte conversion.
 */
package com.alnevio.correspondence.utils;

import com.alnevio.correspondence.call.MethodCall;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class Utils {
	/**
	 * Mixes the current time and the retry count through a string hash, adds random UUID bits,
	 * then takes the absolute value.
	 */
	public static long createMsgID(int retryTime) {
		String clientMsgId = "SocialSdk-Correspondence"
				+ System.currentTimeMillis() + "id" + retryTime;
		return Math
				.abs(clientMsgId.hashCode() + UUID.randomUUID()
						.getLeastSignificantBits());
	}
	
	/**
	 * Invokes the first public method, inherited ones included, whose name matches, without
	 * checking parameter types. If no name matches, NoSuchMethodException is thrown.
	 */
	public static void invokeMethod(MethodCall call) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Object[] args = call.getArgs();
		Method[] methods = call.getTarget().getClass().getMethods();
		for (Method method : methods) {
			if (method.getName().equals(call.getMethodName())) {
				method.setAccessible(true);
				method.invoke(call.getTarget(), args);
				return;
			}
		}
		throw new NoSuchMethodException(call.getTarget() + " not found method "
				+ call.getMethodName());
	}

	/**
	 * 将一个long型整数拆解成一个byte数组
	 */
	public static byte[] longToByte(long l) {
		byte b[] = new byte[8];
		long temp = l;
		// Little-endian order: 258 becomes {2, 1, 0, 0, 0, 0, 0, 0}.
		for (int i = 0; i <= 7; i++) {
			b[i] = (byte) (temp % 256);
			temp = temp >> 8;
		}
		return b;
	}
}
