/*
 * Shared string constants for exam screens: the exam-type codes "1" to "4", and the names of the
 * URL parameters that carry class, exam, homework, student, exam type, domain, class name and sort
 * order.
 */
package com.dorvizo.teachertools.common;

public class ExamConstant implements Constant {
	// 听力
	public static final String EXAM_TYPE_TINGLI = "1";

	// 听说
	public static final String EXAM_TYPE_TINGSHUO = "2";

	/**
	 * Held as a string, the same form in which examType is read from exam XML.
	 */
	public static final String EXAM_TYPE_FANSHITING = "3";

	// 阅读
	public static final String EXAM_TYPE_YUEDU = "4";

	// 班级Id
	public static final String URL_PARAM_CLASS_ID = "orgId";

	// 班级类型
	public static final String URL_PARAM_CLASS_TYPE = "orgType";

	// 考试Id
	public static final String URL_PARAM_EXAM_ID = "examId";

	// 作业Id
	public static final String URL_PARAM_HOMEWORK_ID = "homeWorkId";

	// 学生Id
	public static final String URL_PARAM_EXAM_USERID = "userId";

	// 试卷类型(听力，听说，阅读)
	public static final String URL_PARAM_EXAM_TYPE = "examType";

	// 域名Id
	public static final String URL_PARAM_EXAM_DOMAINID = "domainId";

	// 班级名
	public static final String URL_PARAM_CALSS_NAME = "className";

	// 排序方式
	public static final String URL_PARAM_ORDERBY = "orderBy";
}
