package com.dorvizo.teachertools.common.data.result;

/**
 * Base of replies that report their outcome as a status string ("0" 成功).
 */
public class MyJsonResult {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
