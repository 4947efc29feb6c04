/*
 * Login payload holding the tokens, push tags and alias, the user profile and the IM account.
 */
package com.peltebex.halomerchant.login.bean;

import java.io.Serializable;

public class UserLoginData implements Serializable {

	public String token;

	public String up_token;

	public String push_tags;

	public String push_alias;

	public UserData user;

	/**
	 * IM账号信息
	 */
	public ImBean im;

}
