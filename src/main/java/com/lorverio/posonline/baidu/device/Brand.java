package com.lorverio.posonline.baidu.device;

/** One car brand of the brand_table cache: the server's brand id and name, and when it was cached. */
public class Brand {

	private int brandId;
	private String brandName;
	/**
	 * Only set through setCreateDT. The two-argument constructor leaves it at 0, and there is no
	 * getter.
	 */
	private long createDT;

	public Brand() {
	}

	public Brand(int brandId, String brandName) {
		this.brandId = brandId;
		this.brandName = brandName;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setCreateDT(long createDT) {
		this.createDT = createDT;
	}
}
