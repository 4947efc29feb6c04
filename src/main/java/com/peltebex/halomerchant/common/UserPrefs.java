/*
 * Reads and writes the logged-in user's data. Tokens live in the "user_login_token" preferences
 * file, and profile and IM fields live in "user_login_info". loadLoginInfo reads both files into a
 * fresh UserLoginBean. Saving, single-value access, deletion and the login check delegate to
 * UserLoginBean and BaseLoginBean.
 */
package com.peltebex.halomerchant.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.halomerchant.login.bean.ImBean;
import com.peltebex.halomerchant.login.bean.UserData;
import com.peltebex.halomerchant.login.bean.UserLoginBean;
import com.peltebex.halomerchant.login.bean.UserLoginData;

import java.util.Map;

import library.base.bean.BaseLoginBean;

public class UserPrefs {

	/**
	 * These key names double as preference keys. loadLoginInfo reads this key and UP_TOKEN from
	 * the token file, and the profile and IM keys from the info file.
	 */
	public static final String LOGIN_TOKEN = "login_token";// 登录的token，保存登录接口中返回的token
	public static final String UP_TOKEN = "up_token";// 上传服务器所需的token
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_COMPANY = "user_company";
	public static final String USER_POSITION = "user_position";
	public static final String USER_AVATAR = "user_avatar";
	public static final String USER_REGION_CODE = "user_region_code";//用户手机地区代码
	public static final String USER_CITY = "user_city";
	public static final String USER_AVATAR_URL = "user_avatar_url";
	public static final String USER_LANDING_TEXT = "user_landing_text";
	/**
	 * PushManager reads this key through getUserValue and adds its value as a single tag.
	 */
	public static final String PUSH_TAGS = "push_tags";

	/**
	 * PushManager reads this key and sets its value as the alias while the user is logged in.
	 */
	public static final String PUSH_ALIAS = "push_alias";

	public static final String IM_IDENTIFIER = "im_identifier";
	public static final String IM_IDENTIFIER_NICK = "im_identifierNick";
	public static final String IM_USERSIG = "im_usersig";
	public static final String USER_QR_CODE_TYPE = "user_qr_code_type";
	public static final String USER_QR_CODE_URL = "user_qr_code_url";

	/**
	 * 存储用户登录所有基本信息
	 *
	 * @param context
	 */
	public static void saveLoginInfo(Context context, UserLoginBean loginBean) {
		loginBean.saveUserLoginAllInfo(context);
	}

	/**
	 * 仅存储token
	 *
	 * @param context
	 * @param loginBean
	 */
	public static void saveToken(Context context, UserLoginBean loginBean) {
		loginBean.saveUserToken(context);
	}

	/**
	 * Writes each entry of the user's map into the info file in one commit. Keys missing from the
	 * map keep their old values, so this merges into the file rather than replacing it.
	 */
	public static void saveUserInfo(Context context, UserData user) {
		Map<String, String> user_map = user.getUserInfoMap();
		SharedPreferences spname = context.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spname.edit();
		for (String key : user_map.keySet()) {
			editor.putString(key, user_map.get(key));
		}
		editor.commit();
	}

	/**
	 * Never returns null. Every missing field defaults to "", so a logged-out caller gets a bean
	 * of empty strings, not null fields.
	 */
	public static UserLoginBean loadLoginInfo(Context context) {
		SharedPreferences spname = context.getSharedPreferences("user_login_token", Context.MODE_PRIVATE);
		UserLoginBean bean = new UserLoginBean();

		UserLoginData data = new UserLoginData();
		data.token = spname.getString(LOGIN_TOKEN, "");
		data.up_token = spname.getString(UP_TOKEN, "");

		SharedPreferences sp = context.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
		UserData user = new UserData();
		ImBean im = new ImBean();
		if (sp != null) {
			user.mid = sp.getString(USER_ID, "");
			user.username = sp.getString(USER_NAME, "");
			user.company = sp.getString(USER_COMPANY, "");
			user.position = sp.getString(USER_POSITION, "");
			user.avatar = sp.getString(USER_AVATAR, "");
			user.city = sp.getString(USER_CITY, "");
			user.avatar_url = sp.getString(USER_AVATAR_URL, "");
			user.landing_text = sp.getString(USER_LANDING_TEXT, "");

			im.identifier = sp.getString(IM_IDENTIFIER, "");
			im.identifierNick = sp.getString(IM_IDENTIFIER_NICK, "");
			im.usersig = sp.getString(IM_USERSIG, "");
		}

		data.user = user;
		data.im = im;
		bean.data = data;
		return bean;
	}

	public static String getUserValue(String keyword) {
		return BaseLoginBean.getUserValue(keyword);
	}

	/**
	 * The context argument is not passed on, because BaseLoginBean reads the value without one.
	 */
	public static String getUserTokenValue(Context context, String keyword) {
		return BaseLoginBean.getUserTokenValue(keyword);
	}

	public static void saveUserValue(Context context, String keyword, String value) {
		BaseLoginBean.saveUserValue(context, keyword, value);
	}

	/**
	 * LogoutHelper calls this before clearing its other stores and refreshing push.
	 */
	public static void deleteUserInfo(Context context) {
		BaseLoginBean.deleteUserInfo(context);
	}

	public static boolean isLogin() {
		return BaseLoginBean.isLogin();
	}
}
