/*
 * Detects sensitive words in text using a character trie built from a word list in the app's
 * assets. Each node is a HashMap from a character to its child node, plus an "isEnd" entry of "1"
 * or "0" marking whether a word ends there. loadWords or addWords fills the trie, and
 * containsSensitiveWord tries a match starting at each position of the text until one succeeds.
 */
package com.alnevio.single.util;

import android.util.Log;

import com.alnevio.single.context.SdkSession;
import com.alnevio.single.constant.SdkConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class WordFilter {
	// 定义敏感词词库
	private HashMap root = new HashMap();
	// 最小匹配规则
	private final int minMatchType = 1;
	private static WordFilter instance;
	private boolean loaded = false;

	private WordFilter() {
	}

	private int matchWord(CharSequence txt, int beginIndex, int matchType) {
		int matchFlag = 0;
		HashMap now_map = root;
		int len = txt.length();
		// length of the longest complete word matched so far
		int endFlag = 0;
		for (int i = beginIndex; i < len; i++) {
			char word = txt.charAt(i);

			Object tmpObj = now_map.get(word);
			// 判断是否存在
			if (tmpObj != null) {
				matchFlag++;
				now_map = (HashMap) tmpObj;
				// 判断是否结束
				if (now_map.get("isEnd").equals("1")) {
					// With the minimum match type the first complete word returns its length at
					// once, so a check stops on the shortest hit.
					if (matchType == minMatchType) {
						return matchFlag;
					}
					endFlag = matchFlag;
				}
			} else {
				break;
			}
		}

		return endFlag;
	}

	public static WordFilter getInstance() {
		if (instance == null) {
			instance = new WordFilter();
		}
		return instance;
	}

	public void loadWords() {
		if (loaded) {
			return;
		}
		try {
			InputStream is = SdkSession.getInstance().getContext().getAssets().open(SdkConfig.sensitiveWordsFile);
			List strs = FileUtil.readLines(is);
			addWords(strs);
			// The loaded flag is set only after a successful read, so a failed load is tried again
			// on the next call.
			loaded = true;
		} catch (Exception e) {
			Log.d("SocialSdk-Single", e.toString());

		}
	}

	public void addWords(List strs) {
		for (int j = 0; j < strs.size(); j++) {
			String key = (String) strs.get(j);
			// Words are trimmed and an empty line adds nothing; shared prefixes reuse nodes, so
			// adding "ab" and then "abc" sets two end flags along one path.
			key = key.trim();
			HashMap map = root;
			for (int i = 0; i < key.length(); i++) {
				// 转换成char型
				char keyChar = key.charAt(i);
				Object tmpObj = map.get(keyChar);

				if (tmpObj != null) {
					map = (HashMap) tmpObj;
				} else {
					HashMap<String, String> newMap = new HashMap<String, String>();
					newMap.put("isEnd", "0");
					map.put(keyChar, newMap);
					map = newMap;
				}

				// 设置结束标志
				if (i == key.length() - 1) {
					map.put("isEnd", "1");
				}
			}

		}
	}

	public boolean containsSensitiveWord(CharSequence content) {
		boolean flag = false;
		for (int i = 0; i < content.length(); i++) {
			int matchFlag = matchWord(content, i, minMatchType);
			if (matchFlag > 0) {
				flag = true;
				break;
			}
		}
		return flag;
	}

}
