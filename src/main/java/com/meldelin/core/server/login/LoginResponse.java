/*
 * Mutable holder for the result of a login. It carries an authorization code, a user account, a
 * display name, an auto-login token and a new-user flag. Each field has a plain getter and setter,
 * with no checks.
 */
package com.meldelin.core.server.login;

/**
 * 登陆响应信息
 */

public class LoginResponse {

	private String authorizeCode; //授权码
	private String unionUserAccount; //联运用户账号
	private String userShowName; //用户显示名称
	private String autoLoginToken; //自动登陆令牌
	/**
	 * Defaults to false until setNewUser is called. Because the boolean getter is named isNewUser,
	 * JavaBeans tools see the property as newUser.
	 */
	private boolean isNewUser;

	//授权码
	public String getAuthorizeCode(){
		return authorizeCode;
	}

	//授权码
	public void setAuthorizeCode(String authorizeCode){
		this.authorizeCode = authorizeCode;
	}

	//联运用户账号
	public String getUnionUserAccount(){
		return unionUserAccount;
	}

	//联运用户账号
	public void setUnionUserAccount(String unionUserAccount){
		this.unionUserAccount = unionUserAccount;
	}

	//用户显示名称
	public String getUserShowName(){
		return userShowName;
	}

	//用户显示名称
	public void setUserShowName(String userShowName){
		this.userShowName = userShowName;
	}

	//自动登陆令牌
	public String getAutoLoginToken(){
		return autoLoginToken;
	}

	//自动登陆令牌
	public void setAutoLoginToken(String autoLoginToken){
		this.autoLoginToken = autoLoginToken;
	}

	public boolean isNewUser(){
		return isNewUser;
	}

	public void setNewUser(boolean newUser){
		isNewUser = newUser;
	}
}
