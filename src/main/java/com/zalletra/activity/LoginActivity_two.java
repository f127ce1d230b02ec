/*
 * Login prompt for tab 2, titled 作品秀.
 */
package com.zalletra.activity;

/**
 * 未登录时"作品秀"页签（MainUI 第 2 页）显示的登录提示页。
 */
public class LoginActivity_two extends LoginActivity_one {
    public LoginActivity_two() {
        currentItem = 2;
        title = "作品秀";
    }
}
