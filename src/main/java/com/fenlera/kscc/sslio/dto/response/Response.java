package com.fenlera.kscc.sslio.dto.response;

/**
 * Envelope {"success":..,"data":{..}} read by HttpObserve.
 */
public class Response<T> {
	private boolean success;
	public T data;

	public boolean isSuccess() { return success; }
}
