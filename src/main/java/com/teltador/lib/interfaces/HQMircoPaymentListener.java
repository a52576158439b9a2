package com.teltador.lib.interfaces;

import java.util.Map;

/**
 * 
 * 
 * 小额支付返回状态
 *
 */
public interface HQMircoPaymentListener {
	
	/**
	 * 小额支付的结果回调
	 * @param statusCode 回调状态码
	 * @param resultParm 返回的参数
	 */
	public void onPayEvent(int statusCode,Map<String,String> resultParm);
	
}
