/*
 * Server addresses: the school-specific call URL, the relative action path, and fixed hosts for
 * HTML5, data and update calls.
 */
package com.dorvizo.teachertools.common;

import com.dorvizo.teachertools.TTApplication;

public class UrlConstants {

	// 由当前学校地址拼接接口路径
	public static final String SERVER_URL = TTApplication.getInstance().getSchoolUrl() + "webinterface/webcall.action";


	/**
	 * Relative path, for joining to a school URL at call time.
	 */
	public static final String SERVER_URL_COMM_ACTION = "webinterface/webcall.action";

	public static final String SERVER_URL_HTML5 = "http://Weixin.school-portal.example/";

	public static final String SERVER_URL_DATA = "http://estore.school-portal.example/estore/webinterface/webcall.action";// 普通接口地址

	public static final String SERVER_URL_UPDATE = "http://estore.school-portal.example/estore/webinterface/webcall.action";//获取版本号地址
}
