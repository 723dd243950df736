/*
 * Stand-in for Google Play's purchase screen (see InAppBillingService): it answers at once,
 * cancelled unless a test has called InAppBillingService.setPaid(true).
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PurchaseActivity extends Activity {
    static final String EXTRA_SKU = "sku";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (InAppBillingService.paid) {
            String sku = getIntent().getStringExtra(EXTRA_SKU);
            String token = UUID.randomUUID().toString();
            try {
                // The purchase JSON in this stub holds only packageName, productId and
                // purchaseToken, whereas Google Play's also carries fields such as orderId,
                // purchaseTime and purchaseState.
                JSONObject purchase = new JSONObject();
                purchase.put("packageName", getPackageName());
                purchase.put("productId", sku);
                purchase.put("purchaseToken", token);
                data.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            InAppBillingService.owned.put(token, sku);
            data.putExtra("RESPONSE_CODE", InAppBillingService.BILLING_RESPONSE_RESULT_OK);
            data.putExtra("INAPP_DATA_SIGNATURE", "");
            setResult(RESULT_OK, data);
        } else {
            data.putExtra("RESPONSE_CODE", InAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED);
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
