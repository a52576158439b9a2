/*
 * Checks two library parts without launching the activity. The first is HQLogger's output under
 * the HQGamelib tag, gated by AppConfig.printLog. The second is HQGameLib.init with an explicitly
 * given app id, which then shows in the terminal info.
 */
package com.teltador.lib.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.teltador.lib.config.AppConfig;
import com.teltador.lib.net.protocol.PayPolicyResponse;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameLibTest {

  @Test
  public void loggerPrintsOnlyWhenPrintLogIsOn() {
    // load must succeed and leave printLog on, or the first three lines would not be logged.
    assertTrue(AppConfig.getInstance().load(RuntimeEnvironment.getApplication(), null, null));
    PayPolicyResponse response = new PayPolicyResponse();
    response.policy = 2;
    HQLogger.d("m", "hello");
    HQLogger.e("m", "bad");
    // Casting to Object picks the overload that writes the object as JSON, giving errorCode 0 and
    // policy 2.
    HQLogger.d("m", (Object) response);
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HQGamelib");
    assertEquals(3, logs.size());
    // Each message is prefixed with the module in brackets; d logs at DEBUG and e at ERROR.
    assertEquals(Log.DEBUG + " [m] hello", logs.get(0).type + " " + logs.get(0).msg);
    assertEquals(Log.ERROR + " [m] bad", logs.get(1).type + " " + logs.get(1).msg);
    assertEquals("[m] {\"errorCode\":0,\"policy\":2}", logs.get(2).msg);

    // With printLog off, errors and object dumps are suppressed as well, so the count stays at 3.
    AppConfig.getInstance().printLog = false;
    HQLogger.d("m", "hidden");
    HQLogger.e("m", "hidden");
    HQLogger.d("m", (Object) response);
    assertEquals(3, ShadowLog.getLogsForTag("HQGamelib").size());
  }

  @Test
  public void secondStartFormTakesTheGivenAppId() throws Exception {
    // The given app id replaces the configured one, while the channel stays 1004.
    assertTrue(HQGameLib.getInstance().init(RuntimeEnvironment.getApplication(), false, "given-app", "key"));
    JSONObject info = new JSONObject(HQJniGameLib.getTerminalInfoStr());
    assertEquals("given-app", info.getString("appId"));
    assertEquals("1004", info.getString("channelId"));
  }
}
