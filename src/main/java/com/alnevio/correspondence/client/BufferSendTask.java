/*
 * Writes a caller-supplied ByteBuffer to the socket channel as is, through the inherited
 * writeBuffer, skipping the encryption and encoding that sendPackage performs. It then reports the
 * outcome to the listener: the completion time in milliseconds on success, or the error text on
 * failure.
 */
package com.alnevio.correspondence.client;

import Ice.Communicator;

import ZXIN.Package;

import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class BufferSendTask extends SendTask {

	private ByteBuffer buffer;

	public BufferSendTask(SocketChannel channel, Communicator com,
			ByteBuffer buffer, Package packet, OnSendMsgResultListener listener) {
		super(channel, com, packet, listener);
		this.buffer = buffer;
	}

	@Override
	public void run() {

		Logger.log("发送" + packet.command + "数据中..");
		String errorInfo = writeBuffer(buffer, packet);

		if (errorInfo == null) {
			long endTime = System.currentTimeMillis();
			Logger.log("发送" + packet.command + "数据成功!!!" + endTime);
			listener.onSuccessed(endTime);
		} else {
			Logger.log(errorInfo);
			listener.onFailed(errorInfo);
		}
	}
}
