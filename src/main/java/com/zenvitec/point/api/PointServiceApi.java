package com.zenvitec.point.api;

import com.zenvitec.point.model.V1AppConfig;
import com.zenvitec.point.model.V1Balance;

/** Client of the point server: the app's point settings and the user's balance. */
public class PointServiceApi {
	private final ApiClient apiClient = new ApiClient();

	public ApiClient getApiClient() {
		return apiClient;
	}

	public V1AppConfig getAppConfig() throws ApiException {
		return apiClient.get("/v1/app_config", V1AppConfig.class);
	}

	public V1Balance getBalance() throws ApiException {
		return apiClient.get("/v1/balance", V1Balance.class);
	}
}
