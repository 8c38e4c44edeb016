/*
 * Callback interface: one method receives a response object and an integer code.
 */
package com.yc.cp.http;

public interface ResponseHandler {
	void onResponse(HttpResponse response, int code);
}
