/*
 * An immutable item holding one title; CpReceiver builds these from broadcast titles.
 */
package com.yc.cp.core;

public class TaskItem {
	public final String title;

	public TaskItem(String title) {
		this.title = title;
	}
}
