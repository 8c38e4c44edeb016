/*
 * Declares a set of Activity-style hooks. Each method takes the name of an android.app.Activity
 * method with Control appended and the same parameter types. Together they cover lifecycle, key,
 * touch and trackball input, menus and panels, dialogs, configuration and window events. The
 * interface holds no state and sets no call order of its own, so any ordering comes from the code
 * that invokes these methods.
 */
package com.zz.sdk.protocols;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Every member is abstract, so an implementing class must supply a body for each one, even the
 * many that return nothing.
 */
public interface ActivityControlInterface {

	boolean dispatchKeyEventControl(KeyEvent event);

	boolean dispatchTouchEventControl(MotionEvent ev);

	int getRequestedOrientationControl();

	boolean hasWindowFocusControl();

	/**
	 * Returns boolean even though Activity.onActivityResult returns void, so an implementation can
	 * hand a result back to its caller.
	 */
	boolean onActivityResultControl(int requestCode, int resultCode,
			Intent data);

	void onApplyThemeResourceControl(Resources.Theme theme, int resid,
			boolean first);

	void onAttachedToWindowControl();

	/**
	 * Like onActivityResultControl and onConfigurationChangedControl, this returns boolean where
	 * the matching Activity method is void.
	 */
	boolean onBackPressedControl();

	void onChildTitleChangedControl(Activity childActivity,
			CharSequence title);

	boolean onConfigurationChangedControl(Configuration newConfig);

	void onContentChangedControl();

	boolean onContextItemSelectedControl(MenuItem item);

	void onContextMenuClosedControl(Menu menu);

	void onCreateControl(Bundle savedInstanceState);

	void onCreateContextMenuControl(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo);

	CharSequence onCreateDescriptionControl();

	Dialog onCreateDialogControl(int id);

	boolean onCreateOptionsMenuControl(Menu menu);

	boolean onCreatePanelMenuControl(int featureId, Menu menu);

	View onCreatePanelViewControl(int featureId);

	boolean onCreateThumbnailControl(Bitmap outBitmap, Canvas canvas);

	View onCreateViewControl(String name, Context context,
			AttributeSet attrs);

	void onDestroyControl();

	void onDetachedFromWindowControl();

	/**
	 * Unlike the primitive boolean of the other key methods, this returns a boxed Boolean, so null
	 * is a possible third value. A caller must check for null before unboxing, or a
	 * NullPointerException is thrown.
	 */
	Boolean onKeyDownControl(int keyCode, KeyEvent event);

	boolean onKeyLongPressControl(int keyCode, KeyEvent event);

	boolean onKeyMultipleControl(int keyCode, int repeatCount, KeyEvent event);

	boolean onKeyUpControl(int keyCode, KeyEvent event);

	void onLowMemoryControl();

	boolean onMenuItemSelectedControl(int featureId, MenuItem item);

	boolean onMenuOpenedControl(int featureId, Menu menu);

	void onNewIntentControl(Intent intent);

	boolean onOptionsItemSelectedControl(MenuItem item);

	void onOptionsMenuClosedControl(Menu menu);

	void onPanelClosedControl(int featureId, Menu menu);

	void onPauseControl();

	void onPostCreateControl(Bundle savedInstanceState);

	void onPostResumeControl();

	void onPrepareDialogControl(int id, Dialog dialog);

	boolean onPrepareOptionsMenuControl(Menu menu);

	boolean onPreparePanelControl(int featureId, View v, Menu menu);

	void onRestartControl();

	void onRestoreInstanceStateControl(Bundle savedInstanceState);

	void onResumeControl();

	/**
	 * Returns plain Object, so the implementation and its caller must agree on the concrete type
	 * and cast it.
	 */
	Object onRetainNonConfigurationInstanceControl();

	void onSaveInstanceStateControl(Bundle outState);

	boolean onSearchRequestedControl();

	void onStartControl();

	void onStopControl();

	void onTitleChangedControl(CharSequence title, int color);

	boolean onTouchEventControl(MotionEvent event);

	boolean onTrackballEventControl(MotionEvent event);

	void onUserInteractionControl();

	void onUserLeaveHintControl();

	void onWindowAttributesChangedControl(WindowManager.LayoutParams params);

	void onWindowFocusChangedControl(boolean hasFocus);

	/**
	 * Mirrors an Activity action rather than a callback. It passes on the enter and exit animation
	 * resource ids unchanged.
	 */
	void overridePendingTransitionControl(int enterAnim, int exitAnim);
	
}
