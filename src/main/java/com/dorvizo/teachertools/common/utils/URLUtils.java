/*
 * Parses the query part of a URL into a map of decoded keys and values. It returns an empty map
 * for null input, and whatever was parsed so far if decoding throws.
 */
package com.dorvizo.teachertools.common.utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class URLUtils {
	
	/**
	 * 获取url中的param
	 */
	public static Map<String, String> getURLParam(String url){
		Map<String, String> paramMap = new HashMap<String, String>();
		try {
			if(url == null){
				return paramMap;
			}
			url = URLDecoder.decode(url,"UTF-8");
			// Only the text between the first and second question mark is parsed; for
			// a.com/p?x=1&y the result is {x=1, y=}.
			String[] urls = url.split("\\?");
			if(urls != null && urls.length >= 2){
				String paramUrl = urls[1];
				if(paramUrl != null){
					String[] paramArr = paramUrl.split("&");
					if(paramArr != null && paramArr.length > 0){
						for(String paramStr : paramArr){
							if(paramStr == null){
								continue;
							}
							String[] paramKeyValue = paramStr.split("=");
							if(paramKeyValue == null){
								continue;
							}
							// A key without an equals sign maps to an empty string; for k=a=b the
							// value is a.
							if(paramKeyValue.length > 1){
								String key = URLDecoder.decode(paramKeyValue[0], "UTF-8");
								String value = URLDecoder.decode(paramKeyValue[1], "UTF-8");
								paramMap.put(key, value);
							}else{
								String key = URLDecoder.decode(paramKeyValue[0], "UTF-8");
								paramMap.put(key, "");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return paramMap; 
	}
}
