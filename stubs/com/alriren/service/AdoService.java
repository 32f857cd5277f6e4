/*
 * Stand-in for the maker's outside service and its remote bus-network API: the API's data is a
 * folder (system property "ado.data", default stubs/data) with one JSON file per local company id.
 */
package com.alriren.service;

import com.alriren.bean.ApiRequest;
import com.alriren.bean.Response;
import com.alriren.bean.Response.Result;
import com.alriren.bean.ResponseReg;
import com.alriren.bean.ResponseRegiones;
import com.alriren.guest.token.bean.ResponseGuest;
import com.alriren.guest.token.service.GuestTokenService;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AdoService {

	public AdoService(GuestTokenService guestTokenService) {
		_guestTokenService = guestTokenService;
	}

	public ResponseGuest getAuthorizationTokenGuest(long companyId) {
		ResponseGuest responseGuest = new ResponseGuest("Bearer", UUID.randomUUID().toString());

		_tokens.add(responseGuest.getToken_type() + " " + responseGuest.getAccess_token());
		_guestTokenService.setToken(companyId, responseGuest);

		return responseGuest;
	}

	public Response getListaLinea(ApiRequest request) {
		Result result = _read(request);

		return new Response(_code(result, true), result);
	}

	public Response getListaParada(ApiRequest request) {
		return getListaLinea(request);
	}

	public ResponseReg getListMacroReg(ApiRequest request, String token) {
		Result result = _read(request);

		return new ResponseReg(_code(result, _tokens.contains(token)), result);
	}

	public ResponseRegiones getListRegiones(ApiRequest request, String token) {
		Result result = _read(request);

		return new ResponseRegiones(_code(result, _tokens.contains(token)), result);
	}

	private String _code(Result result, boolean authorized) {
		if (!authorized) {
			return "401";
		}

		return (result == null) ? "404" : "100";
	}

	private Result _read(ApiRequest request) {
		File file = new File(System.getProperty("ado.data", "stubs/data"), request.getIdLocalCompany() + ".json");

		if (!file.isFile()) {
			return null;
		}

		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, Result.class);
		}
		catch (IOException ioe) {
			return null;
		}
	}

	private final GuestTokenService _guestTokenService;
	private final Set<String> _tokens = ConcurrentHashMap.newKeySet();

}
