/*
 * Holds one micropayment request, filled through setters or from a JSON string by fromJson.
 */
package com.teltador.lib.interfaces;

import com.teltador.lib.util.ParamUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 小额支付请求参数
 *
 */
public class HQMircoPaymentParm {
	private int payChannelId;//小额支付渠道id
	private int hqPayCode;//计费点
	private String payCode;//计费代码
	private String itemName;//商品名称
	private int payAmount;//商品金额
	private Map<String,String> customParms;//自定义参数
	
	/**
	 * 小额支付渠道id
	 */
	public int getPayChannelId() {
		return payChannelId;
	}

	public void setPayChannelId(int payChannelId) {
		this.payChannelId = payChannelId;
	}

	/**
	 * 计费点
	 * @return
	 */
	public int getHqPayCode() {
		return hqPayCode;
	}

	public void setHqPayCode(int hqPayCode) {
		this.hqPayCode = hqPayCode;
	}
	/**
	 * 计费代码
	 * @return
	 */
	public String getPayCode() {
		return payCode;
	}
	/**
	 * 计费代码
	 * @param payCode
	 */
	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}
	/**
	 * 商品名称
	 * @return
	 */
	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	/**
	 * 支付金额
	 * @return
	 */
	public int getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(int payAmount) {
		this.payAmount = payAmount;
	}
	/**
	 * 自定义参数
	 * @return
	 */
	public Map<String, String> getCustomParms() {
		return customParms;
	}

	public void setCustomParms(Map<String, String> customParms) {
		this.customParms = customParms;
	}
	
	/**
	 * Reads payChannelId, hqPayCode, payCode, itemName and payAmount as required keys. A missing
	 * or mistyped key throws JSONException, and the fields assigned before it keep their new
	 * values. customParms is optional and is read as text and parsed again, giving for example
	 * {"k":"v"} → map k→v. If it is absent or null, the earlier map stays.
	 */
	public void fromJson(String jsonStr) throws JSONException{
		JSONObject dataJson = new JSONObject(jsonStr);
		payChannelId=dataJson.getInt("payChannelId");
		hqPayCode=dataJson.getInt("hqPayCode");
		payCode=dataJson.getString("payCode");
		itemName=dataJson.getString("itemName");
		payAmount=dataJson.getInt("payAmount");		
		if (!dataJson.isNull("customParms")){
			String customParmJsonStr=dataJson.getString("customParms");
			JSONObject customParmJson=new JSONObject(customParmJsonStr);
			customParms=ParamUtils.toMap(customParmJson);
		}
	}
	
	
}
