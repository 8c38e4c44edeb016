/*
 * Fragments are created by class name on demand, so each page class needs a public no-argument
 * constructor and must extend BaseFragment.
 */
package com.alnevio.single.widget.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alnevio.single.fragment.BaseFragment;

/**
 * Tab pages built from their classes, page i from classes[i] with args[i].
 */
public class ViewPagerFragmentPagerAdapter extends TabFragmentPagerAdapter {
	private Context ctx;
	private Class[] classes;
	private Bundle[] args;

	public ViewPagerFragmentPagerAdapter(Context ctx, FragmentManager fragmentManager, Class[] classes, Bundle[] args) {
		super(fragmentManager);
		this.ctx = ctx;
		this.classes = classes;
		this.args = args;
	}

	@Override
	public int getCount() {
		// args must have at least as many entries as classes; an entry may be null for a page with
		// no arguments.
		return classes.length;
	}

	@Override
	public BaseFragment getItem(int position) {
		return (BaseFragment) Fragment.instantiate(ctx, classes[position].getName(), args[position]);
	}
}
