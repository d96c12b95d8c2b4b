package com.lorrodor.apps.yue.view.personal1;

/** 登录后账号尚无手机号时打开的绑定手机页面：即 NGO_Bind_Phone。 */
public class NGO_Bind_PhoneNumber extends NGO_Bind_Phone {
}
