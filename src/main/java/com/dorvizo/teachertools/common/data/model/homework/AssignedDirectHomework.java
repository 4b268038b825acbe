/*
 * Carries one assigned direct homework entry as plain mutable fields: an integer id and four
 * strings kept exactly as set, with no parsing or validation.
 */
package com.dorvizo.teachertools.common.data.model.homework;

public class AssignedDirectHomework {
	private int id;
	
	private String eTime;//终止日期
	
	/**
	 * Read and written only through getMessage and setMessage; no accessor uses the name status.
	 */
	private String status;//教师留言
	
	private String ctime;//布置日期

	private String topic;//课件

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
