package com.garsato.sslio.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenlera.constants.ServerConstants;
import com.garsato.constants.PayServerConstants;
import com.garsato.sslio.PayAPIConstants;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a pay request envelope as JSON to the pay server with its HMAC header, and hands the reply
 * to the caller on the main thread. A JSON object reply gets two extra top-level fields before it
 * is passed on: "json" (the body as received) and "strResHmacHeader" (the reply's signature
 * header), which the identity check compares.
 */
public class PayHttpHelper {
	public static final String HEADER_HMAC = "Authorization";

	/** Session cookie ("name=value") of the last reply that set one; shared with the web views. */
	public static String sessionid = "";

	public interface OnResponse {
		void onHttpResponse(String response);

		void onHttpResponse(String errCode, String message);
	}

	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	public static void post(Context context, final String serviceId, String hmac, Object dto, final OnResponse callback,
							int waitMs, final boolean resLog) {
		String json = new GsonBuilder().disableHtmlEscaping().create().toJson(dto);
		Request.Builder builder = new Request.Builder()
				.url(ServerConstants.toLocal(PayServerConstants.PAY_MAIN_URL) + PayAPIConstants.MAINAPIURL)
				.header(HEADER_HMAC, hmac == null ? "" : hmac)
				.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
		if (sessionid != null && sessionid.length() > 0) {
			builder.header("Cookie", sessionid);
		}
		new OkHttpClient.Builder()
				.readTimeout(waitMs, TimeUnit.MILLISECONDS)
				.callTimeout(waitMs, TimeUnit.MILLISECONDS)
				.build().newCall(builder.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				mHandler.post(() -> callback.onHttpResponse("", e.getMessage()));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String cookie = response.header("Set-Cookie");
				if (cookie != null) {
					sessionid = cookie.split(";")[0];
				}
				if (response.code() != 200) {
					final int code = response.code();
					response.close();
					mHandler.post(() -> callback.onHttpResponse(Integer.toString(code), ""));
					return;
				}
				String body = response.body() == null ? "" : response.body().string();
				if (resLog) {
					Log.d("PayHttpHelper", serviceId + ">>>onResponse() : " + body);
				}
				final String out = withHeader(body, response.header(HEADER_HMAC));
				mHandler.post(() -> callback.onHttpResponse(out));
			}
		});
	}

	private static String withHeader(String body, String hmac) {
		try {
			JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
			obj.addProperty("json", body);
			obj.addProperty("strResHmacHeader", hmac);
			return obj.toString();
		} catch (Exception e) {
			return body;
		}
	}
}
