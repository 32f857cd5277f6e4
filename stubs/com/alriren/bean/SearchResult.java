/* Stand-in for the maker's outside bean: one result of a search. */
package com.alriren.bean;

public class SearchResult {

	public SearchResult(String idSearchResult, String type) {
		this.idSearchResult = idSearchResult;
		this.type = type;
	}

	public String getIdSearchResult() {
		return idSearchResult;
	}

	public String getType() {
		return type;
	}

	private final String idSearchResult;
	private final String type;

}
