/*
 * Builds every child view once in the constructor and exposes one setter per part. The list is
 * backed by the items field through an ArrayAdapter, so setItems changes the data but the rows
 * change only after refresh. hide keeps the space the view occupies, while setShowProgress(false)
 * takes the bar out of the layout.
 */
package com.yc.cp.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.cp.res.Config;

import java.util.ArrayList;
import java.util.List;

/** A task's screen: icon, title, subtitle, item count, status message, progress, share button and item list. */
public class TaskListView extends LinearLayout {
	private final ImageView icon;
	private final TextView title, subtitle, itemCount, message;
	private final ProgressBar progress;
	private final Button share;
	private final ListView list;
	private final List<String> items = new ArrayList<String>();
	private final ArrayAdapter<String> adapter;

	public TaskListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Padding is in raw pixels, not scaled by screen density.
		setPadding(24, 24, 24, 24);
		icon = new ImageView(context);
		title = new TextView(context);
		title.setTextSize(22);
		subtitle = new TextView(context);
		itemCount = new TextView(context);
		message = new TextView(context);
		message.setTextSize(18);
		// The horizontal style is passed as the default style attribute; indeterminate mode
		// animates with no progress value.
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progress.setIndeterminate(true);
		share = new Button(context);
		share.setText(Config.SHARE_TITLE);
		list = new ListView(context);
		// The adapter keeps a reference to items, so the list must be changed in place for the
		// adapter to see it.
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
		list.setAdapter(adapter);
		// The icon keeps its natural size; the views added below without params take the full
		// width and their content's height.
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(title);
		addView(subtitle);
		addView(itemCount);
		addView(message);
		addView(progress);
		addView(share);
		addView(list);
	}

	public void showMessage(String text) {
		message.setText(text);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(INVISIBLE);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setSubtitle(String text) {
		subtitle.setText(text);
	}

	public void setIcon(int resId) {
		icon.setImageResource(resId);
	}

	public void setItemCount(int count) {
		// Example: 5 shows "Items: 5".
		itemCount.setText("Items: " + count);
	}

	public void setShowProgress(boolean show) {
		progress.setVisibility(show ? VISIBLE : GONE);
	}

	public void setClickListener(View.OnClickListener listener) {
		share.setOnClickListener(listener);
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}

	public void setItems(List<String> titles) {
		items.clear();
		// The titles are copied, so later changes to the caller's list do not reach the view.
		items.addAll(titles);
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	public boolean isReady() {
		// True once the view is attached to a window, when it gets a window token.
		return getWindowToken() != null;
	}
}
