/*
 * Callback to advance registration by phone number or by email.
 */
package com.zalletra.interfaces;

public interface IRegNext {

	public void handleRegNext(String cellPhone,String number); //手机号下一步
	public void handleRegNext(String email);//邮箱下一步
}
