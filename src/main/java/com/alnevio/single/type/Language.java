/*
 * Three supported languages, each tied to a Locale, with lookup from an arbitrary Locale.
 */
package com.alnevio.single.type;

import java.util.Locale;

public enum Language {
	/** 简体中文 */
	ZH(Locale.SIMPLIFIED_CHINESE),

	/** 英文 */
	EN(Locale.ENGLISH),

	/** 繁体中文 */
	TW(Locale.TRADITIONAL_CHINESE);
	
	/**
	 * find language by locale
	 */
	public static Language fromLocale(Locale locale) {
		// Tries an exact Locale match first, then the language code only; a null locale gives EN.
		if(locale != null)
		{
			for (Language language : Language.copyValues()) {
				if (language.locale.equals(locale)) {
					return language;
				}
			}
			return matchLanguage(locale);
		}
		// 默认返回英语
		return Language.EN;
	}

	/**
	 * 只匹配语言代码
	 * <br />
	 */
	private static Language matchLanguage(Locale locale) {
		// ZH is checked before TW, so a zh locale with no exact match, e.g. zh_HK, resolves to ZH;
		// a language such as fr gives EN.
		for (Language lang : Language.copyValues()) {
			if (lang.getLocale().getLanguage().equals(locale.getLanguage())) {
				return lang;
			}
		}
		// 默认返回英语
		return Language.EN;
	}

	private Locale locale;

	private Language(Locale locale) {
		this.locale = locale;
	}

	public static Language[] copyValues() {
		return values().clone();
	}

	public Locale getLocale() {
		return locale;
	}
}
