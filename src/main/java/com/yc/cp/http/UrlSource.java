/*
 * Holds one URL string, fixed at construction and readable inside the package.
 */
package com.yc.cp.http;

public class UrlSource {
	final String url;

	public UrlSource(String url) {
		this.url = url;
	}
}
