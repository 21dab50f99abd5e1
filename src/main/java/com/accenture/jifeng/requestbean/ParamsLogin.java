package com.accenture.jifeng.requestbean;

/**
 * 登录请求参数
 */
public class ParamsLogin {
}
