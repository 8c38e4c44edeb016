/*
 * Static helpers for network access and download notifications. createHttpClient and
 * getNetworkType read the active network; startTask either schedules a download through the shared
 * DownloadManager or reattaches to a matching existing task. showNotification fills a single
 * shared Notification, through a custom RemoteViews layout when one is found and through the
 * standard text layout otherwise, and posts it under an id derived from the task id.
 */
package com.yc.cp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RemoteViews;

import com.yc.cp.download.DownloadListener;
import com.yc.cp.download.DownloadManager;
import com.yc.cp.download.DownloadTask;
import com.yc.cp.res.AssetImageLoader;
import com.yc.cp.res.Config;
import com.yc.cp.res.Logger;
import com.yc.cp.res.ResourceUtil;
import com.yc.cp.res.StringDecoder;
import com.yc.cp.ui.ThumbnailLoader;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 提供了关于网络与任务处理的操作．
 */
public class NetworkUtil {
	
	/**
	 * One Notification object is shared by all calls and all tasks, and each call overwrites its
	 * fields.
	 */
	static Notification notification = null;

	/**
	 * 返回当前网络系统所使用的HTTP Client，
	 * 或者不具有网络连接时返回<b>null</b>.
	 * 
	 * @param context the context of application
	 * @return  the HttpClient
	 */
	public static HttpClient createHttpClient(Context context) {
		// Stays null when there is no active network, so callers must handle a null client.
		DefaultHttpClient httpClient = null;

		String netType = getNetworkType( context );
		if ( netType != null ) {
			// Proxied networks get explicit settings: 30000 ms connect and socket timeouts, a
			// 204800-byte socket buffer, redirects enabled, and a port-80 proxy host. The gateway
			// host is used when the network type matches the configured proxy type, ignoring case,
			// and the normal proxy host otherwise.
			if( isProxyNetwork(context) ){
				final HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params,30000);
				HttpConnectionParams.setSoTimeout(params,30000);
				HttpConnectionParams.setSocketBufferSize(params,204800);
				HttpClientParams.setRedirecting(params,true);
				final HttpHost normalProxyInfo = new HttpHost(Config.PROXY_HOST, 80);
				final HttpHost proxyInfo = Config.PROXY_TYPE.equalsIgnoreCase(netType) 
						? (new HttpHost(Config.PROXY_GATEWAY, 80)) 
						:normalProxyInfo;
				params.setParameter("",proxyInfo);
				httpClient = new DefaultHttpClient(params);
			} else {
				httpClient = new DefaultHttpClient();
			}
		}

