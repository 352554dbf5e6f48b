package com.zenvitec.buzzad.benefit.core.io;

/** Key-value store of the SDK's local state. get returns null when the key holds nothing. */
public interface DataStore {
	<T> T get(String key, Class<T> type);

	void set(String key, Object value);

	void delete(String key);
}
