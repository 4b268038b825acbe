/*
 * Keys for putting URL parameters, exam information and answer-card answers into an Intent and
 * reading them back.
 */
package com.dorvizo.teachertools.common;

public class IntentConstant implements Constant {

	// 接收传过来的url参数
	public static final String URL_PARAMS = "urlParams";

	// 存入Intent中的考试信息key
	public static final String EXAM_INFO = "exam_info";

	// 答题卡中的答案key
	public static final String EXAM_CARD_ANSWER = "exam_card_answer";

}
