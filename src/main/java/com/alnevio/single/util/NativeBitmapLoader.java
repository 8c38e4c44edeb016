/*
 * A lazily created singleton holds a WeakHashMap from thread to DecodeParams. Each decode first
 * fetches or creates the calling thread's entry, then checks it for cancellation before decoding.
 */
package com.alnevio.single.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Decodes file descriptors for BitmapDecoder, keeping one DecodeParams per thread; a thread whose
 * state is CANCEL gets no bitmap.
 */
class NativeBitmapLoader {

	private static NativeBitmapLoader instance;

	/**
	 * Weak keys let an entry go once its thread is no longer referenced elsewhere.
	 */
	private final Map<Thread, DecodeParams> threadParams = new WeakHashMap<Thread, DecodeParams>();

	private NativeBitmapLoader() {
	}

	static synchronized NativeBitmapLoader getInstance() {
		if (instance == null) {
			instance = new NativeBitmapLoader();
		}
		return instance;
	}

	/**
	 * This is synchronized because decoding threads share the map, and a plain WeakHashMap is not
	 * thread-safe.
	 */
	private synchronized DecodeParams getParams(Thread t) {
		DecodeParams params = threadParams.get(t);
		if (params == null) {
			params = new DecodeParams();
			threadParams.put(t, params);
		}
		return params;
	}

	Bitmap decodeFileDescriptor(FileDescriptor fd, BitmapFactory.Options options) {
		DecodeParams params = getParams(Thread.currentThread());
		if (params.state == DecodeState.CANCEL) {
			return null;
		}
		// The options sit in the thread's params only while the decode runs. The finally block
		// clears them even if decoding throws.
		params.decodeOptions = options;
		try {
			return BitmapFactory.decodeFileDescriptor(fd, null, options);
		} finally {
			params.decodeOptions = null;
		}
	}
}
