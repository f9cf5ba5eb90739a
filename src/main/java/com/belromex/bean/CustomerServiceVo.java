/*
 * Parses customer service contact details (day, time, message and phone) from JSON into a new
 * object on each create call. getInfo supplies a lazily created shared instance used only as the
 * factory.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;
import org.kymjs.kjframe.utils.StringUtils;

public class CustomerServiceVo extends Entity implements
		Builder<CustomerServiceVo> {

	private static CustomerServiceVo customerServiceVo;

	public static Builder<CustomerServiceVo> getInfo() {
		if (customerServiceVo == null) {
			customerServiceVo = new CustomerServiceVo();
		}
		return customerServiceVo;
	}

	/**
	 * These fields are package-private, so classes in this package can write them directly and
	 * bypass the setters.
	 */
	String day, time, msg, phone;

	public String getDay() {
		// Only day is normalised: a value that StringUtils.isEmpty rejects reads as "", while the
		// other getters return the stored value as is.
		if (StringUtils.isEmpty(day)) {
			return "";
		}
		return day;
	}

	public String getMsg() {
		return msg;
	}

	public String getPhone() {
		return phone;
	}

	public String getTime() {
		return time;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public CustomerServiceVo create(JSONObject jsonObject) {
		CustomerServiceVo customerServiceVo = new CustomerServiceVo();
		customerServiceVo.day = jsonObject.optString("day");
		customerServiceVo.time = jsonObject.optString("time");
		customerServiceVo.msg = jsonObject.optString("msg");
		customerServiceVo.phone = jsonObject.optString("phone");
		return customerServiceVo;
	}

}
