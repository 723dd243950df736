/*
 * Stand-in for Google Play's in-app billing service (version 3), a billing service that is
 * not served here. It answers unpaid: no item is owned, and the purchase screen
 * (PurchaseActivity) answers RESULT_CANCELED with RESPONSE_CODE 1. Only a test's own call
 * of setPaid(true) makes the purchase screen answer paid, which owns the item.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    static boolean paid = false;
    /** purchase token to item id, for each item owned */
    static final Map<String, String> owned = new LinkedHashMap<String, String>();

    private final Context context;

    private InAppBillingService(Context context) {
        this.context = context;
    }

    public static InAppBillingService bind(Context context) {
        return new InAppBillingService(context);
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
        if (!isPaid) {
            owned.clear();
        }
    }

    public void unbind() {
    }

    public Intent getBuyIntent(String packageName, String sku) {
        return new Intent(context, PurchaseActivity.class).putExtra(PurchaseActivity.EXTRA_SKU, sku);
    }

    public ArrayList<String> getPurchases(String packageName) {
        return new ArrayList<String>(owned.values());
    }

    public int consumePurchase(String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }
}
