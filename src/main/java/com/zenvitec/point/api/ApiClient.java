/*
 * Sends blocking JSON GETs for the point API. Each call joins the base path with the request path,
 * adds every default header and runs the call synchronously. It maps a success body to the
 * requested class and turns an error status or an I/O failure into ApiException.
 */
package com.zenvitec.point.api;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** HTTP client of the point API: base path, default headers and JSON GETs (blocking). */
public class ApiClient {
	/**
	 * Gson instances can be shared across threads, so one parser serves every client.
	 */
	private static final Gson GSON = new Gson();
	private final OkHttpClient httpClient = new OkHttpClient();
	/**
	 * The map keeps insertion order, and adding an existing key replaces its value.
	 */
	private final Map<String, String> defaultHeaders = new LinkedHashMap<>();
	/**
	 * get puts this in front of every path, so set it before the first call.
	 */
	private String basePath = "";

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public ApiClient addDefaultHeader(String key, String value) {
		defaultHeaders.put(key, value);
		return this;
	}

	<T> T get(String path, Class<T> type) throws ApiException {
		// Only one trailing slash is dropped, because paths start with a slash. For example,
		// "base/" and "/v1/balance" give "base/v1/balance".
		String base = basePath.endsWith("/") ? basePath.substring(0, basePath.length() - 1) : basePath;
		Request.Builder request = new Request.Builder().url(base + path);
		for (Map.Entry<String, String> header : defaultHeaders.entrySet()) {
			request.header(header.getKey(), header.getValue());
		}
		// try-with-resources closes the response, and with it the body, on every path out.
		try (Response response = httpClient.newCall(request.build()).execute()) {
			String body = response.body() == null ? "" : response.body().string();
			if (!response.isSuccessful()) {
				throw new ApiException(response.code(), body);
			}
			// A JSON body that doesn't parse throws Gson's unchecked exception, not an
			// ApiException.
			return GSON.fromJson(body, type);
		} catch (IOException e) {
			// Status 0 marks a call that got no HTTP reply, for example because of a timeout or no
			// network.
			throw new ApiException(0, e.toString());
		}
	}
}
