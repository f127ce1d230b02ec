package com.zalletra.utils;

import java.util.Map;

/**
 * 账号接口的表单请求：action 是相对于 ServiceUtils.SERVICE_ADDR 的路径（如 "V1/mobileLogin.do"）。
 */
public class HTTPUtils {

	/**
	 * @param method "POST" 时以表单提交 params，其余按 GET 把 params 拼在地址后
	 * @return 响应内容；失败时为 ""
	 */
	public static String httpMethod(String action, Map<String, String> params, String method) {
		String url = ServiceUtils.SERVICE_ADDR + action;
		if ("POST".equalsIgnoreCase(method)) {
			return HttpHelper.post(url, params);
		}
		try {
			String query = HttpHelper.formEncode(params);
			return HttpHelper.get(query.length() == 0 ? url : url + "?" + query);
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}
}
