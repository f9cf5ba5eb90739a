/*
 * Holds a group-buy block: the current group, the members who have joined, and the server's
 * current time in now.
 */
package com.belromex.data;

import java.util.ArrayList;

/**
 * 拼团block
 */
public class GoGroupInfo {
	public Collective collective;// 当前拼团信息
	public ArrayList<Accounts> accounts = new ArrayList<Accounts>();// 拼团商品现有参团成员的个人信息及团购时间
	public long now;// 服务器当前时间

	public ArrayList<Accounts> getAccounts() {
		return accounts;
	}

	public Collective getCollective() {
		return collective;
	}

	public long getNow() {
		return now;
	}

	public void setAccounts(ArrayList<Accounts> accounts) {
		this.accounts = accounts;
	}

	public void setCollective(Collective collective) {
		this.collective = collective;
	}

	public void setNow(long now) {
		this.now = now;
	}

	@Override
	public String toString() {
		// The concatenation calls toString on collective and on each Accounts element, so their
		// own formats shape the output; a null collective prints as "null".
		return "GoGroupInfo{collective=" + collective + ", accounts="
				+ accounts + ", now=" + now + "}";
	}

}
