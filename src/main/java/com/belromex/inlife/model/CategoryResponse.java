/*
 * Holds a list of categories, and each category can nest children in its own sub-list to form a
 * tree of any depth. The getters for the lists, the id and the name return empty values in place
 * of null, so callers can iterate or compare without null checks. All other fields come back
 * exactly as set.
 */
package com.belromex.inlife.model;

import java.util.ArrayList;
import java.util.List;

public class CategoryResponse {
	private List<CategoryInfo> list;
	
	public List<CategoryInfo> getList() {
		// A missing list yields a new empty list on each call, and that list is not stored, so
		// items added to it are lost.
		if(list == null){
			return new ArrayList<>();
		}
		return list;
	}

	public void setList(List<CategoryInfo> list) {
		this.list = list;
	}

	public static class CategoryInfo{
		private String name;
		private String icon;
		private String id;
		private String parentId;
		private boolean leaf;
		/**
		 * A plain flag that defaults to false and is not linked to any other field.
		 */
		private boolean selected;
		private String level;
		private String type;
		private String rootId;
		private String status;
		private String flag;
		private String path;
		private String pathName;
		private String accountId;
		private List<CategoryInfo> subList;


		public String getAccountId() {
			return accountId;
		}

		public void setAccountId(String accountId) {
			this.accountId = accountId;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getId() {
			// Returns "" for a missing id but leaves the field null.
			if(id == null){
				return "";
			}
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public boolean isLeaf() {
			return leaf;
		}

		public void setLeaf(boolean leaf) {
			this.leaf = leaf;
		}

		public String getName() {
			// Unlike getId, this writes "" back into the field, so later reads see "" as well.
			if(name == null){
				name = "";
			}
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getParentId() {
			return parentId;
		}

		public void setParentId(String parentId) {
			this.parentId = parentId;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getRootId() {
			return rootId;
		}

		public void setRootId(String rootId) {
			this.rootId = rootId;
		}


		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getPathName() {
			return pathName;
		}

		public void setPathName(String pathName) {
			this.pathName = pathName;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}


		public List<CategoryInfo> getSubList() {
			// Same rule as getList: adding to the returned empty list does not attach it to this
			// category, so call setSubList to keep children.
			if (subList == null ){
				return new ArrayList<>();
			}
			return subList;
		}

		public void setSubList(List<CategoryInfo> subList) {
			this.subList = subList;
		}
	}
}
