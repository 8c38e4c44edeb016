/*
 * Sends one Package through sendPackage, which encrypts, frames and writes it. The listener then
 * gets the completion time in milliseconds or the error text.
 */
package com.alnevio.correspondence.client;

import Ice.Communicator;

import ZXIN.Package;

import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.utils.Logger;

import java.nio.channels.SocketChannel;

public class PackageSendTask extends SendTask {

	public PackageSendTask(SocketChannel channel, Communicator com,
			final Package packet,
			final OnSendMsgResultListener listener) {
		super(channel, com, packet, listener);
	}

	@Override
	public void run() {
		Logger.log("发送" + packet.command + "数据中..");
		
		String errInfo = sendPackage(packet);
		if (errInfo == null) {
			long endTime = System.currentTimeMillis();
			Logger.log("发送" + packet.command + "数据成功!!!等待服务器返回结果..."
					+ endTime);
			listener.onSuccessed(endTime);
		} else {
			Logger.log(errInfo);
			listener.onFailed(errInfo);
		}
	}

}
