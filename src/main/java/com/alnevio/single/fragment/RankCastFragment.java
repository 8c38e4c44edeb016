/*
 * Builds a bar of three tabs above a swipeable pager and keeps the selected tab and the shown page
 * in step. A tab click marks the tab selected and moves the pager, and a page change is routed
 * back through onClick with the matching tab. Each tab view's tag holds its index, which is also
 * its page index into tabClasses. createContentView creates tabs and viewPager, and onViewCreated
 * relies on both when it attaches the listeners and the adapter and then selects tab 0.
 */
package com.alnevio.single.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.widget.SwipeableViewPager;
import com.alnevio.single.widget.adapter.ViewPagerFragmentPagerAdapter;

/**
 * Rank screen with three tabs: 0 is the friend rank, 1 the all-server rank, 2 the friend requests.
 */
public class RankCastFragment extends BaseViewFragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{

	private SwipeableViewPager viewPager;
	private View[] tabs;
	private View selectedTab;

	/**
	 * Page order must match the order of tabTitles, because a tab's tag is used directly as the
	 * page index.
	 */
	private Class[] tabClasses = {
			FriendRankFragment.class,
			AllServerRankFragment.class,
			FriendRequestFragment.class,
	};

	// 创建一个标签视图
	private View createTabView(String text)
	{
		LinearLayout tabChildLayout = new LinearLayout(activity);
		tabChildLayout.setOrientation(LinearLayout.VERTICAL);
		tabChildLayout.setBackgroundDrawable(resourceLoader.createPressedDrawable(activity, "", "onclick_gary_backcolor.png"));
		tabChildLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
				1f));

		TextView tabTextView = new TextView(activity);
		tabTextView.setText(text);
		tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The text is blue while pressed or selected and black otherwise; the enabled entry comes
		// last because a ColorStateList uses the first state set that matches.
		ColorStateList colorList = new ColorStateList(new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { android.R.attr.state_selected },
				new int[] { android.R.attr.state_enabled } }, new int[] { Color.rgb(67, 150, 252), Color.rgb(67, 150, 252), Color.BLACK });
		tabTextView.setTextColor(colorList);
		tabTextView.setGravity(Gravity.CENTER);
		// Height 0 with weight 1 lets the text take all the height left after the indicator line.
		tabChildLayout.addView(tabTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		ImageView tabLine = new ImageView(activity);
		tabLine.setBackgroundDrawable(resourceLoader.createStateDrawable(activity, "tab_select_default.png", "tab_select_pressed.png"));
		tabChildLayout.addView(tabLine, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		return tabChildLayout;
	}

	@Override
	public View createContentView()
	{
		RelativeLayout mainLayout = new RelativeLayout(activity);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		LinearLayout tabParentLayout = new LinearLayout(activity);
		tabParentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 50)));
		// This id lets the pager be placed BELOW the bar in the RelativeLayout.
		tabParentLayout.setId(1);
		mainLayout.addView(tabParentLayout);

		String[] tabTitles = { "friend_rank", "all_server_rank", "friend_invite" };
		tabs = new View[tabTitles.length];
		for (int i = 0; i < tabs.length; i++)
		{
			tabs[i] = createTabView(LocalizedStrings.getString(tabTitles[i]));
			// The tag is the tab's index, which onClick reads back as the page to show.
			tabs[i].setTag(Integer.valueOf(i));
			tabParentLayout.addView(tabs[i]);
		}

		viewPager = new SwipeableViewPager(activity);
		viewPager.setSwipeEnabled(true);
		// Keeps one page alive on each side of the current one, so while tab 0 shows, the
		// friend-request page at index 2 may not exist yet.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setId(123);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, tabParentLayout.getId());
		mainLayout.addView(viewPager, layoutParams);

		return mainLayout;
	}

	@Override
	public void onClick(View v)
	{
		// The selectedTab check ends the loop between onClick and onPageSelected.
		if (v.getTag() instanceof Integer && selectedTab != v)
		{
			// selectedTab is null until the first tab has been selected.
			if (selectedTab != null)
			{
				selectedTab.setSelected(false);
			}
			selectedTab = v;
			// setCurrentItem can fire onPageSelected, which calls back here with this same view;
			// selectedTab is already v by then, so the nested call does nothing.
			viewPager.setCurrentItem(((Integer) v.getTag()).intValue());
			v.setSelected(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Example: swiping to page 2 calls onClick(tabs[2]), which marks that tab selected and
		// asks the pager for page 2, where it already is.
		onClick(tabs[position]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setHeaderEnabled(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.setTitle(LocalizedStrings.getString("rank_title"));
		// tabs is created in createContentView, so it must exist before this loop.
		for (int i = 0; i < tabs.length; i++)
		{
			tabs[i].setOnClickListener(this);
		}
		viewPager.setOnPageChangeListener(this);
		// One Bundle slot per page, all null, with the array length matching tabClasses.
		viewPager.setAdapter(new ViewPagerFragmentPagerAdapter(activity, getFragmentManager(), tabClasses, new Bundle[tabClasses.length]));
		// Selects the first tab and page; with selectedTab still null, nothing is deselected.
		onClick(tabs[0]);
	}

}
