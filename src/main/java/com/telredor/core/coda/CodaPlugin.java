/*
 * Starts a Coda payment for a single item and receives the SDK's result events as its
 * PaymentResultHandler. payBySms builds a one-item list, a profile map holding the user id, and a
 * PayInfo with fixed key, country, currency and environment values, then passes it to the SDK
 * instance obtained for this class. Of the handler events, only handleClose forwards anything,
 * sending the result code to CodaBridge, which calls the stored Lua function. The lifecycle and
 * IPlugin methods are empty.
 */
package com.telredor.core.coda;

import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.IPlugin;
import com.telredor.core.LifecycleObserverAdapter;
import com.codapayments.sdk.CodaSDK;
import com.codapayments.sdk.interfaces.PaymentResultHandler;
import com.codapayments.sdk.model.ItemInfo;
import com.codapayments.sdk.model.PayInfo;
import com.codapayments.sdk.model.PayResult;

import java.util.ArrayList;
import java.util.HashMap;

public class CodaPlugin extends LifecycleObserverAdapter implements IPlugin, PaymentResultHandler {
	
	private final static String CODA_CODE = "YOUR_CODA_API_KEY";
	private final static short IDN_COUNTRY_CODE = 360;
	private final static short IDN_CURRENCY_CODE = 360;
	
	private final static String PRODUCTION = "Production";
	
	private static String ENVIRONMENT = PRODUCTION;

	private CodaSDK codaPay;

	@Override
	public void initialize() {
		
	}
	
	@Override
	public void setId(String id) {
		
	}

	/**
	 * Only the close event reports back; the result code is sent as a decimal
	 * string. Exceptions are swallowed, so a failure here leaves the Lua callback pending.
	 */
	@Override
	public void handleClose(PayResult payResult) {
		try {
			CodaBridge.callLuaPayCompleteCallbackMethod("" + payResult.getResultCode(), payResult.getResultDesc());
		} catch (Exception e) {
			
		}
	}

	/**
	 * Result events are ignored; Lua learns of the payment only through handleClose.
	 */
	@Override
	public void handleResult(PayResult payResult) {
		
	}
	
	@Override
	public void permissionResult(int requestCode, String[] permissions,
			int[] grantResults) {
		
	}
	
	public void payBySms(String ownCode, String userId, String productId, String productName, int productPrice) {
		try {
			CodaSDK codaPay = CodaSDK.getInstance(Cocos2dxActivityWrapper.getContext(), CodaPlugin.class);
			
			ArrayList<ItemInfo> itemInfos = new ArrayList<ItemInfo>();

			ItemInfo itemInfo = new ItemInfo( productId, productName,  productPrice, (short) 0);
			itemInfos.add(itemInfo);

			HashMap<String, String> profile = new HashMap<String, String>();
			profile.put("user_id", userId);

			// ownCode is the orderId that CodaBridge.payBySms forwards.
			PayInfo payInfo = new PayInfo(CODA_CODE, ownCode, IDN_COUNTRY_CODE,
					IDN_CURRENCY_CODE, ENVIRONMENT, itemInfos, profile);

			// Any exception while building or sending the request is swallowed, so nothing reaches
			// Lua and the stored callback stays pending.
			codaPay.pay(payInfo);
		} catch (Exception e) {
			
		}
	}
}
