package com.zalletra.bean;

/**
 * ParseUtils.parseStayInfo 的解析目标。
 */
public class TestModel {
}
