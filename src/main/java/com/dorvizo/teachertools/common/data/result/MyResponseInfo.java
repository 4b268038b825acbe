package com.dorvizo.teachertools.common.data.result;

/**
 * Reply of the password and telephone actions: status "success" or not, a code (the sent
 * verification code) and the error text to show.
 */
public class MyResponseInfo {

	private String status;

	private String code;

	private String errorMessage;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
