/*
 * Stand-in for the Coda payments SDK, a billing service that is not rebuilt here: the outcome of
 * a payment.
 */
package com.codapayments.sdk.interfaces;

import com.codapayments.sdk.model.PayResult;

public interface PaymentResultHandler {
    void handleResult(PayResult payResult);

    void handleClose(PayResult payResult);
}
