package com.dorvizo.teachertools.common.data.model.homework;

import com.dorvizo.teachertools.common.data.result.DirectResult;

import java.io.Serializable;

/**
 * A 小导演 report saved for offline viewing, with the class and book/lesson it was taken for.
 */
public class DirectHomeWorkCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	private long ctime;//收藏时间

	private String cname;//班级名

	private String lname;//书名--课名

	private DirectResult result;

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

	public DirectResult getResult() {
		return result;
	}

	public void setResult(DirectResult result) {
		this.result = result;
	}
}
