/*
 * Stand-in for the Coda payments SDK, a billing service that is not rebuilt here. pay() keeps the
 * request in lastPayInfo for a run to read and answers unpaid: on the main looper it closes
 * through a new instance of the handler class, with result code UNPAID.
 */
package com.codapayments.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.codapayments.sdk.interfaces.PaymentResultHandler;
import com.codapayments.sdk.model.PayInfo;
import com.codapayments.sdk.model.PayResult;

public class CodaSDK {
    public static final short UNPAID = 1;
    public static PayInfo lastPayInfo;

    private final Class<? extends PaymentResultHandler> handlerClass;

    private CodaSDK(Class<? extends PaymentResultHandler> handlerClass) {
        this.handlerClass = handlerClass;
    }

    public static CodaSDK getInstance(Context context, Class<? extends PaymentResultHandler> handlerClass) {
        return new CodaSDK(handlerClass);
    }

    public void pay(PayInfo payInfo) {
        lastPayInfo = payInfo;
        final PaymentResultHandler handler;
        try {
            handler = handlerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() ->
                handler.handleClose(new PayResult(UNPAID, "Payment closed unpaid: order " + payInfo.orderId)));
    }
}
