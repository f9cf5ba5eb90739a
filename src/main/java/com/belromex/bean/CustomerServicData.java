/*
 * Wraps a single CustomerServiceVo that is created eagerly, so the field starts non-null.
 */
package com.belromex.bean;

public class CustomerServicData {

	public CustomerServiceVo customerServiceVo = new CustomerServiceVo();

}
