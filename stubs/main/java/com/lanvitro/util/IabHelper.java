/*
 * Stand-in for the in-app billing helper. No store is reached: it answers as the store would for
 * a user who has paid for nothing. Only a test's own call to setOwned marks a SKU as owned.
 */
package com.lanvitro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private static final Set<String> ownedSkus = new HashSet<String>();

	/** Answers come on the main thread after the caller returns, as the store's do. */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mPurchaseRequestCode = -1;

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only. */
	public static void setOwned(String sku, boolean owned) {
		if (owned) {
			ownedSkus.add(sku);
		} else {
			ownedSkus.remove(sku);
		}
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(true));
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory(new HashSet<String>(ownedSkus));
		mHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(true), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		mPurchaseRequestCode = requestCode;
		boolean paid = ownedSkus.contains(sku);
		// Answers before launchPurchaseFlow returns; the real helper opens the store's purchase
		// screen and reports later through handleActivityResult.
		listener.onIabPurchaseFinished(new IabResult(paid), paid ? new Purchase() : null);
	}

	/** A result is the helper's when it carries the request code of its purchase flow. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// This stub only compares the code; the real helper also reads the purchase from data and
		// calls the purchase listener.
		return requestCode == mPurchaseRequestCode;
	}
}
