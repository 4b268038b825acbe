package com.dorvizo.teachertools.common.data.model.homework;

/**
 * One assigned reading homework; same fields and accessors as AssignedDirectHomework.
 */
public class AssignedHomework {
	private int id;

	private String eTime;//终止日期

	private String status;//教师留言

	private String ctime;//布置日期

	private String topic;//课程

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEndTime() {
		return eTime;
	}

	public void setEndTime(String endTime) {
		this.eTime = endTime;
	}

	public String getCreateTime() {
		return ctime;
	}

	public void setCreateTime(String createTime) {
		this.ctime = createTime;
	}

	public String getLessons() {
		return topic;
	}

	public void setLessons(String lessons) {
		this.topic = lessons;
	}

	public String getMessage() {
		return status;
	}

	public void setMessage(String message) {
		this.status = message;
	}
}
