/*
 * A plain mutable record of one task's settings and status flags, filled field by field.
 */
package com.yc.cp.core;

public class TaskInfo {
	public int id;
	public String url;
	public String urls;
	public String key;
	public String title;
	public String subtitle;
	public int icon;
	public boolean showProgress;
	public boolean completed;
	public boolean exists;
	public boolean inProgress;
}
