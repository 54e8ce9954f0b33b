/*
 * Holds one device's terminal, SIM, contact and vehicle details as plain fields with getters and
 * setters. DetailSqlOperat fills it from detail_table and writes it back column by column. The
 * three time values and the two dates are kept as long values, while the table stores them as
 * text. A default 0 is stored as "0" and stays 0 when read back. guardianNo has no matching
 * column, so it is never saved or loaded.
 */
package com.lorverio.posonline.baidu.device;

public class DeviceDetails {
	/**
	 * Copied to the id column, which is separate from the table's own _id row key.
	 * deleteDetailTable uses _id, so this value can't be used to delete a row.
	 */
	private int id;//终端编号
	private String barndCarVersion;//车辆品牌版本名称
	private String terTypeId;//终端类型id
	private String terName;//终端名称
	private String terType;//终端型号
	/**
	 * Serves as the lookup key for every select, update and existence check in DetailSqlOperat.
	 */
	private String imeiNo;//imei号
	private String simNo;//SIM卡号
	/**
	 * Remains 0 when unset. DetailSqlOperat only parses stored text longer than one character, so
	 * the 0 round-trips unchanged.
	 */
	private long regDt;//注册日期
	private long expirationDt;//设备到期时间
	private String contactName;//联系人
	private String contactTel;//联系电话
	private String remark;
	/**
	 * updateCarTable writes this column as a literal integer rather than a bound argument.
	 */
	private int brandId;//车辆品牌id
	private String carTypeName;//车型名称
	private String carNum;//车牌号码
	private String carColor;//车辆颜色
	private long setupTime;//终端激活时间毫秒
	/**
	 * Capitalized unlike the other fields, so its setter assigns it without this. The same holds
	 * for UpdateTime.
	 */
	private long CreateTime;
	private long UpdateTime;
	private String carVin;
	private String carDisplacement;//车辆排量
	private String regCertificateNumber;//登记证编号
	private String engineNumber;//发动机号
	/**
	 * No detail_table column exists for this field, so its value is lost on a round trip through
	 * the database.
	 */
	private String guardianNo;
	public String getBarndCarVersion() {
		return barndCarVersion;
	}
	public void setBarndCarVersion(String barndCarVersion) {
		this.barndCarVersion = barndCarVersion;
	}
	public String getTerTypeId() {
		return terTypeId;
	}
	public void setTerTypeId(String terTypeId) {
		this.terTypeId = terTypeId;
	}
	public String getTerName() {
		return terName;
	}
	public void setTerName(String terName) {
		this.terName = terName;
	}
	public String getTerType() {
		return terType;
	}
	public void setTerType(String terType) {
		this.terType = terType;
	}
	public String getImeiNo() {
		return imeiNo;
	}
	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}
	public String getSimNo() {
		return simNo;
	}
	public void setSimNo(String simNo) {
		this.simNo = simNo;
	}
	public long getRegDt() {
		return regDt;
	}
	public void setRegDt(long regDt) {
		this.regDt = regDt;
	}
	public long getExpirationDt() {
		return expirationDt;
	}
	public void setExpirationDt(long expirationDt) {
		this.expirationDt = expirationDt;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getContactTel() {
		return contactTel;
	}
	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getBrandId() {
		return brandId;
	}
	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	public String getCarTypeName() {
		return carTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getCarColor() {
		return carColor;
	}
	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}
	public long getSetupTime() {
		return setupTime;
	}
	public void setSetupTime(long setupTime) {
		this.setupTime = setupTime;
	}
	public long getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(long createTime) {
		CreateTime = createTime;
	}
	public long getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(long updateTime) {
		UpdateTime = updateTime;
	}
	public String getCarVin() {
		return carVin;
	}
	public void setCarVin(String carVin) {
		this.carVin = carVin;
	}
	public String getCarDisplacement() {
		return carDisplacement;
	}
	public void setCarDisplacement(String carDisplacement) {
		this.carDisplacement = carDisplacement;
	}
	public String getRegCertificateNumber() {
		return regCertificateNumber;
	}
	public void setRegCertificateNumber(String regCertificateNumber) {
		this.regCertificateNumber = regCertificateNumber;
	}
	public String getEngineNumber() {
		return engineNumber;
	}
	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}
	
	public String getGuardianNo() {
		return guardianNo;
	}
	public void setGuardianNo(String guardianNo) {
		this.guardianNo = guardianNo;
	}
	/**
	 * Lists every field except guardianNo.
	 */
	@Override
	public String toString() {
		return "DeviceDetails [id=" + id + ", barndCarVersion="
				+ barndCarVersion + ", terTypeId=" + terTypeId + ", terName="
				+ terName + ", terType=" + terType + ", imeiNo=" + imeiNo
				+ ", simNo=" + simNo + ", regDt=" + regDt + ", expirationDt="
				+ expirationDt + ", contactName=" + contactName
				+ ", contactTel=" + contactTel + ", remark=" + remark
				+ ", brandId=" + brandId + ", carTypeName=" + carTypeName
				+ ", carNum=" + carNum + ", carColor=" + carColor
				+ ", setupTime=" + setupTime + ", CreateTime=" + CreateTime
				+ ", UpdateTime=" + UpdateTime + ", carVin=" + carVin
				+ ", carDisplacement=" + carDisplacement
				+ ", regCertificateNumber=" + regCertificateNumber
				+ ", engineNumber=" + engineNumber + "]";
	}
}
