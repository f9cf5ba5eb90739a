/*
 * Plain holder of a logistics type code and name, with no JSON parsing.
 */
package com.belromex.bean;

//物流表
public class LogisticsInfo {
    public int type;
    public String name;
}
