/*
 * Holds invoice choices as plain fields; create reads only name and type from JSON, clone copies
 * another instance in, and clear resets by cloning a fresh one, while getInfo lazily makes one
 * shared builder.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public  class InvoiceInfo extends Entity  implements Entity.Builder<InvoiceInfo> {
	private static InvoiceInfo info;
	public String name;
	public String type;
	/** The invoice form's fields (InvoiceInformationFragment): "1" personal, "2" company; supporter 1 paper, 2 electronic. */
	public String invoiceType;
	public int invoiceSupporter;
	public boolean isNeedInvoice;
	public String invoice, invoiceTitle, invoiceContext, taxCode, telephone, companyAddress, receiverMobile, receiverEmail;

	/** Takes every field of the other one. */
	public void clone(InvoiceInfo other) {
		// other must not be null; any field added to the class must also be copied here, or clear
		// will leave it unchanged.
		name = other.name;
		type = other.type;
		invoiceType = other.invoiceType;
		invoiceSupporter = other.invoiceSupporter;
		isNeedInvoice = other.isNeedInvoice;
		invoice = other.invoice;
		invoiceTitle = other.invoiceTitle;
		invoiceContext = other.invoiceContext;
		taxCode = other.taxCode;
		telephone = other.telephone;
		companyAddress = other.companyAddress;
		receiverMobile = other.receiverMobile;
		receiverEmail = other.receiverEmail;
	}

	/** Empties every field. */
	public void clear() {
		// Copying a new instance sets strings to null, invoiceSupporter to 0 and isNeedInvoice to
		// false.
		clone(new InvoiceInfo());
	}
	public static Builder<InvoiceInfo> getInfo() {
		if(info == null){
			info = new InvoiceInfo();
		}
		return info;
	}
	
	@Override
	public InvoiceInfo create(JSONObject json) {
		InvoiceInfo info = new InvoiceInfo();
		info.name = json.optString("name");
		info.type = json.optString("type");
		return info;
	}

}
