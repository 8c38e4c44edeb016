/*
 * Keeps each page's fragment alive, adding it once under a tag built from the container id and
 * item id and later only showing or hiding it. attachFragment and destroyItem queue their changes
 * in one lazily begun transaction that finishUpdate commits and runs. setPrimaryItem moves menu
 * visibility and the user-visible hint to the current page.
 */
package com.alnevio.single.widget.adapter;

import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alnevio.single.fragment.BaseFragment;

public abstract class TabFragmentPagerAdapter extends PagerAdapter {
   private FragmentTransaction transaction = null;
   private final FragmentManager fragmentManager;
   private BaseFragment primaryFragment = null;

   public TabFragmentPagerAdapter(FragmentManager fragmentManager) {
      this.fragmentManager = fragmentManager;
   }

   /**
    * For container id 7 and item id 2 this yields android:switcher:7:2, the tag findFragmentByTag
    * uses to find that page again.
    */
   private static String makeTag(int viewId, long position) {
      return "android:switcher:" + viewId + ":" + position;
   }

   /**
    * Tags come from this id, so a page whose position changes is looked up under a different tag.
    */
   public long getItemId(int position) {
      return position;
   }

   public abstract BaseFragment getItem(int position);

   public BaseFragment attachFragment(ViewGroup container, int position) {
      if (this.transaction == null) {
         this.transaction = fragmentManager.beginTransaction();
      }
      
      BaseFragment fragment = null;
      
      long itemId = this.getItemId(position);
      String tag = makeTag(container.getId(), itemId);
      
      fragment = (BaseFragment)this.fragmentManager.findFragmentByTag(tag);
      
      if (fragment != null) {
    	  this.transaction.show(fragment);
      } else {
         fragment = this.getItem(position);
         this.transaction.add(container.getId(), fragment, tag);
      }
      
      // A page attached while another is primary starts with its menu and user-visible hint off
      // until setPrimaryItem turns them on.
      if(fragment != primaryFragment){
    	  fragment.setMenuVisibility(false);
    	  fragment.setUserVisibleHint(false);
      }

      return fragment;
   }

   public void destroyItem(ViewGroup container, int position, Object object) {
      if (this.transaction == null) {
         this.transaction = fragmentManager.beginTransaction();
      }
      
      BaseFragment fragment = (BaseFragment)object;
      // Pages are hidden, not removed, so their fragments and views stay in the fragment manager.
      this.transaction.hide(fragment);
   }

   public void finishUpdate(ViewGroup container) {
      if (this.transaction != null) {
         // The commit tolerates state loss, and executePendingTransactions applies it at once so
         // later lookups by tag find the added fragments.
         this.transaction.commitAllowingStateLoss();
         this.transaction = null;
         this.fragmentManager.executePendingTransactions();
      }
   }

   public Object instantiateItem(ViewGroup container, int position) {
      return this.attachFragment(container, position);
   }

   public boolean isViewFromObject(View view, Object object) {
      return ((BaseFragment)object).getView() == view;
   }

   public void restoreState(Parcelable state, ClassLoader loader) {
   }

   public Parcelable saveState() {
      return null;
   }

   public void setPrimaryItem(ViewGroup container, int position, Object object) {
      BaseFragment fragment = (BaseFragment)object;
      if (fragment != this.primaryFragment){
        if (this.primaryFragment != null) {
             this.primaryFragment.setMenuVisibility(false);
             this.primaryFragment.setUserVisibleHint(false);
          }

          if (fragment != null) {
             fragment.setMenuVisibility(true);
             fragment.setUserVisibleHint(true);
          }

          this.primaryFragment = fragment;
      }
   }

   public void startUpdate(ViewGroup container) {
   }
}
