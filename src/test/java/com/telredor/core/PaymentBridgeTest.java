/*
 * Checks the two SMS payment bridges: what each hands to its payment SDK and how each answer
 * reaches Lua, with every result followed by a release of the callback.
 */
package com.telredor.core;

import static org.junit.Assert.assertEquals;

import com.abcpay.Abcpay;
import com.codapayments.sdk.CodaSDK;
import com.codapayments.sdk.model.ItemInfo;
import com.codapayments.sdk.model.PayInfo;
import com.codapayments.sdk.model.PayResult;
import com.telredor.GameTest;
import com.telredor.core.coda.CodaBridge;
import com.telredor.core.coda.CodaPlugin;
import com.telredor.core.mimo.MimoBridge;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PaymentBridgeTest extends GameTest {

    @Test
    public void codaPaysOneItemAndGivesTheResultCodeOnce() {
        // Coda is expected to get one item with code, name and price 5000.0 and a profile holding
        // only the user id.
        CodaBridge.payBySms(1, "order-1", "user-1", 5000, "Gold, 100 Coins", "gold100", 21);
        idle();
        PayInfo payInfo = CodaSDK.lastPayInfo;
        assertEquals("order-1", payInfo.orderId);
        assertEquals(1, payInfo.items.size());
        ItemInfo item = payInfo.items.get(0);
        assertEquals(List.of("gold100", "Gold, 100 Coins", 5000.0), List.of(item.code, item.name, item.price));
        assertEquals(Map.of("user_id", "user-1"), payInfo.profile);
        // A second close on a new plugin must not reach Lua again; the record keeps one UNPAID
        // result and one release.
        new CodaPlugin().handleClose(new PayResult((short) 0, "a second close"));
        idle();
        assertEquals(List.of("call 21 " + CodaSDK.UNPAID, "release 21"), lua());
    }

    @Test
    public void mimoPaysAirtimeForTheNameWithoutCommasOrSpaces() {
        // Mimo gets the name with commas and spaces removed, so "Gold, 100 Coins" becomes
        // "Gold100Coins", and the amount as the string "5000".
        MimoBridge.payBySms(1, "order-2", "user-2", 5000, "Gold, 100 Coins", "gold100", 22);
        idle();
        assertEquals(List.of("Gold100Coins", "5000"), List.of(Abcpay.lastPayment.productName, Abcpay.lastPayment.amount));
        assertEquals(List.of("call 22 AirtimeNotAvailable", "release 22"), lua());
    }

    @Test
    public void mimoAnswersBecomeLuaResults() {
        // Each answer is a status with an optional detail. SUCCESS is expected to reach Lua as
        // 1000 and ERROR with UserCancelled as -2000. Any other detail is passed as itself, and a
        // status with no detail as its own name.
        String[][] answers = {{"SUCCESS"}, {"ERROR", "UserCancelled"}, {"ERROR", "Timeout"}, {"ERROR"},
                {"FATALERROR", "Blocked"}, {"FATALERROR"}};
        for (String[] answer : answers) {
            Abcpay.answerNext(answer[0], Arrays.copyOfRange(answer, 1, answer.length));
            MimoBridge.payBySms(1, "order-3", "user-3", 100, "Gems", "gems", 23);
            idle();
        }
        assertEquals(List.of("call 23 1000", "release 23", "call 23 -2000", "release 23", "call 23 Timeout", "release 23",
                "call 23 ERROR", "release 23", "call 23 Blocked", "release 23", "call 23 FATALERROR", "release 23"), lua());
    }
}
