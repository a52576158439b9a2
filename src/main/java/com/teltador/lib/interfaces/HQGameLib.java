/*
 * Acts as the single entry point a game calls into. It is a lazily created singleton that must be
 * set up through one of the init overloads first: every other public method checks the initialized
 * flag and only logs an error while it is false. Init loads configuration, gathers device data,
 * starts reporting and prepares asset copying, in that order. Later calls delegate to the
 * AssetCopier, TerminalInfoCollector, ReportManager and PayManager singletons, which hold the
 * shared state. Payments flow from setMircoPayChannel, which registers channels and requests a pay
 * policy, to mircoPay, which checks that policy before handing off to a channel.
 */
package com.teltador.lib.interfaces;

import android.content.Context;
import android.widget.Toast;

import com.teltador.lib.asset.AssetCopier;
import com.teltador.lib.asset.AssetCopyTask;
import com.teltador.lib.asset.AssetEntry;
import com.teltador.lib.config.AppConfig;
import com.teltador.lib.net.http.HttpSender;
import com.teltador.lib.net.protocol.PayPolicyRequest;
import com.teltador.lib.net.protocol.ResponseCodec;
import com.teltador.lib.payment.PayManager;
import com.teltador.lib.report.ReportManager;
import com.teltador.lib.terminal.TerminalInfoCollector;
import com.teltador.lib.util.ParamUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class HQGameLib
{
    public static final int CODE_ASSETS_COPY_SUCCESS = 0;
    public static final int CODE_ASSETS_COPY_FAIL = 1;

    /**
     * Becomes true only when an init overload finishes every step without throwing, and nothing
     * here sets it back to false. After that, further init calls return true without redoing any
     * step.
     */
    private boolean initialized;

    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static HQGameLib instance = null;
    /**
     * Stays null until setPlatformRuntime is called after init. Every consumer checks for null, so
     * the lifecycle, exit and deposit calls simply skip it when it is absent.
     */
    private HQPlatformRuntime platformRuntime;

    private HQGameLib()
    {
        initialized = false;
    }

    public static HQGameLib getInstance()
    {
        if(instance == null)
        {
            instance = new HQGameLib();
        }
        return  instance;
    }

    /**
     * Decides whether assets still need copying and starts a background CopyThread. The outcome
     * reaches the listener through the copier's handler or through its onCopyFinished and
     * onCopyFailed callbacks.
     */
    public void copyAssets(Context context, HQAssetsCopyListener listener)
    {
        boolean alreadyCopied = false;
        if (initialized)
        {
            AssetCopier copier = AssetCopier.getInstance();
            HQLogger.d("game", "copy assets start");
            // The context and listener are stored on the shared AssetCopier, so a second call
            // replaces the first caller's listener.
            copier.context = context;
            copier.listener = listener;
            try
            {
                // Reads the version code recorded in private preferences, or 0 when none is
                // stored. If it is at least the installed version code (e.g. stored 5, installed
                // 5), alreadyCopied becomes true. That flag is handed to the task rather than
                // ending the copy here.
                int lastVersion = copier.context.getSharedPreferences("hq_asset_sharedpreferences", Context.MODE_PRIVATE).getInt("hq_asset_version_key", 0);
                HQLogger.d("game", "last copy version " + lastVersion + ",currect local version " + TerminalInfoCollector.getVersionCode(copier.context));
                if (lastVersion >= TerminalInfoCollector.getVersionCode(copier.context))
                {
                    alreadyCopied = true;
                }
                // Loads the entry list from the res/reslist asset path against the copier's
                // resource path. An empty list skips the thread and reports completion at once.
                ArrayList<AssetEntry> assetList = AssetCopier.loadAssetList(context, "res" + File.separator + "reslist", copier.resourcePath);
                if (assetList.size() > 0)
                {
                    AssetCopyTask task = new AssetCopyTask();
                    task.context = context.getApplicationContext();
                    task.alreadyCopied = alreadyCopied;
                    task.assetList = assetList;
                    task.handler = copier.handler;
                    // When the copier has no handler, no thread is started and no message is sent
                    // from this branch.
                    if (task.handler != null)
                    {
                        if (task.context != null && task.assetList != null)
                        {
                            // CopyThread is an inner class, so it is created through the task
                            // instance and works on the fields set above.
                            AssetCopyTask.CopyThread copyThread = task.new CopyThread();
                            copyThread.setPriority(Thread.NORM_PRIORITY);
                            copyThread.start();
                        }else{
                            task.handler.sendEmptyMessage(AssetCopier.MSG_COPY_FAILED);
                        }
                    }
                }else{
                    copier.onCopyFinished();
                }
            }catch (Exception e) {
                copier.onCopyFailed();
            }
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    /**
     * Returns the copier's resource path after init, or an empty string before it.
     */
    public String getResourcePath(Context context)
    {
        String resourcePath = "";
        if (initialized)
        {
            resourcePath = AssetCopier.getInstance().resourcePath;
        }else{
            HQLogger.e("game", "SDK not init");
        }
        return resourcePath;
    }

    /**
     * Returns the snapshot gathered during init, or null when called before init.
     */
    public HQTerminalInfo getTerminalInfo()
    {
        HQTerminalInfo terminalInfo = null;
        if (initialized)
        {
            terminalInfo = TerminalInfoCollector.getInstance().terminalInfo;
        }else{
            HQLogger.e("game", "SDK not init");
        }
        return terminalInfo;
    }

    /**
     * Delegates to the platform runtime; returns false before init or when no runtime has been
     * set.
     */
    public boolean hasQuitDeposit(Context context)
    {
        boolean hasQuitDeposit = false;
        if (initialized)
        {
            if(platformRuntime != null)
            {
                hasQuitDeposit = platformRuntime.hasQuitDeposit();
            }
        }else{
            HQLogger.e("game", "SDK not init");
        }
        return hasQuitDeposit;
    }

    /**
     * Loads the hqbase native library, then configuration with no app id or key. A false load
     * result is turned into an exception so the single catch block logs it and returns false.
     * Configuration must come before terminal collection, because collectTerminalInfo copies
     * channelId and appId from AppConfig. On failure initialized stays false, so a later call can
     * retry.
     */
    public boolean init(Context context,boolean devBuild)
    {
        boolean ret = true;
        if(!initialized)
        {
            HQLogger.d("base","=======HQGameLib init begin======");
            try
            {
                System.loadLibrary("hqbase");
                if (!(AppConfig.getInstance().load(context, null, null)))
                {
                    throw new Exception("init hqconfig.dat fail");
                }
                TerminalInfoCollector.getInstance().collectTerminalInfo(context);
                ReportManager.init(context);
                AssetCopier.getInstance().init(context,devBuild);
                initialized = true;
                HQLogger.d("base","=======HQGameLib init success======");
            }catch(Exception e){
                HQLogger.e("base", e);
                HQLogger.d("base","=======HQGameLib init fail======");
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Passes the app id and key to AppConfig.load. Unlike the other overload it makes no
     * System.loadLibrary call, and it creates the PayManager singleton before reporting and asset
     * setup. Otherwise it follows the same order and the same failure handling.
     */
    public boolean init(Context context, boolean devBuild, String appid, String apikey)
    {
        boolean ret = true;
        if(!initialized)
        {
            HQLogger.d("base","=======HQGameLib init begin======");
            try
            {
                HQLogger.d("base","load native library");
                if (!(AppConfig.getInstance().load(context, appid, apikey)))
                {
                    throw new Exception("init hqconfig.dat fail");
                }
                TerminalInfoCollector.getInstance().collectTerminalInfo(context);
                PayManager.getInstance();
                ReportManager.init(context);
                AssetCopier.getInstance().init(context,devBuild);
                initialized = true;
                HQLogger.d("base","=======HQGameLib init success======");
            }catch(Exception e){
                HQLogger.e("base", e);
                HQLogger.d("base","=======HQGameLib init fail======");
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Reads the flag loaded into AppConfig; false before init.
     */
    public boolean isDevBuild()
    {
        boolean devBuild = false;
        if (initialized)
        {
            devBuild = AppConfig.getInstance().devBuild;
        }else{
            HQLogger.e("game", "SDK not init");
        }
        return devBuild;
    }

    /**
     * Reads the flag loaded into AppConfig; false before init.
     */
    public boolean isPrintLog()
    {
        boolean printLog = false;
        if (initialized)
        {
            printLog = AppConfig.getInstance().printLog;
        }else{
            HQLogger.e("game", "SDK not init");
        }
        return printLog;
    }

    /**
     * Runs one payment. The listener is stored on the shared PayManager first, so every outcome
     * below, rejections included, goes out through onPayResult. Requests whose channel id is not
     * registered, or whose pay code is empty, fail at once. Then the pay policy decides: 2 fails
     * with a toast, 1 reports success without calling any channel, and any other value, or no
     * policy at all, forwards the request to the registered channel.
     */
    public void mircoPay(Context context,HQMircoPaymentParm payParm,HQMircoPaymentListener paymentListener)
    {
        if (initialized)
        {
            PayManager payManager = PayManager.getInstance();
            payManager.paymentListener = paymentListener;
            if((payParm == null)
                    || (!payManager.payChannels.containsKey(payParm.getPayChannelId())))
            {
                payManager.onPayResult(false, payParm.getPayAmount(), null);
                return;
            }

            if(ParamUtils.isEmpty(payParm.getPayCode()))
            {
                payManager.onPayResult(false, payParm.getPayAmount(),null);
                return;
            }

            // Stored on the shared manager only after validation passes; each new request
            // overwrites the previous parameters and context.
            payManager.paymentParm = payParm;
            payManager.context = context;

            // When payPolicy is null, neither policy check matches and the request goes to the
            // channel.
            if((payManager.payPolicy != null) && (payManager.payPolicy.policy == 2))
            {
                Toast.makeText(context, "无法完成支付", Toast.LENGTH_SHORT).show();
                HQLogger.d("pay", "pay policy is fail");
                payManager.onPayResult(false, payParm.getPayAmount(),null);
                return;
            }

            if((payManager.payPolicy != null) && (payManager.payPolicy.policy == 1))
            {
                HQLogger.d("pay", "pay policy is free");
                payManager.onPayResult(true, payParm.getPayAmount(),null);
                return;
            }
            HQLogger.d("pay", "pay policy is normal");
            try
            {
                // The PayManager is passed as the channel's callback. Any exception thrown from
                // the pay call itself is turned into a failed result.
                payManager.payChannels.get(payParm.getPayChannelId()).pay(context,payParm,payManager);
            }catch (Exception e) {
                payManager.onPayResult(false, payParm.getPayAmount(),null);
            }
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    /**
     * Forwards the pause first to reporting, then to the platform runtime if one is set.
     */
    public void onPause(Context context)
    {
        if (initialized)
        {
            ReportManager.onPause(context);
            if(platformRuntime != null)
            {
                platformRuntime.onPause(context);
            }
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    /**
     * Forwards the resume first to reporting, then to the platform runtime if one is set.
     */
    public void onResume(Context context)
    {
        if (initialized)
        {
            ReportManager.onResume(context);
            if(platformRuntime != null)
            {
                platformRuntime.onResume(context);
            }
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    /**
     * Only forwards to the platform runtime; with no runtime set, quitting does nothing here.
     */
    public void quitGame(Context context)
    {
        if (initialized)
        {
            if(platformRuntime != null)
            {
                platformRuntime.onExit(context);
            }
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    /**
     * This and the report methods below only forward to ReportManager after the init check. The
     * item, coin and buy reports do not pass the context on.
     */
    public void reportBuyItem(Context context, String userId, String gameServer,int itemNum, String itemName, int gems, int coinBalance,String itemType)
    {
        if (initialized)
        {
            ReportManager.onBuyItem(userId,gameServer, itemNum, itemName, gems,coinBalance, itemType);
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    public void reportComsumeCoin(Context context, String userId,String gameServer, int amount, int coinBalance)
    {
        if (initialized)
        {
            ReportManager.onConsumeCoin(userId,gameServer, amount, coinBalance);
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    public void reportComsumeItem(Context context, String userId,String gameServer, int amount, String itemName)
    {
        if (initialized)
        {
            ReportManager.onConsumeItem(userId,gameServer, amount, itemName);
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    public void reportEvent(Context context, String eventId, String label)
    {
        if (initialized)
        {
            ReportManager.onEvent(context, eventId, label);
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    public void reportFailLevel(Context context, int levelCode,String levelName)
    {
        if (initialized)
        {
            ReportManager.onLevelFail(context,levelCode, levelName);
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    public void reportGetCoin(Context context, String userId, String gameServer,int amount, int coinBalance)
    {
        if (initialized)
        {
            ReportManager.onGainCoin(userId,gameServer, amount, coinBalance);
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    public void reportGetItem(Context context, String userId,String gameServer, int itemNum, String itemName)
    {
        if (initialized)
        {
            ReportManager.onGetItem(userId,gameServer, itemNum, itemName);
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    public void reportLevelBegin(Context context, int levelCode)
    {
        if (initialized)
        {
            ReportManager.onLevelBegin(context,levelCode);
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    public void reportPassLevel(Context context, int levelCode)
    {
        if (initialized)
        {
            ReportManager.onLevelPass(context,levelCode);
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }


    /**
     * Registers each channel under its id in PayManager, then always asks the server for a pay
     * policy covering every registered id. A duplicate id throws and stops the loop at that
     * element, while earlier ones stay registered. For example, ids 1, 2, 1, 3 register 1 and 2,
     * abort on the second 1 and skip 3, yet the policy request is still sent for 1 and 2. A null
     * array fails the same way, before anything is added.
     */
    public void setMircoPayChannel(HQMircoPaymentChannel[] mircoPaymentChannels)
    {
        if (initialized)
        {
            HQMircoPaymentChannel channel;
            try
            {
                for(int i = 0; i < mircoPaymentChannels.length; i++)
                {
                    channel = mircoPaymentChannels[i];
                    PayManager manager = PayManager.getInstance();
                    if (manager.payChannels.containsKey(channel.getPayChannelId()))
                    {
                        throw new Exception("duplicate pay channel type " + channel.getPayChannelId());
                    }
                    manager.payChannels.put(channel.getPayChannelId(), channel);
                    HQLogger.d("game", "add third part pay channel " + channel.getClass().getName());
                }
            }catch (Exception e) {
                HQLogger.e("game", e);
            }

            try
            {
                PayManager payManager = PayManager.getInstance();

                try
                {
                    HttpSender sender = new HttpSender();
                    // The policy endpoint depends on the devBuild flag loaded from configuration.
                    String url = AppConfig.getInstance().devBuild
                            ? "http://192.168.1.33:9999/HQRecorder/paypolicy" :
                            "http://recorder.example:9999/HQRecorder/paypolicy"
                            ;
                    PayPolicyRequest policyRequest = new PayPolicyRequest();
                    policyRequest.terminalInfo = TerminalInfoCollector.getInstance().terminalInfo;
                    // Includes every id in the shared map, so channels registered by earlier calls
                    // are sent again.
                    policyRequest.payChannelId.addAll(payManager.payChannels.keySet());
                    // The request is encoded with the pay-policy type and the devBuild flag, and
                    // the reply is routed to payManager.handler. Encoding or send errors are only
                    // logged.
                    sender.send(url, ResponseCodec.getInstance().encode(policyRequest, ResponseCodec.TYPE_PAY_POLICY,
                            AppConfig.getInstance().devBuild),payManager.handler);
                }catch (Exception e) {
                    HQLogger.e("pay", e);
                }
            }catch (Exception e) {
                HQLogger.e("game", e);
            }
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }


    /**
     * A null runtime is ignored and keeps any earlier one; calls made before init are dropped.
     */
    public void setPlatformRuntime(HQPlatformRuntime platformRuntime)
    {
        if (initialized)
        {
            if(platformRuntime != null)
            {
                this.platformRuntime = platformRuntime;
            }
        }else{
            HQLogger.e("game", "SDK not init");
        }
    }

    /**
     * Formats the current time in the default time zone and locale, e.g. "yyyy-MM-dd HH:mm:ss"
     * gives a 19-character string. A new formatter is built on each call, so concurrent callers
     * share no formatter state.
     */
    public String getTimeStr()
    {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
    }

    /**
     * Returns a new random UUID string on every call, independent of init.
     */
    public String getUUID()
    {
        return UUID.randomUUID().toString();
    }
}