		return httpClient;
	}
	
	/**
	 * Show a notification according to some arguments.
	 */
	public static void showNotification(
			Context context, 
			int icon, 
			String text, 
			int taskId, 
			int flag,
			Intent intent, 
			String title, 
			int progress,
			int rate,
			int total ){
		
		// The notification is created once. The icon and ticker are then refreshed on every call.
		if(notification == null)
			notification = new Notification(icon, StringDecoder.decode( "" ), 0);
		notification.icon = icon;
		notification.tickerText = title + text;	
		
		// A nonzero id means the custom layout exists and the RemoteViews branch is used. Zero
		// falls back to the standard setLatestEventInfo layout below.
		final int resId = ResourceUtil.getResourceId(
				StringDecoder.decode( "" ), 
				  StringDecoder.decode( "" ),
				  context);
		if( resId !=0 ){
			// The content view is rebuilt on every call, so any view not set during this call
			// shows its layout default.
			notification.contentView = new RemoteViews(context.getPackageName(),resId);
	        notification.contentIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);	        
	        // The thumbnail is loaded from the task's main downloaded file.
	        final File img = ResourceUtil.getTargetFile( context, Config.MAIN_FILE_NAME, taskId );	        
	        notification.contentView.setImageViewBitmap( ResourceUtil.getResourceId(
	        		StringDecoder.decode( "" ), 
	        		  StringDecoder.decode( "" ),context),
	        		  ThumbnailLoader.loadThumbnail(
	        				  context,img.getAbsolutePath()));
	        notification.contentView.setTextViewText( ResourceUtil.getResourceId(
	        		StringDecoder.decode( "" ), 
	        		  StringDecoder.decode( "" ),context),
	        		  title);
	        notification.contentView.setViewVisibility(ResourceUtil.getResourceId(
	        		StringDecoder.decode( "" ), 
	        		  StringDecoder.decode( "" ),context),
	        		  View.GONE);
			// A flag of -99 keeps whatever flags the shared notification already has.
			if(flag != -99 ){
				notification.flags = flag;
			}
			final String netType = getNetworkType(context);
			final StringBuffer statusText = new StringBuffer();			
			// Progress from 0 to 100 sets the bar and the percentage text. Values from 0 to 99
			// count as running, and exactly 100 takes the else branch further down.
			if(progress > -1 && progress <= 100){
				statusText.append(progress).append( StringDecoder.decode( "" ) );
				notification.contentView.setProgressBar(ResourceUtil.getResourceId(
						StringDecoder.decode( "" ), 
						  StringDecoder.decode( "" ),context),
						  100,progress,false);
				notification.contentView.setTextViewText( ResourceUtil.getResourceId(
		        		StringDecoder.decode( "" ), 
		        		  StringDecoder.decode( "" ),context),
		        		  statusText );
				
				if(progress >= 0 && progress < 100 ) {
					// When the text equals the cancel text, the row takes the cancelled look and
					// two views are hidden, instead of the running look.
					if(text.equals(Config.TEXT_CANCEL)){
						notification.contentView.setTextViewText( ResourceUtil.getResourceId(
				        		StringDecoder.decode( "" ), 
				        		  StringDecoder.decode( "" ),context),
				        		  Config.TEXT_CANCEL);
						notification.contentView.setImageViewBitmap(ResourceUtil.getResourceId(
								StringDecoder.decode( "" ), 
								  StringDecoder.decode( "" ),context),
								  AssetImageLoader.loadBitmap(context,29));
						notification.contentView.setViewVisibility(ResourceUtil.getResourceId(
				        		StringDecoder.decode( "" ), 
				        		  StringDecoder.decode( "" ),context),
				        		  View.GONE);
						notification.contentView.setViewVisibility(ResourceUtil.getResourceId(
				        		StringDecoder.decode( "" ), 
				        		  StringDecoder.decode( "" ),context),
				        		  View.GONE);
					} else{
						// On a network whose type matches the WAP type, ignoring case, the running
						// status shows the wait-for-Wi-Fi text instead of the progress message.
						if( Config.NET_TYPE_WAP.equalsIgnoreCase(netType)){
							notification.contentView.setTextViewText( ResourceUtil.getResourceId(
					        		StringDecoder.decode( "" ), 
					        		  StringDecoder.decode( "" ),context),
					        		  Config.TEXT_WAIT_WIFI);
						} else{
							notification.contentView.setTextViewText( ResourceUtil.getResourceId(
					        		StringDecoder.decode( "" ), 
					        		  StringDecoder.decode( "" ),context),
					        		  Config.MSG_PROGRESS);
						}
						
						notification.contentView.setImageViewBitmap(ResourceUtil.getResourceId(
								StringDecoder.decode( "" ), 
								  StringDecoder.decode( "" ),context),
								  AssetImageLoader.loadBitmap(context,39));
						// Total and rate use -1 as unknown. A known value is written into its text
						// view, and an unknown one hides that view. For example, total 5 is shown
						// with a suffix appended, while total -1 hides the view.
						if(total > -1 ){
							notification.contentView.setTextViewText( ResourceUtil.getResourceId(
					        		StringDecoder.decode( "" ), 
					        		  StringDecoder.decode( "" ),context),
					        		  total + StringDecoder.decode( "" ) );
						}
						else{
							notification.contentView.setViewVisibility( ResourceUtil.getResourceId(
									StringDecoder.decode( "" ), 
									  StringDecoder.decode( "" ),context),
									  View.GONE);
						}
						if(rate > -1){
							notification.contentView.setTextViewText( ResourceUtil.getResourceId(
					        		StringDecoder.decode( "" ), 
					        		  StringDecoder.decode( "" ),context),
					        		  StringDecoder.decode( "" ) + rate + StringDecoder.decode( "" ));
						} else {
							notification.contentView.setViewVisibility( ResourceUtil.getResourceId(
									StringDecoder.decode( "" ), 
									  StringDecoder.decode( "" ),context),
									  View.GONE);
						}
					}
				} else {								
					// Reached only when progress is exactly 100. It sets image 38, a text chosen
					// by network type, hides two views and shows a third.
					notification.contentView.setImageViewBitmap(ResourceUtil.getResourceId(
							StringDecoder.decode( "" ), 
							  StringDecoder.decode( "" ),context),
							 AssetImageLoader.loadBitmap(context,38));
					if(Config.NET_TYPE_WAP.equalsIgnoreCase(netType)){
						notification.contentView.setTextViewText( ResourceUtil.getResourceId(
				        		StringDecoder.decode( "" ), 
				        		  StringDecoder.decode( "" ),context),
				        		  Config.TEXT_FAILED );
					}else{
						notification.contentView.setTextViewText( ResourceUtil.getResourceId(
				        		StringDecoder.decode( "" ), 
				        		  StringDecoder.decode( "" ),context),
				        		  Config.TEXT_RETRY );
					}
					
					notification.contentView.setViewVisibility(ResourceUtil.getResourceId(
			        		StringDecoder.decode( "" ), 
			        		  StringDecoder.decode( "" ),context),
			        		  View.GONE);
					notification.contentView.setViewVisibility(ResourceUtil.getResourceId(
			        		StringDecoder.decode( "" ), 
			        		  StringDecoder.decode( "" ),context),
			        		  View.GONE);
					notification.contentView.setViewVisibility(ResourceUtil.getResourceId(
			        		StringDecoder.decode( "" ), 
			        		  StringDecoder.decode( "" ),context),
			        		  View.VISIBLE);
				}
			} else {
				// Outside 0 to 100, only -2 is handled: the bar is filled to 100 and the failure
				// look is applied. Other values leave the progress views at their layout defaults.
				if(progress == -2) {
					notification.contentView.setProgressBar( ResourceUtil.getResourceId(
							StringDecoder.decode( "" ), 
							  StringDecoder.decode( "" ),context),
							  100,100,false);
					notification.contentView.setTextViewText( ResourceUtil.getResourceId(
			        		StringDecoder.decode( "" ), 
			        		  StringDecoder.decode( "" ),context),
			        		  StringDecoder.decode( "" ) );					
					notification.contentView.setImageViewBitmap(ResourceUtil.getResourceId(
							StringDecoder.decode( "" ), 
							  StringDecoder.decode( "" ),context),
							  AssetImageLoader.loadBitmap(context,38));
					if(Config.NET_TYPE_WAP.equalsIgnoreCase(netType)){
						notification.contentView.setTextViewText( ResourceUtil.getResourceId(
				        		StringDecoder.decode( "" ), 
				        		  StringDecoder.decode( "" ),context),
				        		  Config.TEXT_FAILED );
					}else{
						notification.contentView.setTextViewText( ResourceUtil.getResourceId(
				        		StringDecoder.decode( "" ), 
				        		  StringDecoder.decode( "" ),context),
				        		  Config.TEXT_RETRY );
					}
					notification.contentView.setViewVisibility(ResourceUtil.getResourceId(
			        		StringDecoder.decode( "" ), 
			        		  StringDecoder.decode( "" ),context),
			        		  View.GONE);
					notification.contentView.setViewVisibility(	ResourceUtil.getResourceId(
			        		StringDecoder.decode( "" ), 
			        		  StringDecoder.decode( "" ),context),
			        		  View.GONE);
					notification.contentView.setViewVisibility(	ResourceUtil.getResourceId(
			        		StringDecoder.decode( "" ), 
			        		  StringDecoder.decode( "" ),context),
			        		  View.VISIBLE );					
				}
			}
		} else {
			
			// Fallback without the custom layout: everything goes into the standard title and
			// status text.
			final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);			
	        notification.contentIntent = contentIntent;
	        if(flag != -99 )
	        	notification.flags = flag;
	        
			final StringBuffer statusText = new StringBuffer();			
			// For progress 40, total 5 and rate 12, the status is total plus separator, then 40
			// plus suffix, then rate wrapped in its prefix and suffix. Progress outside 0 to 100
			// uses the plain text instead.
			if(progress > -1 && progress <= 100){
				if(total > -1 ){
					statusText.append(total + StringDecoder.decode( "" ) );
				}
				statusText.append(progress);
				statusText.append( StringDecoder.decode( "" ) );
				if(rate > -1){
					statusText.append(StringDecoder.decode( "" ) + rate + StringDecoder.decode( "" ));
				}
			} else {
				statusText.append(text);
			}
			// The text argument joins the title only when the total is known.
			if(total > -1 ){
				notification.setLatestEventInfo( context, title + StringDecoder.decode( "" ) + text, statusText.toString(), contentIntent );
			} else {
				notification.setLatestEventInfo( context, title + StringDecoder.decode( "" ) , statusText.toString(), contentIntent );
			}
		}				
		final NotificationManager notificationManager =(NotificationManager)context.getSystemService("");
		// Each task gets its own notification slot: task 7 posts under id 400007, and a later call
		// for the same task replaces it.
		notificationManager.notify(400000+taskId, notification);		
	}
	
	/**
	 * Start the task by given task and listener.
	 *  
	 * @param context the context of application
	 * @param task the <code>DownloadTask</code> instance
	 * @param listener the <code>DownloadListener</code> instance
	 */
	public static void startTask( Context context, DownloadTask task, DownloadListener listener ) {
		Logger.log(StringDecoder.decode( "" ));
		// The shared manager is created on first use.
		DownloadManager dm = DownloadManager.getInstance();
		if ( dm == null ) dm = DownloadManager.create(context);
		
		DownloadTask t = dm.findTask(task);
		// A new schedule happens only when no matching task exists or the existing one is in state
		// 5 or 4. Otherwise the existing task is reused and the task passed in is never scheduled.
		if (t == null || t.getState() == 5  || t.getState() == 4 ) {
			if (listener != null) task.setListener(listener);
			task.schedule();

		} else {
			// The reused task takes the caller's tag and listener and at once reports its current
			// state, so the listener can catch up without waiting for the next change.
			t.setTag(task.getTag());
			if (listener != null) t.setListener(listener);
			if (listener != null) listener.onStateChanged(t, t.getState());
		}
	}
	
	// Whether the active network type is one of the types routed through the proxy.
	protected static boolean isProxyNetwork( Context context ){
		final String netType = getNetworkType( context );
		// compareTo(...) == 0 is an exact, case-sensitive match, unlike the equalsIgnoreCase
		// checks elsewhere in this class.
		return netType!= null && ( netType.compareTo( Config.NETWORK_WIFI ) == 0 ||  netType.compareTo( Config.NETWORK_WAP ) == 0  
				|| netType.compareTo( Config.NETWORK_NET ) == 0 );
	}
	
	/**
	 * Get the type name of the active network.
	 *  
	 * @param context
	 * @return The type name of the active network, otherwise <b>null</b>
	 */
	public static String getNetworkType(Context context) {
		final ConnectivityManager manager = (ConnectivityManager) 
				context.getSystemService( "" );
		
		final NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns null when no network is active. Otherwise it returns the platform type name of
		// the active network.
		return info == null ? null : info.getTypeName();
	}
}
