/*
 * Stand-in for the in-app billing helper's inventory: the SKUs the user owns (see IabHelper).
 */
package com.lanvitro.util;

import java.util.Set;

public class Inventory {

	private final Set<String> mOwnedSkus;

	public Inventory(Set<String> ownedSkus) {
		mOwnedSkus = ownedSkus;
	}

	public boolean hasPurchase(String sku) {
		return mOwnedSkus.contains(sku);
	}
}
