/*
 * Wraps logcat output under one tag, prefixing each line with "[mode]" and printing only while
 * AppConfig's printLog flag is true. Exceptions are logged as their full stack trace text. Objects
 * are turned into JSON through Gson, which is looked up by reflection, so a missing or failing
 * Gson only changes the logged text.
 */
package com.teltador.lib.interfaces;

import android.util.Log;

import com.teltador.lib.config.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

/**
 * 日志封装类
 */
public class HQLogger {
	private static HQLogger instance;
	
	private static final String TAG="HQGamelib";
	
	public static HQLogger getInstance() {
		if (instance == null) {
			instance = new HQLogger();
		}
		return instance;
	}

	/**
	 * 打印错误信息
	 * @param mode
	 * @param e
	 */
	public static void e(String mode,Exception e) {
		if (AppConfig.getInstance().printLog){
			Log.e(TAG, "["+mode+"] "+getErrorInfo(e));	
		}		
	}
	
	/**
	 * 打印错误信息 ,字符串
	 * @param mode
	 * @param msg
	 */
	public static void e(String mode,String msg){
		if (AppConfig.getInstance().printLog){
			Log.e(TAG, "["+mode+"] "+msg);	
		}
	}
	
	/**
	 * 在logcat中打印 调试信息
	 * @param mode --调试的模块 
	 * @param msg -- 信息
	 */
	public static void d(String mode, String msg) {
		// A null message is logged as an empty string.
		if (msg==null){
			msg="";
		}
		if (AppConfig.getInstance().printLog){
			Log.d(TAG, "["+mode+"] "+msg);	
		}
	}
	
	/**
	 * 打印信息，带对象
	 * @param mode
	 * @param para
	 */
	public static void d(String mode,Object para){
		logWithJson(mode, null, para);
	}
	
	/**
	 * 打印信息 ，带字符串 及对象
	 * @param mode
	 * @param msg
	 * @param para
	 */
	public static void d(String mode,String msg,Object para){
		logWithJson(mode, msg, para);
	}
	
	
	
	/**
	 * For example, msg "pay:" with an object logs "pay:" followed by its JSON. Without Gson it
	 * logs "pay:json not  support", and a null msg leaves just the JSON.
	 */
	private static void logWithJson(String mode,String msg,Object msgParms){
		if (AppConfig.getInstance().printLog){
			 String result="";
			 if (msg !=null){
				 result=msg;
			 }
			  if (msgParms !=null){
				  try {
						Class gsonClass = Class.forName("com.google.gson.Gson");
						Object gson = gsonClass.newInstance();
						Method toJsonMethod=gsonClass.getDeclaredMethod("toJson", Object.class);
						String json=(String)toJsonMethod.invoke(gson, msgParms);			
						result=result+json;
					} catch (Exception e) {
						result=result+"json not  support";
					}
			  }
			Log.d(TAG, "["+mode+"] "+result);
		}
	}
	
	private HQLogger(){
		
	}

	/**
	 * 输出异常的错误信息
	 * 
	 * @param exception
	 */
	private static String getErrorInfo(Exception exception) {
		// Returned unchanged if writing the stack trace throws.
		String str = "bad getErrorInfoFromException";
		try {
			StringWriter stringWriter = new StringWriter();
			PrintWriter writer = new PrintWriter(stringWriter);
			exception.printStackTrace(writer);
			str = stringWriter.toString();
		} catch (Exception e) {
			
		}
		return str;
	}
}
