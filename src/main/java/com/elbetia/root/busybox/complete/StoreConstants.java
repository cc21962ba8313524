/*
 * Holds store-related string constants as public static fields. They cover package names of
 * related apps, in-app product SKUs, the Google Play billing static test product IDs, a purchase
 * state label and publisher name strings.
 */
package com.elbetia.root.busybox.complete;

public class StoreConstants
{
	public static String proPackageName = "com.elbetia.busybox.pro",
	cleanerPackageName = "com.ksharkapps.storage.cleanerlite",
	appManagerPackageName = "com.ksharkapps.appmanager.free",
	explorerPackageName = "com.clearvisions.explorer",
	sku299 = "bbx.299",
	sku499="bbx.499",
	sku399="bbx.399",
	testPurchasedId = "android.test.purchased",
	testCanceledId = "android.test.canceled",
	purchasedState="Purchased", 
	publisherName = "pub:KShark Apps",
	rootEssentialsPublisherName = "pub:KShark Apps (Root Essentials)";
}
