/*
 * Base for the list result types here. It holds an error flag, an error code and message, an
 * update flag, a total count and a result value, with setters that store values without checks.
 * Static constants pair codes 995 to 999 with messages, and each pair is prebuilt as a shared
 * Result instance.
 */
package com.dorvizo.teachertools.common.data.result;

public class Result {

	/**
	 * SUCC and FAIL are the values documented for error. Because error starts at -1, a fresh
	 * Result matches neither until setError is called.
	 */
	public static final int		SUCC							= 0;
	
	public static final int		FAIL							= 1;


	/*
	 * http err and has cache
	 */
	public static final int		ERR_CODE_HTTP_ERR_HAS_CACHE		= 995;

	public static final String	ERR_STR_HTTP_ERR_HAS_CACHE		= "http err but has cache";

	/**
	 * These shared instances are static and not final, and calling their setters changes state
	 * seen by every user. The two-argument constructor leaves error at -1.
	 */
	public static Result		httpErrHasCache					= new Result(
																		ERR_CODE_HTTP_ERR_HAS_CACHE,
																		ERR_STR_HTTP_ERR_HAS_CACHE);

	/*
	 * 错误码： 996 登录错误
	 */
	public static final int		ERR_CODE_FAIL_LOGIN				= 996;

	public static final String	ERR_STR_FAIL_LOGIN				= "login faild";

	public static Result		loginError						= new Result(
																		ERR_CODE_FAIL_LOGIN,
																		ERR_STR_FAIL_LOGIN);

	/*
	 * 错误码： 997 未知错误
	 */
	public static final int		ERR_CODE_HTTP_UNKNOW			= 997;

	public static final String	ERR_STR_HTTP_UNKNOW				= "http unknow exception";

	public static Result		httpUnknowError					= new Result(
																		ERR_CODE_HTTP_UNKNOW,
																		ERR_STR_HTTP_UNKNOW);

	/*
	 * 错误码： 998 请求超时, 当前网络可能不稳定，请稍候重试。
	 */
	public static final int		ERR_CODE_HTTP_TIMEOUT			= 998;

	public static final String	ERR_STR_HTTP_TIMEOUT			= "http timeout exception";

	public static Result		httpTimeOutError				= new Result(
																		ERR_CODE_HTTP_TIMEOUT,
																		ERR_STR_HTTP_TIMEOUT);

	/*
	 * 错误代号： 999 该应用或服务暂时不可用。
	 */
	public static final int		ERR_CODE_HTTP_HOST				= 999;

	public static final String	ERR_STR_HTTP_HOST				= "http host exception";

	public static Result		httpHostError					= new Result(
																		ERR_CODE_HTTP_HOST,
																		ERR_STR_HTTP_HOST);

	/**
	 * 1 错误
	 * 0 成功
	 */
	private int					error							= -1;

	/**
	 * 错误编码
	 */
	private int					errorCode;

	/**
	 * 错误消息
	 */
	private String				errorMsg;

	/**
	 * isUpdated() returns true only when this is exactly 1, so 2 or -1 count as not updated.
	 */
	private int					isUpdated;

	private int					totalCount;

	private int					result;

	/**
	 * Leaves every field at its default: error is -1, the other ints are 0, and errorMsg is null.
	 */
	public Result() {

	}

	public Result(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMsg = errorMessage;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMsg;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMsg = errorMessage;
	}

	public boolean isUpdated() {
		return isUpdated == 1;
	}

	public void setIsUpdated(int isUpdated) {
		this.isUpdated = isUpdated;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
