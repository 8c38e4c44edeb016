/*
 * Loads bitmaps by name or URL and keeps them in memory through a process-wide singleton. Lookups
 * check an LruCache whose capacity comes from the device memory class, then a map of soft
 * references. loadBitmap(Context, String) decodes synchronously from the image directory on disk
 * or from assets, while loadBitmapAsync and displayBitmap register callbacks in loadingTasks and
 * submit a pool task only when the key is not already loading. Start, success and failure
 * notifications are posted through a Handler on the main looper. getDrawable and the two
 * state-list builders turn loaded bitmaps into Drawables, and openAsset opens image assets for
 * callers such as HttpUtil's upload.
 */
package com.alnevio.single.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.alnevio.single.constant.SdkConfig;
import com.alnevio.single.context.SdkSession;

public class ImageLoader {
	private static ImageLoader instance; 
    /**
     * Created only by initCache when a Context is available; the cache lookups call initCache
     * again while it is null.
     */
    public LruCache memoryCache; 
    
    /**
     * Set only when initCache finds a Context; every notification task is posted through it, so
     * the async paths need it.
     */
    Handler handler;
    /**
     * Maps a key to a SoftReference to its Bitmap. getCachedBitmap drops an entry once its
     * referent has been collected.
     */
    Map softCache=new HashMap(); 
    
    /**
     * A fixed pool of AppUtils.threadCount threads. The async loaders replace it with a new pool
     * after shutdown().
     */
    private ExecutorService executor;
    
    /**
     * <url, Callback>
     */
    ConcurrentHashMap loadingTasks;
    
    private Context context;
    
    private int cacheSize; 
    
    private ImageLoader(){
		// The pool and loading map exist before initCache runs. initCache takes its Context from
		// SdkSession, so if the singleton is first built before the session has a Context, the
		// cache and handler stay unset.
		this.executor = Executors.newFixedThreadPool(AppUtils.threadCount);
    	this.loadingTasks = new ConcurrentHashMap();
    	
    	initCache();
    	
    }
    
    /**
     * 得到单实例
     */
    public static synchronized ImageLoader getInstance(){
    	 // Being synchronized means only one instance is created, even when threads race on the
    	 // first call.
    	 if(instance == null){  
    		 instance = new ImageLoader();  
         }  
         return instance;  
    }
    
	
	/**
	 * 移除加载
	 */
	final void removeLoading(String url) {
	
		loadingTasks.remove(url);
	}

	/**
	 * 添加回调
	 */
	private void addLoading(String url, ImageLoadCallback callback) {
		// A value is the url itself while no registration had a callback. Otherwise it is a list
		// that later callbacks join.
		if ( loadingTasks.get(url) instanceof List) {
			if(callback!=null)
				((List<ImageLoadCallback>)loadingTasks.get(url)).add(callback);
		} else {
			// If the value is still the url marker, a later callback falls through to here and
			// replaces the marker with a new list. The list is synchronized so that callbacks
			// joined from other threads are appended under a lock.
			if(callback==null)
				loadingTasks.put(url, url);
			else{
				List<ImageLoadCallback> joinCallbacks = Collections.synchronizedList(new ArrayList<ImageLoadCallback>());
				joinCallbacks.add(callback);
				loadingTasks.put(url, joinCallbacks);
			}
		}
		
	}
	
	/**
	 * 判断是否处于加载（或等待）状态
	 */
	final boolean isLoading(String url) {
		// A key counts as loading from addLoading until removeLoading, whether it holds the url
		// marker or a callback list.
		return loadingTasks.containsKey(url);
	}
	
	private void initCache(){
		this.context = SdkSession.getInstance().getContext();
		
		if(context == null){
			this.cacheSize = 0;
		}else{
			this.handler = new Handler(context.getMainLooper());
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
			int memClass = am.getMemoryClass();  
			Log.d("SocialSdk-Single", "memClass:" + memClass);
			// The cache takes 20% of the memory class in MB, truncated and capped at 32. For
			// example, memClass 192 gives 38.4, then 38, then 32 MB, so cacheSize = 33554432;
			// memClass 64 gives 12 MB.
			int cacheMemClass = (int)(memClass*0.2f); 
			cacheMemClass = cacheMemClass > 32 ? 32 : cacheMemClass;
			Log.d("SocialSdk-Single", "image cache memClass:" + cacheMemClass);
			this.cacheSize = 1024 * 1024 * cacheMemClass;
			memoryCache = new LruBitmapCache(this, cacheSize);
		}
	}
	
	private void clearLoading(){
		loadingTasks.clear();
	}
	
