/*
 * Holds a generic server reply as plain strings: code, message and success, plus separate succeed
 * and failed fields with their own accessors.
 */
package com.belromex.bean;

public class HttpBackData {
	private String code;
	private String message;
	/**
	 * Kept as a string, so callers compare text instead of testing a boolean.
	 */
	private String success;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getSuccess() {
		return success;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	private String succeed;
	private String failed;

	public String getFailed() {
		return failed;
	}

	public String getSucceed() {
		return succeed;
	}

	public void setFailed(String failed) {
		this.failed = failed;
	}

	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}

}
