package com.dorvizo.teachertools.common.data.model.dynamics;

import java.io.Serializable;

/**
 * One event of a class's dynamics.
 */
public class ClassDynamics implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msg;//动态内容

	private String time;//发生时间

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
