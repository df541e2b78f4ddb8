/*
 * Keeps process-wide static state: the session's user id, XMPP connection fields and token, plus a
 * base address and the relative API paths appended to it. Every field is public and non-final, so
 * any class can read or overwrite it. Nothing here sets the session fields, so they stay 0 or null
 * until something assigns them.
 */
package com.selmerix.Impl;

public class Impl {
	public static int userid;
	public static String xmpp_port;
	public static String xmpp_host;
	public static String xmpp_jid;
	public static String xmpp_pwd;
	public static String xmpp_server;
	public static String token;

	/**
	 * Ends with a slash, while none of the paths below starts with one. A full address is
	 * therefore built as SITE + path, for example SITE + login.
	 */
	public static String SITE = "http://data.service.example/oserver/";


	public static String login = "api/d/login"; // 0登录

	public static String find_acquire = "api/d/verify_code"; // 1忘记密码验证码

	public static String home_question = "api/d/question"; //3 医生首页提交问题

	public static String answer = "api/d/question/detail"; // 2答案列表

	public static String consult = "api/d/info_consultation"; //4 资讯咨询

	public static String forget = "api/d/modify_password"; //5 忘记密码

	public static String myqrcode = "api/d/qrcode"; //6 我的二维码

	public static String my_field = "api/d/complex"; //7 我的综合

	public static String my_geren = "api/d/myinfo"; //8 我的个人信息

	public static String my_geren_alter = "api/d/myinfo/alter"; //9 我的个人信息修改

	public static String my_zonghe_pingjia = "api/d/complex_review"; //10 我的综合-评价

	public static String my_zonghe_tuijian = "api/d/project/recommend"; //11 我的综合-推荐项目

	public static String my_field_about = "api/d/about"; //12 我的综合-关于项目

	public static String my_field_fankui = "api/d/feedback"; //13 我的综合-意见反馈

	public static String my_field_shoucang = "api/d/favoritelist"; //14 我的综合-我的收藏

	public static String my_field_huodong = "api/d/hospital/events"; //15 我的综合-精英汇活动

	public static String my_field_shuoming = "api/d/instructions"; //16 我的综合-使用说明

	public static String init = "api/d/initialize"; //17 初始化

	public static String manage = "api/d/customer"; //18 客户管理

	public static String zixunList = "api/d/informationlist"; //19 资讯列表

	public static String tongzhiList = "api/d/notify/list";//20 通知列表

	/**
	 * Uses the same path as answer, so both names reach one endpoint.
	 */
	public static String jiedaDating = "api/d/question/detail";//21 解答大厅

	public static String Myjieda = "api/d/question/reply"; //22 我的解答

	public static String save = "api/d/collect"; //23我的收藏

	public static String update = "api/d/version"; //24升级

	public static String liaocheng = "api/d/treatment"; //25疗程
}
