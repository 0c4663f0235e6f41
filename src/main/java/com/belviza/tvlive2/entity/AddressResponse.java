/*
 * Holds a server reply as a string return code plus a CountryDataEntity payload. Both are read and
 * written through plain getters and setters, with no checks.
 */
package com.belviza.tvlive2.entity;

import com.ralredor.tvcore.entity.CountryDataEntity;

public class AddressResponse {
	/**
	 * 返回码
	 */
	private String code;
	/**
	 * 返回的数据对象
	 */
	private CountryDataEntity data;

	public String getCode() {
		return code;
	}

	public CountryDataEntity getData() {
		return data;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(CountryDataEntity data) {
		this.data = data;
	}

}
