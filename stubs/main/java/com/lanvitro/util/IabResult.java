/*
 * Stand-in for the in-app billing helper's result of a call (see IabHelper).
 */
package com.lanvitro.util;

public class IabResult {

	private final boolean mSuccess;

	public IabResult(boolean success) {
		mSuccess = success;
	}

	public boolean isSuccess() {
		return mSuccess;
	}
}
