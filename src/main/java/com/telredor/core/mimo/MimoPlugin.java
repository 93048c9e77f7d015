/*
 * Starts a carrier airtime payment through the Abcpay SDK and maps its callback into result codes
 * for MimoBridge. payBySms builds an Abcpay request from the user id, product name and order id
 * plus fixed merchant, key and currency values, enables gateway and logging, and runs it with the
 * price as a decimal string. abcInterface translates the reply: SUCCESS becomes "1000", a
 * UserCancelled error becomes "-2000", other errors and fatal errors pass their first parameter as
 * the code, and replies without parameters send "ERROR" or "FATALERROR". A failure while creating
 * or running the request also reports "ERROR".
 */
package com.telredor.core.mimo;

import com.abcpay.Abcpay;
import com.abcpay.AbcpayInterface;
import com.telredor.core.IPlugin;
import com.telredor.core.LifecycleObserverAdapter;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MimoPlugin extends LifecycleObserverAdapter implements IPlugin{
	
	private final static String CURRENCY = "IDR";
	private final static String MERCHANT_CODE = "YOUR_MERCHANT_CODE";
	private final static String SECRET_KEY_STAGE = "YOUR_STAGE_SECRET_KEY";
	private final static String SECRET_KEY_GATEWAY = "YOUR_GATEWAY_SECRET_KEY";
	
	@Override
	public void initialize() {
		
	}
	
	@Override
	public void setId(String id) {
		
	}
   
	@Override
	public void permissionResult(int requestCode, String[] permissions,
			int[] grantResults) {
		
	}
	
	/**
	 * ownCode is the orderId forwarded by MimoBridge.payBySms.
	 */
	public void payBySms(String ownCode, String userId, String productId, String productName, int productPrice) {
		try {
			Abcpay abcPay = new Abcpay( Cocos2dxActivity.getContext(),
										userId, 
					                    MERCHANT_CODE,
					                    productName, 
					                    ownCode, 
					                    SECRET_KEY_STAGE,
					                    SECRET_KEY_GATEWAY, 
					                    CURRENCY,
					                    abcInterface);
			abcPay.enableGateway(true);
			abcPay.enableLog(true);
			// The price goes as a decimal string, so 15000 is sent as "15000".
			abcPay.executeUPointAirtime(productPrice+"");
		} catch (Exception e) {
			e.printStackTrace();
			MimoBridge.callLuaPayCompleteCallbackMethod("ERROR", "ERROR");
		}
	}
	
	/**
	 * Created as an instance field initializer, so it already exists when payBySms passes it to
	 * the Abcpay constructor.
	 */
	private AbcpayInterface abcInterface = new AbcpayInterface(){
		@Override
		public void onReturn(String info, ArrayList<String> params) 
		{
			// An info value other than SUCCESS, ERROR or FATALERROR reports nothing, leaving the
			// Lua callback pending.
			if(info.equals("SUCCESS"))
			{
				try {
					MimoBridge.callLuaPayCompleteCallbackMethod("1000", "success");
				} catch (Exception e) {
					
				}
			}
			else if(info.equals("ERROR")) // when error occurs
			{
				if (params != null && params.size() > 0) {
					String messageInfo = params.get(0);	
					try {
						if ("UserCancelled".equals(messageInfo)) {
							MimoBridge.callLuaPayCompleteCallbackMethod("-2000", "cancel");
						} else {
							// The error text itself becomes the code Lua sees; the concatenation
							// turns a null first parameter into "null".
							MimoBridge.callLuaPayCompleteCallbackMethod(messageInfo+ "",
									 "failed");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					try {
						MimoBridge.callLuaPayCompleteCallbackMethod("ERROR", "ERROR");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
			}
			else if(info.equals("FATALERROR"))
			{
				if (params != null && params.size() > 0) {
					String messageInfo = params.get(0);	
					try {
							// For fatal errors the first parameter serves as both code and
							// description.
							MimoBridge.callLuaPayCompleteCallbackMethod(messageInfo + "",
									messageInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					try {
						MimoBridge.callLuaPayCompleteCallbackMethod("FATALERROR", "FATALERROR");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
			}
		}
	};
}
