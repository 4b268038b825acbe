/*
 * Server interface names for listening, speaking and reading student scores, answer-card
 * submission, the card-exam check and login by scan.
 */
package com.dorvizo.teachertools.common;

public class InterActionConstant implements Constant {


    // 听力听说阅读获取学生信息
    public static final String GET_STUDENT_INFO = "getStudentListenExamScore2";

    // 提交智能阅卷答题卡答案
    public static final String SUBMIT_CARD_ANSWER = "submitCardAnswer";

    // 判断是否为答题卡及是否做过
    public static final String GET_EXAM_INFO = "isCardExam";

    // 登陆扫描方式
    public static final String LOGIN_SCAN = "loginForScan";
}
