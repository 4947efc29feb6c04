/*
 * Login response bean that carries a UserLoginData payload and exposes it to BaseLoginBean as flat
 * string maps, a serialized string and token accessors. getUserInfoMap and getImInfoMap copy the
 * payload's user and im objects into maps under the key names declared here. getUserLoginInfo
 * rebuilds a bean from the user_login_token and user_login_info preferences using those same key
 * names. The token getters read from data, so data must be set, either by deserialization or
 * through getUserLoginInfo, before they are called.
 */
package com.peltebex.halomerchant.login.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import library.base.bean.BaseLoginBean;
import library.util.ObjectStringUtil;

public class UserLoginBean extends BaseLoginBean {

	/**
	 * These key names are shared by the maps below and the user_login_info preferences. Several
	 * are also written as literals in getUserInfoMap, so a rename must change both places.
	 */
	public static final String IM_IDENTIFIER = "im_identifier";
	public static final String IM_IDENTIFIER_NICK = "im_identifierNick";
	public static final String IM_USER_SIG = "im_usersig";
	public static final String JPUSH_ALIAS = "push_alias";
	public static final String JPUSH_TAGS = "push_tags";
	public static final String USER_AVATAR = "user_avatar";
	public static final String USER_AVATAR_URL = "user_avatar_url";
	public static final String USER_CITY = "user_city";
	public static final String USER_COMPANY = "user_company";
	public static final String USER_DISTRICT = "user_district";
	public static final String USER_ID = "user_id";
	public static final String USER_IS_MASTER = "user_is_master";
	public static final String USER_LAUNCH_TEXT = "user_landing_text";
	public static final String USER_NAME = "user_name";
	public static final String USER_PHONE = "user_phone";
	public static final String USER_POSITION = "user_position";
	public static final String USER_PROVINCE = "user_province";
	public static final String USER_QR_CODE_TYPE = "user_qr_code_type";
	public static final String USER_QR_CODE_URL = "user_qr_code_url";
	public static final String USER_REGION_CODE = "user_region_code";
	public static final String USER_REGION_NAME = "user_region_name";
	public static final String USER_SEX = "user_sex";

	public UserLoginData data;

	/**
	 * 用户信息
	 * */
	@Override
	public Map<String, String> getUserInfoMap() {
		// Every value starts as an empty string except is_master, which starts as "0". A missing
		// user or qr_code object therefore still produces every key.
		Map<String, String> map = new HashMap<String, String>();
		String mid = "";
		String username = "";
		String company = "";
		String position = "";
		String avatar = "";
		String qrType = "";
		String qrUrl = "";
		String region_code = "";
		String city = "";
		String avatar_url = "";
		String landing_text = "";
		String is_master = "0";
		// When there is no data at all, the method returns null rather than an empty map.
		if (data != null) {
			if (data.user != null) {
				mid = data.user.mid;
				username = data.user.username;
				company = data.user.company;
				position = data.user.position;
				avatar = data.user.avatar;
				region_code = data.user.region_code;
				city = data.user.city;
				avatar_url = data.user.avatar_url;
				landing_text = data.user.landing_text;
				is_master = data.user.is_master;
				if (data.user.qr_code != null) {
					qrType = data.user.qr_code.type;
					qrUrl = data.user.qr_code.url;
				}
			}
			// Push tags and alias are copied as they are and may be null. The IM values fall back
			// to empty strings when im is absent.
			String push_tags = data.push_tags;
			String push_alias = data.push_alias;
			String im_identifier = "";
			String im_identifierNick = "";
			String im_usersig = "";
			if (data.im != null) {
				im_identifier = data.im.identifier;
				im_identifierNick = data.im.identifierNick;
				im_usersig = data.im.usersig;
			}
			map.put(USER_ID, mid);
			map.put(USER_NAME, username);
			map.put("user_company", company);
			map.put("user_position", position);
			map.put("user_avatar", avatar);
			map.put("user_region_code", region_code);
			map.put("user_city", city);
			map.put("user_avatar_url", avatar_url);
			map.put("user_landing_text", landing_text);
			map.put(USER_IS_MASTER, is_master);
			map.put("push_tags", push_tags);
			map.put("push_alias", push_alias);
			map.put("user_qr_code_type", qrType);
			map.put("user_qr_code_url", qrUrl);
			map.put("im_identifier", im_identifier);
			map.put("im_identifierNick", im_identifierNick);
			map.put("im_usersig", im_usersig);
			return map;
		}
		return null;
	}

	/**
	 * IM账号信息
	 */
	@Override
	public Map<String, String> getImInfoMap() {
		// Unlike ImBean.getImInfoMap, all three keys are put every time, holding empty strings
		// when the im object is missing.
		Map<String, String> map = new HashMap<String, String>();
		String im_identifier = "";
		String im_identifierNick = "";
		String im_usersig = "";
		if (data.im != null) {
			im_identifier = data.im.identifier;
			im_identifierNick = data.im.identifierNick;
			im_usersig = data.im.usersig;
		}
		map.put("im_identifier", im_identifier);
		map.put("im_identifierNick", im_identifierNick);
		map.put("im_usersig", im_usersig);
		return map;
	}

	/**
	 * 转成字符串
	 * */
	@Override
	public String changeUserInfoToString() {
		// Only the payload is turned into a string, through ObjectStringUtil. Null data gives
		// null.
		if (data != null) {
			return ObjectStringUtil.objectToString(data);
		}
		return null;
	}

	@Override
	public UserLoginBean getUserLoginInfo(Context context) {
		// Tokens come from the user_login_token preferences and profile fields from
		// user_login_info. Missing entries default to empty strings. Push, IM and QR fields are
		// not restored and stay null.
		SharedPreferences token_sp = context.getSharedPreferences("user_login_token", Context.MODE_PRIVATE);
		UserLoginBean bean = new UserLoginBean();
		UserLoginData d = new UserLoginData();
		d.token = token_sp.getString("login_token", "");
		d.up_token = token_sp.getString("up_token", "");
		SharedPreferences sp = context.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
		d.user = new UserData();
		d.user.mid = sp.getString(UserLoginBean.USER_ID, "");
		d.user.username = sp.getString(UserLoginBean.USER_NAME, "");
		d.user.company = sp.getString(UserLoginBean.USER_COMPANY, "");
		d.user.position = sp.getString(UserLoginBean.USER_POSITION, "");
		d.user.avatar = sp.getString(UserLoginBean.USER_AVATAR, "");
		d.user.region_code = sp.getString(UserLoginBean.USER_REGION_CODE, "");
		d.user.city = sp.getString(UserLoginBean.USER_CITY, "");
		d.user.avatar_url = sp.getString(UserLoginBean.USER_AVATAR_URL, "");
		d.user.landing_text = sp.getString(UserLoginBean.USER_LAUNCH_TEXT, "");
		// Here is_master defaults to an empty string, not the "0" used in getUserInfoMap.
		d.user.is_master = sp.getString(UserLoginBean.USER_IS_MASTER, "");
		bean.data = d;
		return bean;
	}

	@Override
	public String getUserTokenValue() {
		// Empty and null tokens are both reported as null, so callers only need to test for null.
		if (!TextUtils.isEmpty(data.token)) {
			return data.token;
		}
		return null;
	}

	@Override
	public String getUpToken() {
		// Applies the same empty-to-null rule as getUserTokenValue.
		if (!TextUtils.isEmpty(data.up_token)) {
			return data.up_token;
		}
		return null;
	}
}
