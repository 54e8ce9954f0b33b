/*
 * Holds one switch tag, filled either from the web service's JSON or from a tag_table row, and
 * read by the list adapter.
 */
package com.lorverio.posonline.baidu.device;

public class Tag {
	private String tagName;//开关量名称
	private String terTagId;//开关量ID
	private String tagValue;//开关量值
	private String tagCode;//开关量唯一标识
	private String imeiNo;//车辆唯一标识
	/**
	 * Kept as a long, while tag_table stores it as text of the current milliseconds.
	 */
	private long freshTime;//开关数据更新时间
	private String CmdValue;//指令序列号

	 
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public String getTerTagId() {
		return terTagId;
	}
	public void setTerTagId(String terTagId) {
		this.terTagId = terTagId;
	}
	public String getTagValue() {
		return tagValue;
	}
	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}
	public String getTagCode() {
		return tagCode;
	}
	public void setTagCode(String tagCode) {
		this.tagCode = tagCode;
	}
	public String getImeiNo() {
		return imeiNo;
	}
	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}
	public long getFreshTime() {
		return freshTime;
	}
	public void setFreshTime(long freshTime) {
		this.freshTime = freshTime;
	}
	
	public String getCmdValue() {
		return CmdValue;
	}
	public void setCmdValue(String cmdValue) {
		CmdValue = cmdValue;
	}
	/**
	 * freshTime is left out of this text.
	 */
	@Override
	public String toString() {
		 
		return "Tag [tagName=" + tagName + ", terTagId=" + terTagId
				+ ", tagValue=" + tagValue + ", tagCode=" + tagCode
				+ ", imeiNo=" + imeiNo + " CmdValue="+CmdValue+" ]";
	}
	
	/**
	 * 显示名称（逗号前的部分）
	 */
	public String showTagName()
	{
		 // A name without a comma is returned whole, "a,b" gives "a", and a null name gives "".
		 String name = "";
		 if(tagName != null)
			 name = tagName.split(",")[0];
		 return name;
	}
	
	
	
}
