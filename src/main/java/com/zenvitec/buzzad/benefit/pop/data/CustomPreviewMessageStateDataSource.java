/*
 * Paired load and save methods for the custom preview message's times and counters, each value a
 * long. The interface itself sets no units, defaults or reset rules.
 */
package com.zenvitec.buzzad.benefit.pop.data;

/** Counters and times of the custom preview message (impressions, clicks, updates). */
public interface CustomPreviewMessageStateDataSource {
	long loadLastUpdatedTime();

	void saveLastUpdatedTime(long lastUpdatedTime);

	long loadLastShownTime();

	void saveLastShownTime(long lastShownTime);

	long loadDailyImpressionCount();

	void saveDailyImpressionCount(long count);

	long loadTotalImpressionCount();

	void saveTotalImpressionCount(long count);

	long loadDailyClickCount();

	void saveDailyClickCount(long count);

	long loadTotalClickCount();

	void saveTotalClickCount(long count);

	long loadLastFrequencyCappingUpdatedTime();

	void saveLastFrequencyCappingUpdatedTime(long lastFrequencyCappingUpdatedTime);

}
