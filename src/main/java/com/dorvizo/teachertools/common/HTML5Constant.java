/*
 * Addresses and action names for HTML5 pages: points rules, app evaluation, monitoring report, the
 * electronic dictionary and homework details.
 */
package com.dorvizo.teachertools.common;

public class HTML5Constant implements Constant {

	public static final String INTEGRALRULES_URL = "http://www.school-portal.example/tint/index.html";//积分规则

	/**
	 * Ends with '?', so query parameters are appended straight after it.
	 */
	public static final String SETTING_APPLICATION_EVALUATION_URL = "http://system.eduyun.cn/bmp-web/getSpAppDetail_index?";//应用评测

	public static final String SETTING_MONITORING_REPORT_URL = "http://system.eduyun.cn/bmp-web/sysAppReport/appReport?";//监测报告

	/**
	 * Only an action name with no host, so it has to be joined to a base address.
	 */
	public static final String ELECTRONIC_DICTIONARY_ACTION = "gotoWordsDictForH5.action";// 跳转到电子词典


	// 获取作业详细信息
	public static final String CHECK_TEST_WORK_DETAILS_ACTION = "getStudentIndex2.action";

}
