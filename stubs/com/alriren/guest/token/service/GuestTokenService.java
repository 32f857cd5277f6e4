/* Stand-in for the maker's outside service: keeps the guest token last obtained for each portal company. */
package com.alriren.guest.token.service;

import com.alriren.guest.token.bean.ResponseGuest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GuestTokenService {

	public ResponseGuest getToken(long companyId) {
		return _tokens.get(companyId);
	}

	public void setToken(long companyId, ResponseGuest responseGuest) {
		_tokens.put(companyId, responseGuest);
	}

	private final Map<Long, ResponseGuest> _tokens = new ConcurrentHashMap<>();

}
