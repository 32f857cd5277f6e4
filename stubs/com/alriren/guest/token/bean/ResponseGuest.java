/* Stand-in for the maker's outside bean: a guest token. */
package com.alriren.guest.token.bean;

public class ResponseGuest {

	public ResponseGuest(String token_type, String access_token) {
		this.token_type = token_type;
		this.access_token = access_token;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getToken_type() {
		return token_type;
	}

	private final String access_token;
	private final String token_type;

}
