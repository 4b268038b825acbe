package com.dorvizo.teachertools.common.data.model.dynamics;

import com.dorvizo.teachertools.common.data.result.ClassDynamicsResult;

import java.io.Serializable;

/**
 * Class dynamics saved for offline viewing, with the class they were taken for.
 */
public class ClassDynamicsCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	private long ctime;//收藏时间

	private String cname;//班级名

	private ClassDynamicsResult result;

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

	public ClassDynamicsResult getResult() {
		return result;
	}

	public void setResult(ClassDynamicsResult result) {
		this.result = result;
	}
}
