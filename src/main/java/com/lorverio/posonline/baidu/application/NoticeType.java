package com.lorverio.posonline.baidu.application;

/** One received push message as listed in the notice pop-up: title and content. */
public class NoticeType {

	/**
	 * A plain holder; both fields start as null.
	 */
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
