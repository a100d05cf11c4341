/*
 * Holds two static tables that turn server result codes, given as decimal strings such as "103",
 * into Chinese text for display. Both maps are filled once in static initializers when the class
 * loads, and afterwards they are only read, through getMessage and getDetailMessage. messages
 * holds a shorter set of user-facing texts. detailMessages covers more codes and sometimes words
 * them differently: 157, 158, 159 and 161 share one text in messages, but each has its own text in
 * detailMessages. A code can appear in one table and not the other, such as "249" only in messages
 * and "100" only in detailMessages.
 */
package com.solvanor.android.utils;

import java.util.HashMap;

public class ErrorMessages {
    /**
     * Filled only by the static block that follows and never written after that.
     */
    private static HashMap<String, String> messages;
    static {
        messages = new HashMap<String, String>();

        messages.put("102", "账号不存在");
        messages.put("103", "密码错误");
        messages.put("104", "显示默认图片");
        // 修改密码
        messages.put("107", "密码更新失败，系统错误");
        messages.put("108", "用户手机号有误");
        messages.put("110", "原密码错误");
        messages.put("111", "显示默认图片");
        messages.put("112", "暂无返回结果");
        // 注册
        messages.put("152", "您的信息已注册，立即登录或修改信息");
        messages.put("153", "您的账号被禁用，请联系客服");
        messages.put("154", "您的注册信息异常，请联系客服！");
        messages.put("157", "您的模板数据异常，请联系客服");
        messages.put("158", "您的模板数据异常，请联系客服");
        messages.put("159", "您的模板数据异常，请联系客服");
        messages.put("161", "您的模板数据异常，请联系客服");
        messages.put("162", "该手机号已被注册");
        messages.put("163", "注册失败，稍后再试");
        
        // Codes 203 and 204 give the same text here, so this table cannot tell them apart.
        // detailMessages keeps a separate text for each.
        messages.put("201", "验证码失效，请重新获取");
        messages.put("202", "验证码申请次数过多，请稍后再试");
        messages.put("203", "短信卡住了，稍后再试");
        messages.put("204", "短信卡住了，稍后再试");

        messages.put("207", "验证码错误");
        messages.put("208", "手机号换绑失败，稍后再试");
        messages.put("210", "验证码不正确");
        // 认证
        messages.put("249", "认证结果上传不成功，请重新认证");
        messages.put("251", "认证次数已到！");
        messages.put("252", "认证服务异常，稍后再试");
        messages.put("253", "认证结果上传不成功，请重新认证");
        messages.put("254", "暂时无法获取认证记录，稍后再试");
        messages.put("255", "您的信息有异常，请联系客服");
        // 账号激活
        messages.put("264", "您已用其他手机账号激活过，请勿重复激活");
        // 查看社保信息
        messages.put("270", "暂时无法查看社保信息");
        messages.put("274", "社保服务断连，请联系客服");
    }

    /**
     * Maps code strings to display messages. Keys are strings, so "100" matches but "0100" does not.
     */
    private static HashMap<String,String> detailMessages = new HashMap<String, String>();
    static{
        // Codes such as 100, 105 and 109 exist only in this table, so getMessage returns null for
        // them.
        detailMessages.put("100", "client_id的值为null");
        detailMessages.put("102", "账号不存在");
        detailMessages.put("103", "密码错误");
        detailMessages.put("104", "显示默认图片");
        detailMessages.put("105", "用户ID为null");
        detailMessages.put("106", "修改密码的标记有误");
        detailMessages.put("107", "密码更新失败，系统错误");
        detailMessages.put("108", "用户手机号有误");
        detailMessages.put("109", "用户id值有误");
        detailMessages.put("110", "原密码错误");
        detailMessages.put("111", "显示默认图片");
        detailMessages.put("112", "暂无返回结果");
        detailMessages.put("151", "统筹区id为null");
        detailMessages.put("152", "您的信息已注册，立即登录或修改信息");
        detailMessages.put("153", "您的账号被禁用，请联系客服");
        detailMessages.put("154", "您的注册信息异常，请联系客服！");
        detailMessages.put("155", "参保地没有与示例网对接");
        detailMessages.put("156", "网站内部更新");
        detailMessages.put("157", "您的模板数据异常，无法完成注册，请联系客服");
        detailMessages.put("158", "建模数据调取异常，请稍后再试");
        detailMessages.put("159", "未找到您的模板，请联系社保统筹区核查");
        detailMessages.put("160", "示例号生成异常");
        detailMessages.put("161", "云平台建模异常！");
        detailMessages.put("162", "该手机号已被注册");
        detailMessages.put("163", "用户注册失败，系统错误");
        detailMessages.put("201", "验证码失效，请点击重新获取");
        detailMessages.put("202", "验证码申请次数过多，请稍后再试");
        detailMessages.put("203", "短信收发器异常");
        detailMessages.put("204", "短信收发器发送失败");
        detailMessages.put("205", "缓存里没有该手机号对应的信息");
        detailMessages.put("206", "客户端验证码传输失败");
        detailMessages.put("207", "验证码错误");
        detailMessages.put("208", "手机号换绑失败，系统错误");
        detailMessages.put("209", "客户端传输手机号为null");
        // The text for 264 here differs from the one in messages.
        detailMessages.put("264", "该用户已经激活");

        detailMessages.put("251", "认证次数已到！");
        detailMessages.put("252", "认证服务器异常稍后再试");
        detailMessages.put("253", "认证结果上传失败，请重新认证");
        detailMessages.put("254", "获取认证记录失败");
        detailMessages.put("255", "用户信息更新失败请稍后再试");
        detailMessages.put("256", "保存失败，请稍后再试");
        detailMessages.put("257", "请输入反馈内容");

        detailMessages.put("210", "验证码不符");

        detailMessages.put("248", "云平台提取模板失败");

        // Entries are not in numeric order. A later put with a key already used would replace the
        // earlier message.
        detailMessages.put("115", "未设置密码");
        // 267 and 269 share one text.
        detailMessages.put("267", "认证失败");
        detailMessages.put("269", "认证失败");
        detailMessages.put("302", "session消失");
        detailMessages.put("270", "读取社保信息异常");
        detailMessages.put("271", "社保那边无此服务");
        detailMessages.put("272", "参保人不存在");
        detailMessages.put("273", "重复参保");
        detailMessages.put("274", "社保服务连接不上");
        detailMessages.put("300", "缺少参数");
    }

    /**
     * Returns null for any code missing from messages, including codes found only in
     * detailMessages such as "100". The key must match exactly, so "0103" or " 103" finds nothing.
     */
    public static String getMessage(String key) {
        return messages.get(key);
    }

    public static String getDetailMessage(String code){
        // An unknown or null code returns null, so callers need a fallback text.
        return detailMessages.get(code);
    }
}
