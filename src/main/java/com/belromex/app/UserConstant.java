/*
 * Keeps one shared, lazily created holder for four strings (a remember value, nickname, password
 * and app token), each read and written through plain accessors.
 */
package com.belromex.app;

public class UserConstant {

	
	private static UserConstant constant;
	
	private String rememberMi;
	
	private String nickName;
	
	private String password;
	
	private String tokenApp;
	
	/**
	 * Builds the instance on the first call and returns that same one afterwards; setConstant can
	 * swap or clear it.
	 */
	public static UserConstant getUserConstant(){
		
		if(constant == null){
			constant = new UserConstant();
		}
		return constant;
	}

	private UserConstant(){
		
	}

	/**
	 * Returns the field without creating it, so it gives null before the first getUserConstant
	 * call.
	 */
	public static UserConstant getConstant() {
		return constant;
	}

	public static void setConstant(UserConstant constant) {
		UserConstant.constant = constant;
	}

	public String getRememberMi() {
		return rememberMi;
	}

	public void setRememberMi(String rememberMi) {
		this.rememberMi = rememberMi;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTokenApp() {
		return tokenApp;
	}

	public void setTokenApp(String tokenApp) {
		this.tokenApp = tokenApp;
	}
	
}
