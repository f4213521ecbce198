/*
 * Key names under which login results and user settings are stored in shared preferences, plus a
 * few value codes for sex and user type.
 */
package com.example.driver.driverclient.constant;

public class SHPKey {
	public static final String FRIST_RUN = "";
	// 登录成功，保存到本地的数据
	public static final String USER_ID = "id";

	/**
	 * The user type codes at the bottom, BUSI_USER and PERSON_USER, are the strings "1" and "2",
	 * not ints.
	 */
	public static final String USER_TYPE = "user_type";

	public static final String IS_CHECK = "is_check";

	public static final String IS_REGIEST_PAYED = "is_pay";

	public static final String LOCATION_STATE = "location_state";
	
	public static final String USER_NAME = "user_name";

	public static final String USER_PASSWORD = "user_password";

	public static final String REMEMBER_PASSWORD = "remember_password";

	/**
	 * Constant.getChatName reads this key to build the chat login name.
	 */
	public static final String USER_PHONE = "user_phone";

	public static final String USER_SEX = "user_sex";

	public static final String USER_HEAD = "user_head";

	public static final String REGIEST_PAY = "regiest_pay";

	/**
	 * Four numbered image slots, image_1 to image_4.
	 */
	public static final String IMAGE1 = "image_1";
	public static final String IMAGE2 = "image_2";
	public static final String IMAGE3 = "image_3";
	public static final String IMAGE4 = "image_4";
	// 性别相关
	public static final String SEX_WOMAN = "f";
	/**
	 * SEX_WOMAN and SEX_MAN are one-letter values, not key names like most entries here.
	 */
	public static final String SEX_MAN = "m";
	// 公司用户: 1
	public static final String BUSI_USER = "1";

	// 个人用户: 2
	public static final String PERSON_USER = "2";

}
