package com.teltador.lib.interfaces;

import java.util.Map;

/**
 * 支付渠道返回
 */
public interface HQPayChannelListener {
	
	/**
	 * 渠道支付的结果回调
	 * @param hasSuccess 是否支付成功
	 * @param statusCode 状态码
	 * @param resultParm 额外参数
	 */
	public void onPayResult(boolean hasSuccess, int statusCode,Map<String,String> resultParm);
	
}
