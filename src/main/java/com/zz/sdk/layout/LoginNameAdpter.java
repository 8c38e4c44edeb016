/*
 * Holds a user's saved logins for a list or dropdown and sorts them into two groups by whether
 * PojoUtils.isDouquUser accepts the name. The constructor fills both groups, but the adapter shows
 * no rows until changeGroup selects one. The Filter narrows the selected group by prefix and
 * stores its result in mFiltered, which getCount and getItem read in place of the full group.
 * changeGroup clears that result. update inserts a login or moves an existing one to the end of
 * its group.
 */
package com.zz.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zz.lib.pojo.PojoUtils;
import com.zz.sdk.entity.SdkUser;
import com.zz.sdk.util.ResConstants.CCImg;
import com.zz.sdk.util.ResConstants.Config.ZZDimen;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class LoginNameAdpter extends BaseAdapter implements Filterable {

	/**
	 * These values double as indices into mUsers, and _GROUP_MAX_ is that array's length.
	 */
	public final static int GROUP_DOUQU     = 0;
	public final static int GROUP_JOYGAME   = 1;
	
	public final static int _GROUP_MAX_     = 2;
	

	
	/**
	 * One saved login; toString returns loginName, which is the text the filter matches against.
	 */
	public static final class MyNode
	{
		String loginName;
		String password;
		@Override
		public String toString()
		{
			return loginName;
		}
	}

	/**
	 * curGroup stays -1 until changeGroup succeeds, and while it is negative the adapter reports
	 * zero rows. defGroup takes the group of the first user actually stored.
	 */
	private int curGroup = -1;
	private int defGroup = -1;
	private Context ctx;
	private final Object mLock = new Object();
	private final boolean mDoquEnabled;

	private List<MyNode>[] mUsers;
	/** The current group's names that match the last filter; null shows the whole group. */
	private List<MyNode> mFiltered;

	/**
	 * Names accepted by isDouquUser are stored under their base name when doquEnabled is set and
	 * are skipped otherwise. For example, a first such user followed by a plain user with
	 * doquEnabled false gives defGroup GROUP_JOYGAME.
	 */
	public LoginNameAdpter(Context ctx, SdkUser[] users, boolean doquEnabled) {
		super();
		mDoquEnabled = doquEnabled;
		mUsers = new List[_GROUP_MAX_];
		for(int i = 0; i < _GROUP_MAX_; ++i)
		{
			mUsers[i] = new ArrayList<MyNode>();
		}
		for(SdkUser user : users)
		{
			String name = user.loginName;
			if(PojoUtils.isDouquUser(name))
			{
				if(doquEnabled)
				{
					MyNode node = new MyNode();
					node.loginName = PojoUtils.getDouquBaseName(name);
					node.password = user.password;
					mUsers[GROUP_DOUQU].add(node);
					
					if(defGroup == -1)
						defGroup = GROUP_DOUQU;
				}
			} else
			{
				MyNode node = new MyNode();
				node.loginName = name;
				node.password = user.password;
				mUsers[GROUP_JOYGAME].add(node);
				
				if(defGroup == -1)
					defGroup = GROUP_JOYGAME;
			}
		}
		this.ctx = ctx;
		if(defGroup == -1)
			defGroup = GROUP_JOYGAME;
	}
	public boolean changeGroup(int group)
	{
		boolean chgd = false;
		// Rejects the current group and rejects GROUP_DOUQU when it is disabled. Any other int is
		// accepted, so callers must pass a value below _GROUP_MAX_. mFiltered is cleared because
		// it was built from the previous group.
		if(curGroup != group && ((group != GROUP_DOUQU) || mDoquEnabled))
		{
			curGroup = group;
			mFiltered = null;
			notifyDataSetInvalidated();
			chgd = true;
		}
		return chgd;
	}
	public int getCurGroup(){return curGroup;}
	
	@Override
	public int getCount() {
		return curGroup < 0 ? 0 : (mFiltered != null ? mFiltered : mUsers[curGroup]).size();
	}

	@Override
	public Object getItem(int position) {
		// With no group selected this returns Integer 0 instead of a node, so getCurName,
		// getPassword and getView use instanceof and return null or leave the view empty.
		return curGroup < 0 ? Integer.valueOf(0) : (mFiltered != null ? mFiltered : mUsers[curGroup]).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position; 
	}

	public String getCurName(int pos)
	{
		String str = null;
		Object user  = getItem(pos);
		if(user instanceof MyNode)
			str = ((MyNode)user).loginName;
		return str;
	}
	public String getPassword(int pos)
	{
		String str = null;
		Object user  = getItem(pos);
		if(user instanceof MyNode)
			str = ((MyNode)user).password;
		return str;
	}
	public int getDefGroup() {
		return defGroup;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new TextView on every call and ignores convertView.
		TextView holder = new TextView(ctx);
		
		Object t = getItem(position);
		if(t instanceof MyNode)
		{
			MyNode user = (MyNode) t;
			
			holder.setText(user.loginName);
			holder.setTextSize(ZZDimen.dip2px(12));
			holder.setGravity(Gravity.CENTER_VERTICAL);
			holder.setBackgroundColor(Color.TRANSPARENT);
			holder.setTextColor(Color.BLACK);
			holder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, CCImg.LOGIN_UNDER_LINE.getDrawble(ctx));
			holder.setPadding(ZZDimen.dip2px(2), ZZDimen.dip2px(8), 0, ZZDimen.dip2px(0));
		}

		return holder;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();

	}

	private ArrayFilter mFilter;

	private class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if(curGroup >= 0)
			{
				if (prefix != null && prefix.length() != 0)
				{
					String prefixString = prefix.toString().toLowerCase();
	
					ArrayList<MyNode> newValues = new ArrayList<MyNode>();
					for(MyNode value : mUsers[curGroup])
					{
						String valueText = value.toString().toLowerCase();
	
						// First match against the whole, non-splitted value
						if (valueText.startsWith(prefixString)) {
							newValues.add(value);
						} else {
							final String[] words = valueText.split(" ");
							for (String word : words) {
								if (word.startsWith(prefixString)) {
									newValues.add(value);
									break;
								}
							}
						}
					}
	
					results.values = newValues;
					results.count = newValues.size();
				} else
				{
					ArrayList<MyNode> list;
					synchronized (mLock) {
						list = new ArrayList<MyNode>(mUsers[curGroup]);
					}
					results.values = list;
					results.count = list.size();
				}
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// A null values makes getCount fall back to the full group. A zero count invalidates
			// the list instead of refreshing it.
			mFiltered = (List<MyNode>) results.values;
			if (results.count > 0) {
				LoginNameAdpter.this.notifyDataSetChanged();
			} else {
				LoginNameAdpter.this.notifyDataSetInvalidated();
			}
		}
	}
	
	/**
	 * Searches the current group's full list and ignores any filter. The match is exact and
	 * case-sensitive, and the first match wins.
	 */
	public String findPassword(String name)
	{
		if(name != null && name.length() > 0 && curGroup >= 0)
		{
			for(MyNode node : mUsers[curGroup])
			{
				if(node.loginName.equals(name))
				{
					return node.password;
				}
			}
		}
		return null;
	}
	
	public void update(String username, String password)
	{
		int idx;
		if(PojoUtils.isDouquUser(username))
		{
			idx = GROUP_DOUQU;
			username = PojoUtils.getDouquBaseName(username);
		}
		else
			idx = GROUP_JOYGAME;

		MyNode node = null;
		
		for(MyNode n : mUsers[idx])
		{
			// This lookup ignores case, so updating "Bob" replaces a stored "bob" and keeps the
			// new spelling.
			if(n.loginName.equalsIgnoreCase(username))
			{
				node = n;
				break;
			}
		}
		if(node == null)
			node = new MyNode();
		else
			// an existing entry is moved to the end instead of being listed twice
			mUsers[idx].remove(node);
		
		node.loginName = username;
		node.password = password;
		
		mUsers[idx].add(node);
	}
}
