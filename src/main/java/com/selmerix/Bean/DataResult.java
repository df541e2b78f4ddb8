/*
 * Carries an integer result code and a message through plain getters and setters; every holder in
 * this package exposes one as its public result field.
 */
package com.selmerix.Bean;

/**
 * 自定义的一个类，判断是否是成功还是失败
 * */
public class DataResult {
	// ResultCode
	private int ResultCode;
	// ResultMsg
	private String ResultMsg;

	public String getResultMsg() {
		return ResultMsg;
	}

	public void setResultMsg(String msg) {
		this.ResultMsg = msg;
	}

	public int getResultCode() {
		return ResultCode;
	}

	public void setResultCode(int code) {
		this.ResultCode = code;
	}

}