	@SuppressWarnings("deprecation")
	public Bitmap loadBitmap(Context context,String imageFileName){  
		Bitmap bitmap=null;
        //1从缓存中查找  
        if (isCached(imageFileName)) {  
            return getCachedBitmap(imageFileName);  
        }else{  
            //2判断是否正在加载  
        	if(!isLoading(imageFileName)){
        		// A null callback stores the name itself as the marker, so parallel callers see
        		// the name as loading.
        		addLoading(imageFileName, null);
        		//3加载本地资源  
                String filePath = SdkConfig.defaultImageDir+imageFileName;
                File file=new File(filePath);
                if(file.exists()){
                	// Files come from the default image directory. When no file exists, the same
                	// path is tried as an asset, then the name under drawableDir if that is a
                	// different path.
                	bitmap=BitmapUtils.decodeFileSafely(filePath); //默认路径文件
                }else{
                	try {
						bitmap = BitmapUtils.decodeStream(context.getAssets().open(filePath)); //默认路径文件
					} catch (Exception e) {
						if(!filePath.equals(SdkConfig.drawableDir+imageFileName)){
							try {
								bitmap = BitmapUtils.decodeStream(context.getAssets().open(SdkConfig.drawableDir+imageFileName)); //其余文件
							} catch (Exception ex2) {
								Log.d("SocialSdk-Single", "资源加载失败:"+filePath);
							}
						}else {
							Log.d("SocialSdk-Single", "资源加载失败:"+filePath);
						}
					}
                }
				// 4放入缓存  
                if(bitmap!=null){ 
                	// Only a decoded bitmap is cached, so a failed name is tried again on the next
                	// call. The loading mark is cleared whether or not decoding succeeded.
                	memoryCache.put(imageFileName, bitmap);
                } 
                
                // 从加载状态移除
				removeLoading(imageFileName);
        	}
		}
        return bitmap;  
      
    }
	
	public Bitmap getAssetBitmap(Context context, String imageFileName) {
		return loadBitmap(context, imageFileName);
	}

	public Bitmap loadBitmap(String imageURL, ImageLoadCallback callback) {
		return displayBitmap(imageURL, callback);
	}

	/** 
	 * 直接从内存缓存中获取（自动查询软引用）
	 */   
	public Bitmap getCachedBitmap(String cacheKey){  
		if(memoryCache==null){
			initCache();
		}
		Bitmap bitmap = (Bitmap) memoryCache.get(cacheKey); 
        
        // Falls back to softCache when the LRU entry is missing or recycled. A cleared reference
        // is removed and null is returned; a recycled LRU bitmap with no soft entry is returned as
        // it is.
        if( !(bitmap!=null&&!bitmap.isRecycled()) &&softCache.containsKey(cacheKey)){  
            SoftReference ref = (SoftReference) softCache.get(cacheKey);  
            if(ref.get()==null){  
                softCache.remove(cacheKey);   
            }else{  
                bitmap=(Bitmap) ref.get();  
            }  
        }  
  
        return bitmap;  
    }  
	
	/**
	 * 根据URL异步获取本地下载的图片
	 */
	public Bitmap loadBitmapAsync(String imageUrl, ImageLoadCallback callback){
		Bitmap bitmap = null;
		// A null url reports failure through the handler and returns null without touching the
		// pool.
		if(imageUrl==null){
			handler.post(new NotifyFailedTask(this, callback));
			return bitmap;
		}
		
		if(isCached(imageUrl)){
			bitmap = getCachedBitmap(imageUrl);
			// On a cache hit, the callback gets the bitmap through a posted task and the same
			// bitmap is also returned at once.
			handler.post(new NotifySuccessTask(this, callback, bitmap));
            
            return bitmap;
		}
		
        synchronized (executor) {  
            // After shutdown() the pool is rebuilt here, so later loads can still run.
            if(executor.isShutdown()||executor.isTerminated())  
                executor = Executors.newFixedThreadPool(AppUtils.threadCount);  
        }  
        handler.post(new NotifyStartTask(this, callback));
        
        // 加入回调; a load already under way for this url delivers to the joined callback.
        boolean loading = isLoading(imageUrl);
        addLoading(imageUrl, callback);
        
        // 开始加载图片
        if(!loading)
        	executor.submit(new LoadLocalBitmapTask(this, imageUrl, callback));  
        // A queued load returns null; its bitmap reaches the caller only through the callback.
        return  bitmap;  
    } 
	
	
	
	
    /** 
     * 获取drawable对象，.9.png文件生成点九图drawable
     */  
    public Drawable getDrawable(Context context, String fileName){  
    	Drawable drawable = null;
    	
		// A null context or blank name returns null without loading anything.
		if(context==null||StringUtils.isBlank(fileName))
			return drawable;
		
		Bitmap bitmap = loadBitmap(context, fileName);
		// A name containing ".9.png" anywhere becomes a nine-patch drawable: "btn.9.png" goes to
		// toNinePatchDrawable, and "btn.png" goes to toDrawable.
		if(fileName.lastIndexOf(".9.png")==-1)
			drawable = BitmapUtils.toDrawable(context, bitmap);
		else
			drawable = BitmapUtils.toNinePatchDrawable(context, bitmap);
		return drawable;
    }  
	
