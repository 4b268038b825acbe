/*
 * Reports whether a URL holds an http or https address whose host part contains any entry of the
 * adBlockUrl string array resource, stopping at the first match.
 */
package com.dorvizo.teachertools.common.utils;

import android.content.Context;

import com.dorvizo.teachertools.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ADFilterTool {

	/**
	 * 广告url 过滤
	 */
	public static boolean hasAd(Context context, String url) {
		String[] adUrls = context.getResources().getStringArray(
				R.array.adBlockUrl);
		for (String adUrl : adUrls) {
			Pattern p_url = Pattern.compile("https?://[\\w.-]*" + adUrl
					+ "[\\w.:-]*/[\\w.-]*", Pattern.CASE_INSENSITIVE);
			Matcher m_url = p_url.matcher(url);
			if (m_url.find()) {
				System.out.println("匹配成功" + url);
				return true;
			}else {
				System.err.println("匹配失败" + url);
			}
		}
		return false;
	}
}
