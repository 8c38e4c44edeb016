/*
 * Static helpers around the device and the running SDK: thread-count sizing, screen size, locale
 * choice, device identifiers, manifest meta-data, keyboard hiding, URL opening and tearing down
 * the session. The current-screen methods measure through the activity that SdkSession holds,
 * while resetApp finishes activities, can restart SocialService, then stops the image loader and
 * clears that same session.
 */
package com.alnevio.single.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alnevio.activity.BaseActivity;
import com.alnevio.service.SocialService;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.type.Language;

import java.util.Locale;

public class AppUtils {

    /**
     * Computed once when the class loads, from the processor count at that moment, and capped at 8
     * by defaultThreadCount.
     */
    public static final int threadCount = defaultThreadCount();
    private static String emptyString = "";


    public static int defaultThreadCount() {
        return limitThreadCount(8);
    }
    public static int limitThreadCount(int maxThreadCount) {
        // Two threads per core plus one, clipped to the cap: 2 cores give 5, while 4 cores give 9,
        // which the default cap of 8 lowers to 8.
        int execThreadCount = Runtime.getRuntime().availableProcessors() * 2 + 1;
        if (execThreadCount > maxThreadCount)
            execThreadCount = maxThreadCount;
        return execThreadCount;
    }

   public static int getScreenWidth(Activity activity) {
       // Returns 0 instead of failing when no activity is given, which is what the current-screen
       // methods see when the session holds no activity.
       if(activity!=null) {
           Display display = activity.getWindowManager().getDefaultDisplay();

           return display.getWidth();
       }
       return 0;
    }

    public static Language resolveLocale(Language defaultLocale) {
        Locale locale = Locale.getDefault();
        // Falls back to the given default when Language.fromLocale finds no match for the device
        // locale and returns null.
        Language lang = Language.fromLocale(locale);
        return lang == null ? defaultLocale : lang;
    }
    
    public static String getDeviceModel() {

        return android.os.Build.MODEL;

    }
    
    public static String getDeviceManufacturer() {

        return android.os.Build.MANUFACTURER;

    }

    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the result is an empty string rather than null.
        if(telephonyManager != null){
            return  telephonyManager.getDeviceId();
        }
        return "";
    }

    public static synchronized String readMetaData(Context context, String key) {
        // The literal "unknow" comes back when the package lookup throws or the app has no
        // meta-data bundle.
        String result = "unknow";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Concatenating with an empty string turns a missing key into the text "null" and
                // any other value type into its string form.
                result = ""+info.metaData.get(key);
            }
        } catch (Exception e) {
            Log.d("SocialSdk-Single","read PROJECT_ID error!");
            e.printStackTrace();
        }
        return result;
    }
    
    public static void hideKeyboard(Activity ac) {
        try{

        // Nothing happens when no view has focus; any exception, such as from a null activity, is
        // printed and swallowed.
        InputMethodManager inputManager = (InputMethodManager) ac
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusView = ac.getCurrentFocus();
        if (currentFocusView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusView
                .getWindowToken(),
                0);
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 打开链接
     */
    public static void openUrl(Context context,String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if(!url.startsWith("http://") && !url.startsWith("https://")){
                url = "http://"+url;
            }
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void resetApp(Context context,boolean restartService) {

        // Every tracked activity is finished first; the service restart is skipped when context is
        // null even if it was requested.
        BaseActivity.finishAll();
        if(restartService){
         if (context != null) {
            Intent intent = new Intent(context, SocialService.class);
            context.startService(intent);
    
            }
        }
        // The image loader is shut down and its memory cache emptied before the shared session
        // state is cleared.
        ImageLoader.getInstance().shutdown();
        ImageLoader.getInstance().clearMemory();
        SdkSession.getInstance().clear();
    }
    
    public static boolean isSdCardMounted(){
        boolean mounted = false;
        // True only for the mounted state; read-only mounting reports a different state and yields
        // false.
        if(Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)){
            mounted = true;
        }
        return mounted;
    }
    
    /**
     * Measures through the activity currently held by SdkSession, so it returns 0 when the session
     * has none.
     */
    public static int getCurrentScreenWidth(){
        return getScreenWidth(SdkSession.getInstance().getActivity());
    }

    public static int getScreenHeight(Activity activity) {
        if(activity!=null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            return display.getHeight();
        }
        return 0;
    }
    public static int getCurrentScreenHeight(){
        return getScreenHeight(SdkSession.getInstance().getActivity());
    }
}
