/*
 * Wraps a CustomerServicData, created up front so data starts non-null.
 */
package com.belromex.bean;

public class WorkTimeInfo {

    public CustomerServicData data = new CustomerServicData();

}
