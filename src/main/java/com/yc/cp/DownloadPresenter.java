/*
 * Drives the download screen for one TaskInfo. Construction starts the main download and one
 * download per item URL, fills a TaskListView from the task, schedules a confirmation dialog,
 * registers for task callbacks and broadcasts, and then shows the file's current state. Later
 * state changes arrive through onTaskChanged and the message handler and are turned into status
 * messages on the view.
 */
package com.yc.cp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.yc.cp.core.ConfirmDialog;
import com.yc.cp.core.TaskInfo;
import com.yc.cp.core.TaskItem;
import com.yc.cp.core.TaskListener;
import com.yc.cp.download.DownloadManager;
import com.yc.cp.download.DownloadTask;
import com.yc.cp.res.Config;
import com.yc.cp.res.ResourceUtil;
import com.yc.cp.res.StringDecoder;
import com.yc.cp.ui.TaskListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadPresenter implements TaskListener,Presenter{

	Activity activity;
	TaskInfo task;
	private int itemCount;
	private Handler messageHandler = new TaskMessageHandler(this);
	private Handler uiHandler = new UiHandler(this);
	public TaskListView view;

	private View.OnClickListener clickListener = new ViewClickListener(this);
	
	/**
	 * The order matters: startDownloads sets itemCount, which applyViewSettings then passes to the
	 * view. The confirmation dialog is posted 400 ms later instead of being shown during
	 * construction.
	 */
	public DownloadPresenter( Activity activity,TaskInfo task ) {
		this.activity = activity;
		this.task = task;
		view = new TaskListView(activity);
		startDownloads(task);
		applyViewSettings();
		uiHandler.postDelayed(new ShowDialogTask(this), 400);
		TaskCallback.registerHandler( messageHandler );
		CpReceiver.register(this);
		checkTaskState();
	}
	
	Intent createShareIntent(String url) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(StringDecoder.decode( "" ));
		intent.putExtra(Intent.EXTRA_TEXT, url);
		intent.putExtra(Intent.EXTRA_SUBJECT, StringDecoder.decode( "" ));
		return Intent.createChooser(intent, Config.SHARE_TITLE);
	}
	
	/**
	 * Every task shares one callback. The main download is tagged -1 and each item download is
	 * tagged with its index, so the callback can tell them apart.
	 */
	private void startDownloads(TaskInfo task) {
		
		final TaskCallback callback = new TaskCallback(activity,task,uiHandler);
		final DownloadTask mainTask = new DownloadTask(task.url,
				ResourceUtil.getTargetFile(activity,Config.MAIN_FILE_NAME,task.id), 0);
		mainTask.setTag( Integer.valueOf(-1) );
		NetworkUtil.startTask( activity, mainTask, callback );
		
		final String[] urls = ResourceUtil.splitUrls(task.urls,StringDecoder.decode( "" ) );
		// With null URLs, itemCount stays 0 and the loop starts no item downloads.
		if(urls != null )itemCount = urls.length;
		for(int j=0;j<itemCount;j++){
			final DownloadTask itemTask = new DownloadTask(urls[j],
					ResourceUtil.getTargetFile(activity,j+Config.ITEM_FILE_SUFFIX,task.id), 0);
			itemTask.setTag( Integer.valueOf(j) );
			NetworkUtil.startTask( activity, itemTask, callback );
		}
	}
	/**
	 * The checks run in a fixed order and the first match wins: already recorded as downloaded,
	 * then target file present, then a matching task in the download manager. Only the first two
	 * also make the view visible.
	 */
	void checkTaskState() {
		if( ResourceUtil.isDownloaded( activity, task.key ) ){
			task.completed = true;
			view.showMessage( Config.MSG_ALREADY_DOWNLOADED );
			view.show();
			return;
		}
		
		final File file = ResourceUtil.getTargetFile(activity, ResourceUtil.getFileName(task), task.id);
		if( file.exists() ){	
			task.exists = true;
			view.showMessage( Config.MSG_FILE_EXISTS );
			view.show();
			return;
		}
		
		final DownloadManager dm = DownloadManager.getInstance();
		if ( dm == null ) {
			return;
		}
		final List<DownloadTask> tasks = dm.getTasks();
		for (DownloadTask t : tasks) {
			// Manager tasks are matched to this task by target file name alone. A match in any
			// state other than 2 or 5 changes nothing and the scan goes on.
			if (t.getTargetFile()!= null && t.getTargetFile().getName().equals( ResourceUtil.getFileName(task))) {
				if(t.getState() == 2 ){
					task.inProgress = true;
					view.showMessage( Config.MSG_IN_PROGRESS );
					return;
				} else if( t.getState() == 5){
					view.showMessage( Config.MSG_FINISHED );
					return;
				}				
			}
		}		
	}
	/**
	 * Shows a confirmation dialog bound to this task, with this presenter as its listener, and
	 * hides the list view while the dialog is up.
	 */
	final void showConfirmDialog(){
		ConfirmDialog dialog = null;
		if(dialog == null || dialog != null && !dialog.isShowing() ){
			dialog = new ConfirmDialog(activity);
			dialog.setTask(task);
			dialog.setListener(this);
			dialog.show();
			view.hide();
		}
	}
	
	private void applyViewSettings(){
		view.setTitle( task.title );
		view.setSubtitle( task.subtitle );		
		view.setIcon( task.icon );
		view.setItemCount( itemCount );
		view.setShowProgress( task.showProgress );
		view.setClickListener(
				clickListener
		);			
	}
	/**
	 * The activity must be a CpActivity, or the cast throws ClassCastException.
	 */
	public void attachView(){
		activity.setContentView( view );
		CpActivity.class.cast(activity).setTaskView(view);
	}
	
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		view.setItemClickListener( listener );
		
	}
	
	@Override
	public void onTaskChanged(TaskInfo task) {
		// Changes for other task ids are ignored. For this task, the state check is posted to the
		// UI handler so it runs on that handler's thread.
		if(task.id == this.task.id)
			uiHandler.post( new CheckStateTask(this) );
		
	}
	@Override
	public void onItemsUpdated(TaskItem[] items) {
		// A null items array throws in the loop. An empty one leaves the view's items untouched.
		final List<String> titles = new ArrayList<String>();
		for(TaskItem item:items)
			titles.add( ResourceUtil.getItemTitle( item ) );
		if( view != null && titles != null && titles.size() != 0 ){
			view.setItems( titles );
			view.refresh();
		}
	}
	/**
	 * Use for checking if the target view is ready.
	 */
	public boolean isReady(){
		return view.isReady();
	}
}
