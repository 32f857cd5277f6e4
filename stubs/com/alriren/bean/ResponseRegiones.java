/* Stand-in for the maker's outside bean: the API's answer with the regions. */
package com.alriren.bean;

public class ResponseRegiones extends Response {

	public ResponseRegiones(String code, Result result) {
		super(code, result);
	}

}
