package com.dorvizo.teachertools.common.data.model.homework;

import com.dorvizo.teachertools.common.data.result.HomeWorkResult;

import java.io.Serializable;

/**
 * A homework report saved for offline viewing, with the class and book/lesson it was taken for.
 */
public class HomeWorkCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	private long ctime;//收藏时间

	private String cname;//班级名

	private String lname;//书名--课名

	private HomeWorkResult result;

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public HomeWorkResult getResult() {
		return result;
	}

	public void setResult(HomeWorkResult result) {
		this.result = result;
	}
}
