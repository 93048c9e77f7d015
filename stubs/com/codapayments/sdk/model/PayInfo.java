/*
 * Stand-in for the Coda payments SDK, a billing service that is not rebuilt here: a payment
 * request.
 */
package com.codapayments.sdk.model;

import java.util.ArrayList;
import java.util.HashMap;

public class PayInfo {
    public final String apiKey;
    public final String orderId;
    public final short country;
    public final short currency;
    public final String environment;
    public final ArrayList<ItemInfo> items;
    public final HashMap<String, String> profile;

    public PayInfo(String apiKey, String orderId, short country, short currency, String environment,
            ArrayList<ItemInfo> items, HashMap<String, String> profile) {
        this.apiKey = apiKey;
        this.orderId = orderId;
        this.country = country;
        this.currency = currency;
        this.environment = environment;
        this.items = items;
        this.profile = profile;
    }
}
