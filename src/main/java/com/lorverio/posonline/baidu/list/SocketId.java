/*
 * Plain holder for one stored push message: id, user id, title, content, type and time, each with
 * a getter and setter and no logic.
 */
package com.lorverio.posonline.baidu.list;

/** A stored push message, one row of SocketId_table (see utils.sqlSocket). */
public class SocketId {

	/**
	 * Every field starts as null and nothing here checks or converts values, so the code that
	 * fills a SocketId decides each format.
	 */
	private String _id;
	private String userid;
	private String title;
	private String content;
	private String type;
	private String time;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
