/*
 * Stand-in for the Abcpay SDK, a billing service that is not rebuilt here. Each payment is kept in
 * lastPayment for a run to read and answers unpaid on the main looper: "ERROR" with the reason
 * "AirtimeNotAvailable". Only a test's own answerNext call makes the next payment answer otherwise.
 */
package com.abcpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

public class Abcpay {
    public static Abcpay lastPayment;
    private static String nextInfo;
    private static ArrayList<String> nextParams;

    public final String productName;
    public String amount;
    private final AbcpayInterface abcpayInterface;

    public Abcpay(Context context, String userId, String merchantCode, String productName, String orderId,
            String secretKeyStage, String secretKeyGateway, String currency, AbcpayInterface abcpayInterface) {
        this.productName = productName;
        this.abcpayInterface = abcpayInterface;
    }

    public static void answerNext(String info, String... params) {
        nextInfo = info;
        nextParams = params == null ? null : new ArrayList<>(Arrays.asList(params));
    }

    public void enableGateway(boolean enabled) {
    }

    public void enableLog(boolean enabled) {
    }

    public void executeUPointAirtime(String amount) {
        this.amount = amount;
        lastPayment = this;
        final String info = nextInfo != null ? nextInfo : "ERROR";
        final ArrayList<String> params = nextInfo != null ? nextParams : new ArrayList<>(Arrays.asList("AirtimeNotAvailable"));
        nextInfo = null;
        new Handler(Looper.getMainLooper()).post(() -> abcpayInterface.onReturn(info, params));
    }
}
