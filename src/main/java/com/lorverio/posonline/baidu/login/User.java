/*
 * Plain holder for one saved login, with a no-argument constructor and one that sets all seven
 * fields, plus getters and setters that check nothing.
 */
package com.lorverio.posonline.baidu.login;

/** A saved login, one row of user_table (see UserSqlOperat). */
public class User {

	private int status; // 1 = account login, 2 = IMEI login
	private String user_account;
	private String imeiNo;
	private String pwd;
	private String user_id;
	private long createTime;
	/**
	 * Kept separately from status, and nothing in this class relates the two values.
	 */
	private int login_type;

	public User() {
	}

	/**
	 * The arguments go in field order. Several neighbouring parameters are Strings, so swapping
	 * account, IMEI, password or user id still compiles.
	 */
	public User(int status, String user_account, String imeiNo, String pwd,
			String user_id, long createTime, int login_type) {
		this.status = status;
		this.user_account = user_account;
		this.imeiNo = imeiNo;
		this.pwd = pwd;
		this.user_id = user_id;
		this.createTime = createTime;
		this.login_type = login_type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUser_account() {
		return user_account;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	public String getImeiNo() {
		return imeiNo;
	}

	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getLogin_type() {
		return login_type;
	}

	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}
}
