/*
 * Holds the server base addresses, certificate asset file names and a few service keys as static
 * strings that request code joins with paths. None of them is final, so any code may reassign
 * them, and strings built afterwards use the new values.
 */
package com.zalletra.utils;

/**
 * 服务器地址。每个地址都以 "/" 结尾，请求路径直接拼在后面。
 * 这些字段不是 final：LoginActivity 的切换环境按钮会把它们全部改成测试环境的地址。
 */
public class ServiceUtils {
	/** 账号接口（登录、注册、验证码、个人信息） */
	public static String SERVICE_ADDR = "http://account.prod.example/mobile/";
	/** 首页、个人中心 */
	public static String SERVICE_HOME_ADDR = "http://www.prod.example/";
	/** 课程、测评、作业、时光轴 */
	public static String SERVICE_SERVICES_ADDR = "http://services.prod.example/";
	/** 消息、群组、反馈 */
	public static String SERVICE_MSG_ADDR = "http://msg.prod.example/";
	public static String SERVICE_ADMIN_ADDR = "http://admin.prod.example/";
	public static String SERVICE_VEDIO_ADDR = "http://video.prod.example/";
	public static String SERVICE_PAY_ADDR = "http://pay.prod.example/";
	/** 订单与支付 */
	public static String SERVICE_PAYHTTPS_ADDR = "https://pay.prod.example/";
	/** 收藏 */
	public static String SERVICE_COLHTTPS_ADDR = "http://www.prod.example/";
	/** 支付接口的证书（assets 中的文件名） */
	public static String SERVICE_CERHTTPS_ADDR = "pay.prod.example.cer";
	/** 账号接口的证书（assets 中的文件名） */
	public static String SERVICE_CERHTTPS_ADDR_ACCOUNT = "account.prod.example.cer";
	/** 极光推送别名的前缀 */
	public static String SERVICE_JPUSH_CHANNID = "ZS";
	public static String SERVICE_ALIYW_APPKEY = "YOUR_ALIYW_APPKEY";
}
