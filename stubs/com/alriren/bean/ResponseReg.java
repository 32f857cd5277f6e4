/* Stand-in for the maker's outside bean: the API's answer with the macro regions. */
package com.alriren.bean;

public class ResponseReg extends Response {

	public ResponseReg(String code, Result result) {
		super(code, result);
	}

}
