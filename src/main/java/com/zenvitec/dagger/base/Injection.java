package com.zenvitec.dagger.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the SDK's component providers, by key. Static members so that Java
 * (Injection.INSTANCE.getProviderMap()) and Kotlin (Injection.getProviderMap(),
 * Injection.providerMap[key]) callers reach one map.
 */
public final class Injection {
	public static final Injection INSTANCE = new Injection();
	public static final Map<String, Object> providerMap = new HashMap<>();

	private Injection() {}

	public static Map<String, Object> getProviderMap() {
		return providerMap;
	}
}
