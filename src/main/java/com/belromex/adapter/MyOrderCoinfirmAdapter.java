package com.belromex.adapter;

/**
 * @description 确认订单adapter
 */

public class MyOrderCoinfirmAdapter {
}
