package com.dorvizo.teachertools.common.data.result;

/**
 * Reply to a login; error (from Result) 0, 1 and 2 are the refusals, anything else is a success
 * that carries the teacher's id, login name, account type and token.
 */
public class LoginResult extends Result {

	private String id;//教师Id

	private String username;

	private String customType;//"1" 时用返回的 username 登录

	private String token;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCustomType() {
		return customType;
	}

	public void setCustomType(String customType) {
		this.customType = customType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
