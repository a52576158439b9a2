/*
 * Implements the report channel by saving payment results through EventReporter and ignoring
 * everything else. init wires a RecorderDatabase and a started SendThread into the EventReporter
 * singleton and marks it ready. The pay callbacks build a PayRecord from the device snapshot,
 * encode it and hand the bytes to saveEvent. Level, item, coin, buy and custom events only log
 * that they are unsupported, and pause and resume do nothing.
 */
package com.teltador.lib.report;

import android.content.Context;

import com.teltador.lib.config.AppConfig;
import com.teltador.lib.net.protocol.PayRecord;
import com.teltador.lib.net.protocol.ResponseCodec;
import com.teltador.lib.interfaces.HQLogger;
import com.teltador.lib.recorder.EventReporter;
import com.teltador.lib.recorder.RecorderDatabase;
import com.teltador.lib.terminal.TerminalInfoCollector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public final class DefaultReporter implements ReportChannel
{
    /**
     * Must run before any pay callback. The recorder is assigned before the sender thread starts,
     * and initialized is set last, after the thread is running.
     */
    @Override
	public final void init(Context context)
	{
        EventReporter reporter = EventReporter.getInstance();
        reporter.recorder = (new RecorderDatabase(context));
        reporter.sender = reporter.new SendThread();
        reporter.sender.start();
        reporter.initialized = true;
	}

    @Override
	public final void onLevelBegin(Context context, int levelCode)
	{
        HQLogger.e("base", "reportLevelBegin not support in HQ");
	}

    @Override
	public final void onPause(Context context)
	{
	}

    /**
     * Saves a record with status 1 under a fresh random order id. The time is a 14-digit local
     * timestamp in yyyyMMddHHmmss form. Any encoding or saving error is logged, and the record is
     * dropped.
     */
    @Override
	public final void onPaySuccess(Context context,int payChannelId,int hqPayCode, int amount)
	{
        try
        {
	        PayRecord record = new PayRecord();
	        // Uses the snapshot made by collectTerminalInfo during init; if that never ran, this
	        // field is null.
	        record.terminalInfo = TerminalInfoCollector.getInstance().terminalInfo;
	        record.orderId = UUID.randomUUID().toString();
	        record.hqPayCode = hqPayCode;
	        record.payChannelId = payChannelId;
	        record.amount = amount;
	        record.status = 1;
	        record.time = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
	        
	        byte[] payload = ResponseCodec.getInstance().encode(record,ResponseCodec.TYPE_PAY_RECORD,
	                AppConfig.getInstance().devBuild);
	        EventReporter.getInstance().saveEvent(payload);
        }catch (Exception e) {
            HQLogger.e("base", e);
        }
	}

    @Override
	public final void onLevelPass(Context context,int levelCode)
	{
        HQLogger.e("base", "reportPassLevel not support in HQ");
	}

    /**
     * Same as onPaySuccess except that it uses status 2. Each call gets its own random order id,
     * so no id is shared between calls.
     */
    @Override
	public final void onPayFail(Context context,int payChannelId,int hqPayCode, int amount)
	{
        try
        {
	        PayRecord record = new PayRecord();
	        record.terminalInfo = TerminalInfoCollector.getInstance().terminalInfo;
	        record.orderId = UUID.randomUUID().toString();
	        record.hqPayCode = hqPayCode;
	        record.payChannelId = payChannelId;
	        record.amount = amount;
	        record.status = 2;
	        record.time = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
	        
	        byte[] payload = ResponseCodec.getInstance().encode(record,ResponseCodec.TYPE_PAY_RECORD,AppConfig.getInstance().devBuild);
	        EventReporter.getInstance().saveEvent(payload);
        }catch (Exception e) {
            HQLogger.e("base", e);
        }
	}

    @Override
	public final void onResume(Context context)
	{
	}

    @Override
	public final void onEvent(Context context, String eventId, String label)
	{
        HQLogger.e("base", "reportEvent not support in HQ");
	}

    @Override
	public final void onGetItem(String userId, String gameServer, int itemNum, String itemName)
	{
        HQLogger.e("base", "reportGetItem not support in HQ");
	}

    @Override
	public final void onConsumeItem(String userId, String gameServer, int amount, String itemName)
	{
        HQLogger.e("base", "reportComsumeItem not support in HQ");
	}

    @Override
	public final void onGainCoin(String userId, String gameServer, int amount, int coinBalance)
	{
        HQLogger.e("base", "reportGainCoin not support in HQ");
	}

    @Override
	public final void onConsumeCoin(String userId, String gameServer, int amount, int coinBalance)
	{
        HQLogger.e("base", "reportComsumeCoin not support in HQ");
	}

    @Override
	public final void onLevelFail(Context context, int levelCode, String levelName)
	{
        HQLogger.e("base", "reportFailLevel not support in HQ");
	}

    @Override
	public final void onBuyItem(String userId, String gameServer, int itemNum, String itemName, int gems,int coinBalance, String itemType)
	{
        HQLogger.e("base", "reportBuyItem not support in HQ");
	}
}
