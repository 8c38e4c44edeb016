/*
 * Looks up UI strings from a properties file in the app's assets, loaded by a singleton created on
 * first lookup. Every language, English and traditional Chinese included, reads the Chinese file
 * named by SdkConfig.zhStringsFile.
 */
package com.alnevio.single.util;

import com.alnevio.single.constant.SdkConfig;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.type.Language;

import java.io.InputStream;
import java.util.Properties;

/**
 * 获取i18n字符串
 * 
 */
public class LocalizedStrings {
	private Properties properties = new Properties();
	private InputStream inputStream;
	private boolean loadFailed = false;

	private static LocalizedStrings instance = null;

	private LocalizedStrings() {
		loadProperties();
	}

	public static String getString(String key) {
		if (instance == null) {
			instance = new LocalizedStrings();
		}
		// Missing keys come back as an empty string because that is the default passed on.
		return instance.getStringOrDefault(key, "");
	}

	private void loadProperties() {
		Language lang = AppUtils.resolveLocale(Language.ZH);
		try {

			switch (lang) {
			case EN:
			case TW:
				// No English or traditional Chinese strings ship, so the Chinese ones serve.
			default:
				inputStream = SdkSession.getInstance().getContext().getAssets().open(SdkConfig.zhStringsFile);
				break;
			}

			properties.load(inputStream);
		} catch (Exception e) {
			DebugLog.logDebug(e.getMessage());
			loadFailed = true;
		} finally {
			HttpUtil.closeQuietly(inputStream);
		}
	}

	public String getStringOrDefault(String key, String defaultValue) {
		String result = "";
		// A previously failed load is attempted again before this lookup.
		if (loadFailed)
			loadProperties();
		try {
			String value = properties.getProperty(key, defaultValue);
			// Properties.load reads bytes as ISO-8859-1, so turning the value back into those
			// bytes and decoding them as UTF-8 recovers text stored as UTF-8 in the file.
			result = new String(value.getBytes("ISO-8859-1"), "utf-8");
		} catch (Exception e) {
			result = "";
			DebugLog.logDebug(e.getMessage());
		}
		return result;
	}
}
