/*
 * Running the session executes one GET for the source URL with a new DefaultHttpClient and stores
 * the headers, body stream and status code. It then reports to the response handler: the status
 * code on success, or -3 after saving the exception. setResponseHandler must be called before run.
 */
package com.yc.cp.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HttpSession implements HttpResponse {
	private final HttpGet request;
	private final Map<String, String> headers = new HashMap<String, String>();
	private ResponseHandler handler;
	private int responseCode;
	private InputStream content;
	private Exception exception;

	public HttpSession(Context context, UrlSource source) {
		request = new HttpGet(source.url);
	}

	@Override
	public void run() {
		try {
			final org.apache.http.HttpResponse response = new DefaultHttpClient().execute(request);
			// If a header name repeats, only its last value is kept.
			for (Header header : response.getAllHeaders()) headers.put(header.getName(), header.getValue());
			content = response.getEntity().getContent();
			responseCode = response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			exception = e;
			// On failure responseCode stays 0; the handler gets -3, and getException returns the
			// cause.
			handler.onResponse(this, -3);
			return;
		}
		handler.onResponse(this, responseCode);
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public Exception getException() {
		return exception;
	}

	@Override
	public InputStream getInputStream() {
		return content;
	}

	@Override
	public void close() {
		// Closing is skipped when no body stream was obtained.
		if (content == null) return;
		try {
			content.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getResponseCode() {
		return responseCode;
	}

	@Override
	public void setResponseHandler(ResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public HttpGet getRequest() {
		return request;
	}
}
