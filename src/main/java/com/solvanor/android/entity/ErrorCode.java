package com.solvanor.android.entity;

/**
 * Error code node of a reply: {"Error_code":{"error_code":"115"}}.
 */
public class ErrorCode {
	private String error_code;

	public String getError_code() {
		return error_code;
	}
}
