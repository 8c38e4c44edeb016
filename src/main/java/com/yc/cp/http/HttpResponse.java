package com.yc.cp.http;

import org.apache.http.client.methods.HttpGet;

import java.io.InputStream;
import java.util.Map;

/** A request/response pair; running it executes the request and hands the result to its ResponseHandler. */
public interface HttpResponse extends Runnable {
	Map<String, String> getHeaders();

	Exception getException();

	InputStream getInputStream();

	void close();

	int getResponseCode();

	void setResponseHandler(ResponseHandler handler);

	HttpGet getRequest();
}
