/*
 * Checks UserUtil.validPassWord, whose first value accepts only 6 to 15 ASCII letters and digits
 * and whose second value gives the matching reason on a rejection.
 */
package com.zz.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserUtilTest {
	@Test
	public void passwordIsSixToFifteenDigitsAndLetters() {
		for (String ok : new String[] { "abc123", "ABCdef123456789", "123456" }) {
			assertEquals(ok, true, UserUtil.validPassWord(ok).first);
		}
		// "abcdef1234567890" is 16 characters, one too many, while the Chinese-prefixed one fails
		// on its characters at a valid length of 8.
		for (String bad : new String[] { "", "ab12", "abcdef1234567890", "abc 123", "密码abc123", "abc_123" }) {
			assertEquals(bad, false, UserUtil.validPassWord(bad).first);
		}
		assertEquals("密码长度需为6-15个字符", UserUtil.validPassWord("ab12").second);
		assertEquals("密码只能由数字和字母组成", UserUtil.validPassWord("abc_123").second);
	}
}
