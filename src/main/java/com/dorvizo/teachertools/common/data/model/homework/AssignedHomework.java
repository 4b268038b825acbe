package com.dorvizo.teachertools.common.data.model.homework;

/**
 * One assigned reading homework, as getHomeWorks lists it.
 */
public class AssignedHomework {
	private int id;

	private String endTime;//终止日期

	private String message;//教师留言

	private String createTime;//布置日期

	private String lessons;//课程

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLessons() {
		return lessons;
	}

	public void setLessons(String lessons) {
		this.lessons = lessons;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
