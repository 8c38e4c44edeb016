/*
 * Each name in headNames becomes one grid cell. getItem returns the asset name at a position and
 * getItemId returns the position itself.
 */
package com.alnevio.single.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.ImageLoader;

/**
 * Cells of the bundled heads grid, one image per asset name.
 */
public class HeadAdapter extends BaseAdapter {
	private Context context;
	private String[] headNames;

	public HeadAdapter(Context context, String[] headNames) {
		this.context = context;
		this.headNames = headNames;
	}

	@Override
	public int getCount() {
		return headNames.length;
	}

	@Override
	public Object getItem(int position) {
		return headNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell = (ImageView) convertView;
		if (cell == null) {
			cell = new ImageView(context);
			// A new cell is sized to 60 dp square, converted to pixels for the screen density; a
			// recycled cell keeps the size it was given.
			int size = DensityUtil.dpToPx(context, 60);
			cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		// The drawable is set on every bind because a recycled cell may still show another head.
		cell.setImageDrawable(ImageLoader.getInstance().getDrawable(context, headNames[position]));
		return cell;
	}
}
