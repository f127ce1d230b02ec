/*
 * Login prompt for tab 1, titled 讨论交流.
 */
package com.zalletra.activity;

/**
 * 未登录时"讨论交流"页签（MainUI 第 1 页）显示的登录提示页。
 */
public class LoginActivity_three extends LoginActivity_one {
    public LoginActivity_three() {
        currentItem = 1;
        title = "讨论交流";
    }
}
