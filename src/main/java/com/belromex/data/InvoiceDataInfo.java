/*
 * Plain holder of invoice fields; no parsing or checks happen here.
 */
package com.belromex.data;

import java.util.ArrayList;

public class InvoiceDataInfo {
	public String defaultMobile;

	public int fillInvoiceSupporter;

	public String fillInvoiceType;

	public ArrayList<InvoiceInfo> invoiceCaches;
	public int sellerInvoiceSupporter;
}
