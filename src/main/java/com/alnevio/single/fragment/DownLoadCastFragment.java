/*
 * Builds a three-tab invite screen in code: a row of tab views sits above a swipeable pager whose
 * pages the adapter creates from tabClasses. Tab taps and page swipes both go through onClick,
 * which keeps the highlighted tab and the pager's current page in step. onPageSelected maps a page
 * back to its tab and calls onClick, and onClick moves the pager, so selectedTab is what stops the
 * two from bouncing. Views are built in createContentView; onViewCreated attaches the listeners
 * and the adapter and then selects the first tab.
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

public class DownLoadCastFragment extends BaseViewFragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{

	private SwipeableViewPager viewPager;
	@SuppressWarnings("rawtypes")
	private ViewPagerFragmentPagerAdapter pagerAdapter;

	//
	//邀请好友列表
	//
	private View sameGameTab, allServerTab, friendTab, selectedTab;

	// 模板，对应fragment 形式
	@SuppressWarnings("rawtypes")
	private Class[] tabClasses = {
			SameGameInviteFragment.class,
			AllServerInviteFragment.class,
			ContactInvteFragment.class,
	};

	// 创建一个标签视图
	private View createTabView(String text)
	{
		// Weight 1f with MATCH_PARENT width lets the three tabs split the row evenly.
		LinearLayout tabChildLayout = new LinearLayout(activity);
		tabChildLayout.setOrientation(LinearLayout.VERTICAL);
		tabChildLayout.setBackgroundDrawable(resourceLoader.createPressedDrawable(activity, "", "onclick_gary_backcolor.png"));
		tabChildLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
				1f));

		// 标题
		TextView tabTextView = new TextView(activity);
		tabTextView.setText(text);
		tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// ColorStateList uses the first state set that matches, so pressed or selected text is
		// blue and any other enabled text is black.
		ColorStateList colorList = new ColorStateList(new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { android.R.attr.state_selected },
				new int[] { android.R.attr.state_enabled } }, new int[] { Color.rgb(67, 150, 252), Color.rgb(67, 150, 252), Color.BLACK });
		tabTextView.setTextColor(colorList);
		tabTextView.setGravity(Gravity.CENTER);
		// Height 0 with weight 1 gives the text all height left over after the indicator line
		// below it.
		tabChildLayout.addView(tabTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		// 指示器
		ImageView tabLine = new ImageView(activity);
		tabLine.setBackgroundDrawable(resourceLoader.createStateDrawable(activity, "tab_select_default.png", "tab_select_pressed.png"));
		tabChildLayout.addView(tabLine, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		return tabChildLayout;
	}

	@Override
	public View createContentView()
	{
		// 根布局
		RelativeLayout mainLayout = new RelativeLayout(activity);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// 标签父窗口
		LinearLayout tabParentLayout = new LinearLayout(activity);
		tabParentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 50)));
		// The id lets the pager's RelativeLayout.BELOW rule place the pager under the tab row.
		tabParentLayout.setId(1);
		mainLayout.addView(tabParentLayout);// tabs

		// 游戏 Fragment
		sameGameTab = createTabView(LocalizedStrings.getString("same_game_user"));
		// onClick acts only on views tagged with Integer 1; a view with no tag gets -1 and is
		// ignored.
		sameGameTab.setTag(Integer.valueOf(1));
		tabParentLayout.addView(sameGameTab);

		// 全服 Fragment
		allServerTab = createTabView(LocalizedStrings.getString("all_server_user"));
		allServerTab.setTag(Integer.valueOf(1));
		tabParentLayout.addView(allServerTab);

		// 通讯录 Fragment
		friendTab = createTabView(LocalizedStrings.getString("load_by_friend"));
		friendTab.setTag(Integer.valueOf(1));
		tabParentLayout.addView(friendTab);

		// 翻页面板
		viewPager = new SwipeableViewPager(activity);
		viewPager.setSwipeEnabled(true);
		// With a limit of 1, the pages next to the current one stay alive; from the middle page,
		// all three pages are kept.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setId(123);// 和viewpager绑定 注意其id
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, tabParentLayout.getId());
		mainLayout.addView(viewPager, layoutParams);

		return mainLayout;
	}

	@Override
	public void onClick(View v)
	{
		Object obj = v.getTag();
		int tabTag = -1;
		if (null != obj)
		{
			tabTag = ((Integer) obj).intValue();
		}
		// Tapping the tab that is already selected does nothing.
		if (tabTag == 1 && selectedTab != v)
		{
			if (selectedTab != null)
			{
				selectedTab.setSelected(false);
			}
			// selectedTab is set before setCurrentItem. The resulting onPageSelected calls onClick
			// with this same view, finds it already selected, and returns.
			selectedTab = v;
			if (v == sameGameTab)
			{
				viewPager.setCurrentItem(0);
				v.setSelected(true);
			}
			else if (v == allServerTab)
			{
				viewPager.setCurrentItem(1);
				v.setSelected(true);
			}
			else if (v == friendTab)
			{
				viewPager.setCurrentItem(2);
				v.setSelected(true);
			}
		}
	}

	// ViewPager 翻页监听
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
		// Any position other than 0 or 1 goes to the contacts tab; position 2 selects friendTab.
		if (position == 0)
		{
			onClick(sameGameTab);
		}
		else if (position == 1)
		{
			onClick(allServerTab);
		}
		else
		{
			onClick(friendTab);
		}

	}

	// fragment 生命周期
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setHeaderEnabled(true);
	}

	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.setTitle(LocalizedStrings.getString("invte_more_friend"));
		sameGameTab.setOnClickListener(this);
		allServerTab.setOnClickListener(this);
		friendTab.setOnClickListener(this);

		// The page listener is attached before the adapter and before the first onClick, so page
		// changes from then on update the tabs.
		viewPager.setOnPageChangeListener(this);

		// 每一个tab 的参数
		Bundle[] pagerParams = new Bundle[tabClasses.length];
		// 游戏Bundle
		pagerParams[0] = null;// 没有 参数
		// 数据Bundle
		pagerParams[1] = null;// 没有 参数
		// 通讯录Bundle
		// Only the contacts page gets arguments, an empty Bundle. The other two get null.
		pagerParams[2] = new Bundle();

		// pagerParams[i] becomes the arguments of the page built from tabClasses[i].
		pagerAdapter = new ViewPagerFragmentPagerAdapter(activity, getFragmentManager(), tabClasses, pagerParams);
		viewPager.setAdapter(pagerAdapter);
		// selectedTab is still null here, so this highlights the first tab and moves the pager to
		// page 0.
		onClick(sameGameTab);
	}

}
