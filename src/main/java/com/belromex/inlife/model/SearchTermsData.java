/*
 * Carries two lists of search terms. The list getters and the term and id getters return empty
 * values in place of null, while the highlighted form and the count come back as stored.
 */
package com.belromex.inlife.model;

import java.util.ArrayList;
import java.util.List;

public class SearchTermsData {
	private List<SearchTerm> searchTermList;
	private List<SearchTerm> searchUserTermList;
	
	public List<SearchTerm> getSearchTermList() {
		// The empty list is new on each call and is never stored, so changes made to it are lost.
		if(searchTermList == null){
			return new ArrayList<>();
		}
		return searchTermList;
	}
	public List<SearchTerm> getSearchUserTermList() {
		if(searchUserTermList == null){
			return new ArrayList<>();
		}
		return searchUserTermList;
	}

	public void setSearchTermList(List<SearchTerm> searchTermList) {
		this.searchTermList = searchTermList;
	}
	
	public void setSearchUserTermList(List<SearchTerm> searchUserTermList) {
		this.searchUserTermList = searchUserTermList;
	}


	public static class SearchTerm{
		private String term;
		private String id;
		private String highlightTerm;
		/**
		 * A primitive, so it reads 0 when it was never set.
		 */
		private int count;
		
		public String getTerm() {
			if(term == null){
				return "";
			}
			return term;
		}
		
		public String getId() {
			if(id == null){
				return "";
			}
			return id;
		}
		
		public String getHighlightTerm() {
			// Can return null, unlike getTerm and getId.
			return highlightTerm;
		}
		
		public int getCount() {
			return count;
		}
		public void setTerm(String term) {
			this.term = term;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setHighlightTerm(String highlightTerm) {
			this.highlightTerm = highlightTerm;
		}
		public void setCount(int count) {
			this.count = count;
		}

	}

}
