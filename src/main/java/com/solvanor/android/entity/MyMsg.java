/*
 * Plain bean for one message: a numeric id and a separate string message id, a title, body, time,
 * icon, image and link, plus a read flag. It only stores values, with no parsing or checks.
 */
package com.solvanor.android.entity;

public class MyMsg {
	/**
	 * Separate from msgId: this one is an int while msgId is a string, so the two are set
	 * independently.
	 */
	private int id;
	/**
	 * 消息内容
	 */
	private String msgContent;
	/**
	 * 消息图标
	 */
	private String msgIcon;
	/**
	 * 消息ID
	 */
	private String msgId;
	/**
	 * 消息的图片
	 */
	private String msgImage;
	/**
	 * 已读未读
	 */
	private boolean msgState;
	/**
	 * 消息生成时间
	 */
	private String msgTime;
	/**
	 * 标题
	 */
	private String msgTitle;
	/**
	 * 包含的链接地址
	 */
	private String msgUrl;

	public int getId() {
		return id;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgIcon() {
		return msgIcon;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getMsgImage() {
		return msgImage;
	}

	/**
	 * Returns the read flag, which is false until setMsgState is called.
	 */
	public boolean getMsgState() {
		return msgState;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgIcon(String msgIcon) {
		this.msgIcon = msgIcon;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgImage(String msgImage) {
		this.msgImage = msgImage;
	}

	public void setMsgState(boolean msgState) {
		this.msgState = msgState;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}
}
