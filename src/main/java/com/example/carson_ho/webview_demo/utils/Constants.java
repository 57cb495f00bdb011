package com.example.carson_ho.webview_demo.utils;

/** The publisher's details that the privacy policy shows. */
public class Constants {
    /**
     * YssmTest checks that the policy text shows all three values.
     */
    public static final String Company = "示例游戏有限公司";
    public static final String Email = "privacy@example.com";
    public static final String Date = "2026年12月12日";
}
