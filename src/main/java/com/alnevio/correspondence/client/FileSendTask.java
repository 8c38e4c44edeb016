/*
 * Streams a file to the server in segments of at most 3072 bytes. Each segment goes into a
 * StreamData that carries its number, the segment count and the total file size. That StreamData
 * is serialized into the data field of the shared CSSendMsg, which is serialized again into the
 * body of the single Package, and the Package goes out through the inherited sendPackage. The
 * listener hears a failure at the first failed segment, after which sending stops, or success with
 * a timestamp after the last segment.
 */
package com.alnevio.correspondence.client;

import Ice.Communicator;

import ZXIN.CSSendMsg;
import ZXIN.Package;
import ZXIN.STMTYPE;
import ZXIN.StreamData;
import ZXIN.StreamInfo;

import com.alnevio.correspondence.config.AppConstants;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.single.util.FileUtil;
import com.alnevio.correspondence.utils.Logger;
import com.alnevio.correspondence.utils.PackageCodec;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

public class FileSendTask extends SendTask {

	/** 一个分片的字节数 */
	private static final int SEGMENT_UNIT_LENGTH = 3072;

	private String filePath;

	private CSSendMsg sendMsg;

	public FileSendTask(SocketChannel channel, Communicator com, String filePath,
			final Package packet, CSSendMsg sendMsg,
			final OnSendMsgResultListener listener) {
		super(channel, com, packet, listener);
		this.filePath = filePath;
		this.sendMsg = sendMsg;
	}

	/**
	 * The extension is lower-cased and stripped of underscores. It maps to STREAMPIC if listed in
	 * AppConstants.picTypes, STREAMPTT if listed in pttTypes, and STREAMZIPH otherwise.
	 */
	private STMTYPE getStreamType(String filePath) {
		STMTYPE streamType;
		String ext = FileUtil.getExtension(filePath).toLowerCase()
				.replace("_", "");
		// binarySearch only gives correct answers on sorted arrays, so the shared constant arrays
		// are sorted in place before each lookup.
		Arrays.sort(AppConstants.picTypes);
		if (Arrays.binarySearch(AppConstants.picTypes, ext) >= 0) {
			streamType = STMTYPE.STREAMPIC;
		} else {
			Arrays.sort(AppConstants.pttTypes);
			if (Arrays.binarySearch(AppConstants.pttTypes, ext) >= 0) {
				streamType = STMTYPE.STREAMPTT;
			} else {
				streamType = STMTYPE.STREAMZIPH;
			}
		}
		return streamType;
	}

	private StreamData buildStreamData(byte[] data, STMTYPE type, long fileLength,
			int segmentIndex, int segmentTotal) {
		StreamData sendData = new StreamData();
		sendData.data = data;
		StreamInfo info = new StreamInfo();
		info.type = type;
		// The segment index and count are narrowed to short, and the file length to int, to fit
		// the StreamInfo fields.
		info.packSeq = (short) segmentIndex;
		info.length = (int) fileLength;
		info.packNum = (short) segmentTotal;
		sendData.info = info;
		return sendData;
	}

	@Override
	public void run() {
		Logger.log("发送文件[" + filePath + "]中...");
		FileInputStream inputStream = null;
		try {
			File f = new File(filePath);
			inputStream = new FileInputStream(f);
			STMTYPE type = getStreamType(filePath);
			int segmentIndex = 1;
			long len = f.length();
			// 获取分片数量,一个数据包为3K
			long segmentTotal = len / SEGMENT_UNIT_LENGTH;
			// Ceiling division: a 7000-byte file gives 7000 / 3072 = 2 remainder 856, so three
			// segments of 3072, 3072 and 856 bytes. An empty file gives zero segments, sends
			// nothing and still reports success.
			if (len % SEGMENT_UNIT_LENGTH != 0) {
				segmentTotal++;
			}
			byte[] readBuffer = new byte[SEGMENT_UNIT_LENGTH];
			int size = 0;
			boolean errorSended = false;
			// sendPackage replaces packet.head with its encrypted form, so the plain head is saved
			// here and restored after every send. Otherwise each later segment would encrypt an
			// already encrypted head.
			byte[] head = packet.head;
			while ((size = inputStream.read(readBuffer)) != -1) {
				// read may return fewer bytes than the buffer holds, so each segment copies only
				// the bytes actually read and is never padded.
				byte[] segmentData = new byte[size];
				System.arraycopy(readBuffer, 0, segmentData, 0, segmentData.length);
				StreamData sendData = buildStreamData(segmentData, type, len,
						segmentIndex, (int) segmentTotal);
				// The same sendMsg and packet objects are reused for every segment; only their
				// data and body fields are overwritten.
				sendMsg.data = PackageCodec.writeIce(com, sendData);
				packet.body = PackageCodec.writeIce(com, sendMsg);
				Logger.log("发送文件要分片的总数:" + segmentTotal + "\t当前第" + segmentIndex + "看"
						+ "\t" + segmentData.length);
				String errorInfo = sendPackage(packet);
				packet.head = head;
				if (errorInfo != null) {
					String err = "发送文件[" + filePath + "]失败" + "\t" + errorInfo;
					Logger.log(err);
					listener.onFailed(err);
					errorSended = true;
					break;
				}
				segmentIndex++;
			}

			if (!errorSended) {
				long time = System.currentTimeMillis();
				Logger.log("发送文件[" + filePath + "]成功!!!" + "等待服务器返回结果..." + time);
				listener.onSuccessed(time);
			}
		} catch (Exception e) {
			// Any exception while opening, reading or encoding ends the transfer with a failure
			// report; segments already written stay sent.
			String res = "发送文件[" + filePath + "]失败" + "\t" + e.getMessage();
			Logger.log(res);
			listener.onFailed(res);
		} finally {
			// The stream is closed whether the transfer succeeded, failed or threw, and a failure
			// to close is ignored.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {

				}
			}
		}
	}
}
