/*
 * Base for runnable send jobs that share a socket channel, an Ice communicator, an outgoing
 * Package and a result listener. Subclasses either call sendPackage, which sets the encode type,
 * encrypts, frames and writes the package, or call writeBuffer directly for bytes already
 * prepared. Both return null on success or an error string, and calling the listener is left to
 * the subclass.
 */
package com.alnevio.correspondence.client;

import Ice.Communicator;

import ZXIN.Package;

import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.utils.CryptJni;
import com.alnevio.correspondence.utils.Logger;
import com.alnevio.correspondence.utils.PackageCodec;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public abstract class SendTask implements Runnable {

	protected Package packet;

	protected SocketChannel channel;

	protected Communicator com;

	protected OnSendMsgResultListener listener;

	public SendTask(SocketChannel channel,Communicator com, final Package packet,
			final OnSendMsgResultListener listener) {
		super();
		this.channel = channel;
		this.com = com;
		this.listener = listener;
		this.packet = packet;
	}

	/**
	 * The given packet is changed: encodeType becomes 2 and head and body are replaced by their
	 * encrypted bytes. A caller that resends the same packet must restore the plain fields first.
	 */
	protected String sendPackage(Package packet) {
		String errInfo = null;
		ByteBuffer buffer;
		try {
			packet.encodeType = 2;
						
            //加密包的头部
            packet.head = CryptJni.encryptV2(AppConstants.key, packet.head, packet.head.length);
            
            //加密包体
            packet.body = CryptJni.encryptV2(AppConstants.key, packet.body, packet.body.length);

			// encodePackage returns null instead of throwing when serialization fails, and
			// writeBuffer then reports a generic send failure.
			buffer = PackageCodec.encodePackage(com, packet);
		} catch (Exception e) {
			errInfo = "加密步骤错误" + e.getMessage();
			Logger.log(errInfo);
			return errInfo;
		}
		errInfo = writeBuffer(buffer, packet);
		return errInfo;
	}

	/**
	 * Writes from the buffer's current position to its limit and returns null once every byte has
	 * gone out, or otherwise a message naming the packet command. A null buffer fails without
	 * touching the channel.
	 */
	protected String writeBuffer(ByteBuffer buffer, Package packet) {
		String errInfo = null;

		if (buffer != null) {
			int byteSize = buffer.limit();

			// 遇到IOException时重试,最多发送5次
			int i;
			// A generic IOException is retried, resuming where the last partial write stopped
			// because write advances the position. The message is returned only after the fifth
			// failed attempt.
			for (i = 0; i < 5; i++) {
				try {
					Logger.log("当前要发包的大小:" + byteSize);
					// channel.write may send only part of the buffer, so it repeats until nothing
					// remains.
					while (buffer.hasRemaining()) {
						channel.write(buffer);
					}
					
					break;
				} catch (java.nio.channels.ClosedChannelException e) {
					// 发送失败
					e.printStackTrace();
					// ClosedChannelException is an IOException subclass, so it is caught ahead of
					// the generic handler. It stops at once without retrying and closes the
					// channel if it is still open.
					errInfo = "发送" + packet.command + "数据失败" + e.getMessage();
					try {
						if (channel != null && channel.isOpen()) {
							channel.close();
						}
					} catch (Exception e2) {

					}
					break;
				} catch (java.net.SocketException e) {
					// 发送失败
					e.printStackTrace();
					// SocketException is handled the same way: no retry, and the channel is
					// closed.
					errInfo = "发送" + packet.command + "数据失败" + e.getMessage();
					try {
						if (channel != null && channel.isOpen()) {
							channel.close();
						}
					} catch (Exception e2) {
					}
					break;
				} catch (IOException e) {
					if (i != 4) {
						continue;
					} else {
						e.printStackTrace();
						errInfo = "发送" + packet.command + "数据失败"
								+ e.getMessage();
					}
					break;
				}
			}
			// clear resets the position to 0 and the limit to the capacity without erasing the
			// bytes, so the owner can refill the buffer.
			buffer.clear();
		} else {
			errInfo = "发送" + packet.command + "数据失败";
		}
		return errInfo;
	}
}