	/**
	 * 创建一个状态Drawable
	 * @param normal imageFileName
	 * @param pressed imageFileName
	 */
	public StateListDrawable createStateDrawable(Context context, String normal, String pressed) {
		StateListDrawable stateList = new StateListDrawable();
		// StateListDrawable uses the first entry whose states match, so pressed, selected or
		// checked shows the pressed image and any other enabled state shows the normal one. A
		// disabled view that is not pressed, selected or checked matches no entry.
		stateList.addState(new int[] { android.R.attr.state_pressed },
				getDrawable(context, pressed));
		stateList.addState(new int[] { android.R.attr.state_selected },
				getDrawable(context, pressed));
		stateList.addState(new int[] { android.R.attr.state_checked },
				getDrawable(context, pressed));
		stateList.addState(new int[] { android.R.attr.state_enabled },
				getDrawable(context, normal));
		return stateList;
	}
	
    public InputStream openAsset(String fileName){  
        // Uses the same defaultImageDir prefix as loadBitmap and the Context captured by
        // initCache. A missing asset prints its trace and returns null.
        String filePath = SdkConfig.defaultImageDir+fileName;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(filePath); 
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;  
    }  
    
    /** 
	 * 清空缓存
	 */  
    public synchronized void clearMemory(){  
    	// Only the LRU cache is emptied; soft references stay in softCache.
    	if(memoryCache!=null)
    		memoryCache.evictAll();
    }  
     
    /**
     * 是否已缓存
     */
    public synchronized boolean isCached(String cacheKey){
    	if(memoryCache==null){
			initCache();
		}
    	// snapshot copies the entries, so this probe does not touch the LRU order the way get
    	// would.
    	boolean cache =  memoryCache.snapshot().containsKey(cacheKey);
        if(cache) 
        	return true;
        
        if(softCache.containsKey(cacheKey)){  
            SoftReference ref = (SoftReference) softCache.get(cacheKey);  
            
            // A soft entry counts only while its referent is alive; unlike getCachedBitmap, this
            // check leaves a cleared entry in the map.
            return (ref.get()!=null);
        }
        
        return false;
    }
    
    /** 
     * 根据图片URL获取图片
     * @return bitmap 对象 
     */  
    public Bitmap displayBitmap(String imageURL, ImageLoadCallback callback) {
    	Bitmap bitmap = null;
        
        // A null url, or one whose extension FileUtil reports as empty, fails at once through the
        // handler.
        if(imageURL==null ||FileUtil.getExtension(imageURL).equals("")){
        	handler.post(new FailureNotifyTask(this, callback));
            
            return bitmap;
        }
                
        // Three routes: a name FileUtil reports as an existing file goes to loadBitmapAsync. A
        // name without "/" is decoded synchronously and posted as success even when the bitmap is
        // null. Anything else is served from cache or submitted to DownloadBitmapTask.
        if(FileUtil.isExistingFile(imageURL)){
        	bitmap = loadBitmapAsync(imageURL, callback);
        }else{
        	if(imageURL.indexOf("/")==-1){
	        	bitmap = loadBitmap(context, imageURL);
	            
	            handler.post(new SuccessNotifyTask(this, callback, bitmap));
	            
	            return bitmap;
	        }
	        
	        if(isCached(imageURL)){
	        	bitmap = getCachedBitmap(imageURL);
	            
	            handler.post(new BitmapNotifyTask(this, callback, bitmap));
	            return bitmap;
	        }
	        
	        
	        synchronized (executor) {  
	            if(executor.isShutdown()||executor.isTerminated())  
	                executor = Executors.newFixedThreadPool(AppUtils.threadCount);  
	        }  
	        handler.post(new StartNotifyTask(this, callback));
	        
	        // 加入回调; a load already under way for this url delivers to the joined callback.
	        boolean loading = isLoading(imageURL);
	        addLoading(imageURL, callback);
	        
	        // 开始加载图片
	        if(!loading)
	        	executor.submit(new DownloadBitmapTask(this, imageURL, callback));  
        }
        
              
        return bitmap;  
                
    }  
	
	/**
	 * 创建一个状态Drawable
	 */
	public StateListDrawable createPressedDrawable(Context context, String normal, String pressed) {
		StateListDrawable stateList = new StateListDrawable();
		// Same as createStateDrawable except that the selected state shows the normal image.
		stateList.addState(new int[] { android.R.attr.state_pressed },
				getDrawable(context, pressed));
		stateList.addState(new int[] { android.R.attr.state_selected },
				getDrawable(context, normal));
		stateList.addState(new int[] { android.R.attr.state_checked },
				getDrawable(context, pressed));
		stateList.addState(new int[] { android.R.attr.state_enabled },
				getDrawable(context, normal));
		return stateList;
	}
	/**
	 * 关闭异步加载
	 */
	public synchronized void shutdown() {
		// shutdownNow tries to interrupt running tasks, and clearing the loading map drops every
		// waiting callback, so those callers get no notification from here. The next async request
		// builds a new pool.
		if(!executor.isShutdown()&&!executor.isTerminated()){
			executor.shutdownNow();
			
			// 清空异步加载回调
			clearLoading();
		}
		
	}
}
