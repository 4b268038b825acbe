/*
 * Stateless string helpers; each method works on its arguments alone.
 */
package com.dorvizo.teachertools.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Iterator;

public class StringUtils {

	/** 取路径中最后一个 "/" 之后的文件名 */
	public static String replaceStr(String path) {
		// With no '/', lastIndexOf returns -1 and the whole string comes back; a trailing '/'
		// gives an empty string.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** 用 separator 连接各元素 */
	public static String join(Iterator<?> iterator, String separator) {
		StringBuilder sb = new StringBuilder();
		while (iterator.hasNext()) {
			sb.append(iterator.next());
			// Checked after appending so separators go only between elements: a, b, c with ","
			// gives "a,b,c", and an empty iterator gives "".
			if (iterator.hasNext()) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}

	/** 是否含有回车或换行 */
	public static boolean isContainsEnter(String str) {
		return str.indexOf('\n') >= 0 || str.indexOf('\r') >= 0;
	}

	/** 全角转半角 */
	public static String toDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/** 把 text 中出现的每个 key 标为 color 色 */
	public static SpannableString setColor4Key(String text, String key, int color) {
		SpannableString span = new SpannableString(text);
		// An empty key must return early, because indexOf("") matches at the start index itself
		// and index + 0 would never advance the loop.
		if (key == null || key.length() == 0) {
			return span;
		}
		int index = text.indexOf(key);
		while (index >= 0) {
			span.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Search resumes after the whole match, so matches never overlap: key "aa" in "aaaa"
			// colors 0-2 and 2-4, and in "aaa" only 0-2.
			index = text.indexOf(key, index + key.length());
		}
		return span;
	}
}
