package com.zenvitec.buzzad.benefit.pop.data;

import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig;

/** Custom preview message config: fetched from the server (remote) or kept on the device (local). */
public interface CustomPreviewMessageConfigDataSource {
	void fetchConfig(String unitId, OnFetchedListener onUpdatedListener);

	CustomPreviewMessageConfig loadConfig();

	void saveConfig(CustomPreviewMessageConfig customPreviewMessageConfig);

	void deleteConfig();

	interface OnFetchedListener {
		void onSuccess(CustomPreviewMessageConfig customPreviewMessageConfig);

		void onFail();
	}
}
