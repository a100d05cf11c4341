package com.solvanor.android.utils;

import java.util.HashMap;

public class ErrorMessages {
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

    public static String getMessage(String key) {
        return messages.get(key);
    }
}
