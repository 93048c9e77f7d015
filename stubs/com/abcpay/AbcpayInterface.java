/*
 * Stand-in for the Abcpay SDK, a billing service that is not rebuilt here: how a payment answers.
 */
package com.abcpay;

import java.util.ArrayList;

public interface AbcpayInterface {
    void onReturn(String info, ArrayList<String> params);
}
