/*
 * Receives either one changed task or a fresh array of task items.
 */
package com.yc.cp.core;

public interface TaskListener {
	void onTaskChanged(TaskInfo task);

	void onItemsUpdated(TaskItem[] items);
}
