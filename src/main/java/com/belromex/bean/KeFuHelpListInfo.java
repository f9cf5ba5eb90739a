/*
 * Describes one help list entry: an id, a name and a nested HelpItem that carries a keyword,
 * contents and a status int.
 */
package com.belromex.bean;

/**
 * 客服帮助列表实体
 */
public class KeFuHelpListInfo {

	private long id;
	private String name;
	private HelpItem helpItem;

	public HelpItem getHelpItem() {
		return helpItem;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setHelpItem(HelpItem helpItem) {
		this.helpItem = helpItem;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * HelpItem is a non-static inner class, so it can only be constructed through an enclosing
	 * KeFuHelpListInfo instance. Its id is a String, while the outer id is a long.
	 */
	public class HelpItem {
		private String id;
		private String keyWord;
		private String contents;
		private int status;

		public String getContents() {
			return contents;
		}

		public String getId() {
			return id;
		}

		public String getKeyWord() {
			return keyWord;
		}

		public int getStatus() {
			return status;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setKeyWord(String keyWord) {
			this.keyWord = keyWord;
		}

		public void setStatus(int status) {
			this.status = status;
		}

	}

}
