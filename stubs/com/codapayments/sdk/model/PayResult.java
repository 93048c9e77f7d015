/*
 * Stand-in for the Coda payments SDK, a billing service that is not rebuilt here: a payment's
 * result code and description.
 */
package com.codapayments.sdk.model;

public class PayResult {
    private final short resultCode;
    private final String resultDesc;

    public PayResult(short resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public short getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
