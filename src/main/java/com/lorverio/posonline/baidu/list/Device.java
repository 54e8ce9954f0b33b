/*
 * Plain data holder for one tracked terminal: its identity, last known position and address,
 * battery, speed, online status, alarm and the user's follow flag. Only setters fill it and only
 * getters read it. ItemAdapter reads these values to draw each list row and updates the follow
 * flag after a successful follow request.
 */
package com.lorverio.posonline.baidu.list;

/**
 * 定位信息实体类
 */
public class Device {

	// 终端类型ID
	private int terTypeID;

	// 设备IMEI编号
	private String imeiNo;

	// 定位类型
	private String locateType;

	// 大概位置
	private String address;

	// 设备所处位置经度
	private double lon;

	// 设备所处位置纬度
	private double lat;

	// 终端类型名称
	private String terTypeName;

	// 终端ID
	private int terId;

	// 终端名称
	private String terName;

	// 设备最后定位时间
	private long LastCmdDt;

	// 停留时间
	private String stopDt;

	// 设备是否被关注 1：是 0：否
	private int follow;

	// 当前速度
	private float rate;

	// 当期电量
	private int powerRate;

	// 在线状态
	private int terUseStatuse;

	// 告警内容
	private String alarmContent;

	// 告警时间
	private long alarmDt;

	// 创建时间
	private long createDt;

	// 到期时间
	private long expirationDT;

	public int getTerTypeID() {
		return terTypeID;
	}

	public void setTerTypeID(int terTypeID) {
		this.terTypeID = terTypeID;
	}

	public String getImeiNo() {
		return imeiNo;
	}

	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

	public String getLocateType() {
		return locateType;
	}

	public void setLocateType(String locateType) {
		this.locateType = locateType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Longitude and latitude are kept as doubles exactly as set; this class applies no range check
	 * or coordinate conversion.
	 */
	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getTerTypeName() {
		return terTypeName;
	}

	public void setTerTypeName(String terTypeName) {
		this.terTypeName = terTypeName;
	}

	/**
	 * The stop duration is kept as a String, unlike the other time fields, which are long values;
	 * it is stored and returned without parsing.
	 */
	public String getStopDt() {
		return stopDt;
	}

	public void setStopDt(String stopDt) {
		this.stopDt = stopDt;
	}

	public int getTerId() {
		return terId;
	}

	public void setTerId(int terId) {
		this.terId = terId;
	}

	public String getTerName() {
		return terName;
	}

	public void setTerName(String terName) {
		this.terName = terName;
	}

	/**
	 * ItemAdapter reads 0 as not followed and 1 as followed when picking the star background, and
	 * sends the opposite value when the button is pressed.
	 */
	public int getFollow() {
		return follow;
	}

	/**
	 * The adapter's handler calls this after the server confirms a follow change, for every device
	 * with the clicked terId.
	 */
	public void setFollow(int follow) {
		this.follow = follow;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public int getPowerRate() {
		return powerRate;
	}

	public void setPowerRate(int powerRate) {
		this.powerRate = powerRate;
	}

	/**
	 * ItemAdapter maps values 0 to 4 to status icons, and 1 and 2 share one icon. Any other value
	 * leaves a recycled row showing its previous icon.
	 */
	public int getTerUseStatuse() {
		return terUseStatuse;
	}

	public void setTerUseStatuse(int terUseStatuse) {
		this.terUseStatuse = terUseStatuse;
	}

	public String getAlarmContent() {
		return alarmContent;
	}

	public void setAlarmContent(String alarmContent) {
		this.alarmContent = alarmContent;
	}

	public long getAlarmDt() {
		return alarmDt;
	}

	public void setAlarmDt(long alarmDt) {
		this.alarmDt = alarmDt;
	}
	
	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	public long getExpirationDT() {
		return expirationDT;
	}

	public void setExpirationDT(long expirationDT) {
		this.expirationDT = expirationDT;
	}
	
	/**
	 * ItemAdapter passes this long to TimeUtil.getStringFromLong to show the last report time on
	 * each row.
	 */
	public long getLastCmdDt() {
		return LastCmdDt;
	}

	/**
	 * The backing field is spelled with a capital L, so the assignment needs no "this." even
	 * though the parameter is named lastCmdDt.
	 */
	public void setLastCmdDt(long lastCmdDt) {
		LastCmdDt = lastCmdDt;
	}

	/**
	 * Builds a one-line debug string of the fields by concatenation; null strings appear as
	 * "null".
	 */
	@Override
	public String toString() {
		return "Device [terTypeID=" + terTypeID + ", imeiNo=" + imeiNo
				+ ", locateType=" + locateType + ", address=" + address
				+ ", lon=" + lon + ", lat=" + lat + ", terTypeName="
				+ terTypeName + ", stopDt=" + stopDt + ", terId=" + terId
				+ ", terName=" + terName + ", follow=" + follow + ", rate="
				+ rate + ", powerRate=" + powerRate + ", terUseStatuse="
				+ terUseStatuse + ", alarmContent=" + alarmContent
				+ ", alarmDt=" + alarmDt + ", createDt=" + createDt
				+ ", ExpirationDT=" + expirationDT + "]";
	}
}
