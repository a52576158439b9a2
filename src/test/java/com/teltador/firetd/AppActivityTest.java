/*
 * Drives AppActivity through GameDriver.launch, which returns only once the pay policy has been
 * fetched, and then checks what the start and lifecycle produce. It covers the pay channel and the
 * policy request that reach the recorder server, the StatService lines and DataEye sessions
 * written on pause and resume, quitting, the terminal info JSON and opening a URL. Every test
 * reads shared singletons such as PayManager, LogStore and TerminalInfoCollector, plus the static
 * GameDriver.recorder.
 */
package com.teltador.firetd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dataeye.model.OssEntry;
import com.dataeye.storage.LogStore;
import com.dataeye.storage.Session;
import com.teltador.lib.interfaces.HQJniGameLib;
import com.teltador.lib.payment.PayManager;
import com.teltador.lib.terminal.TerminalInfoCollector;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

  @Test
  public void startRegistersTheMmChannelAndFetchesThePayPolicy() throws Exception {
    GameDriver.launch();
    // launch waits until payPolicy is set, so the 0 here is the policy that launch(0) told the
    // recorder to answer.
    assertTrue(PayManager.getInstance().payChannels.get(1004) instanceof MMPay);
    assertEquals(0, PayManager.getInstance().payPolicy.policy);
    // The request body carries the registered channel ids as a JSON array, next to the collected
    // terminal info.
    JSONObject request = new JSONObject(GameDriver.recorder.policyRequests.get(0));
    assertEquals("[1004]", request.getJSONArray("payChannelId").toString());
    assertEquals("com.quadavex.qmhx.xh", request.getJSONObject("terminalInfo").getString("packageName"));
  }

  @Test
  public void pauseAndResumeReachTheReporters() throws Exception {
    ActivityController<AppActivity> app = GameDriver.launch();
    // The calls end on resume, so the last StatService line must be the onResume for this activity
    // class, while the onPause line only has to appear somewhere.
    app.pause().resume();
    List<String> baidu = GameDriver.logs("StatService");
    assertTrue(baidu.contains("onPause " + AppActivity.class.getName()));
    assertEquals("onResume " + AppActivity.class.getName(), baidu.get(baidu.size() - 1));
    // Pausing must have stored at least one DataEye session for the current account, with a
    // non-empty session key.
    List<OssEntry> sessions = LogStore.getInstance().loadOss(Session.getAccountId(), LogStore.getDbHelper().getReadableDatabase());
    assertFalse(sessions.isEmpty());
    assertFalse(sessions.get(0).sessionKey.isEmpty());
  }

  @Test
  public void quitGameFinishesTheActivity() throws Exception {
    ActivityController<AppActivity> app = GameDriver.launch();
    // With no quit deposit pending, quitGame must end in finish(). idleUntil throws "timed out" if
    // the activity is still not finishing after ten seconds.
    assertFalse(HQJniGameLib.hasQuitDeposit());
    HQJniGameLib.quitGame();
    GameDriver.idleUntil(() -> app.get().isFinishing());
  }

  @Test
  public void gameInfo() throws Exception {
    AppActivity activity = GameDriver.launch().get();
    // The path ends in a slash, so callers append file names directly; CopyAssetsTest builds
    // data/placeholder.txt on it this way.
    assertTrue(HQJniGameLib.getResourcePath().endsWith("/files/res/"));
    JSONObject info = new JSONObject(HQJniGameLib.getTerminalInfoStr());
    assertEquals("com.quadavex.qmhx.xh", info.getString("packageName"));
    assertEquals(1, info.getInt("versionCode"));
    assertEquals("1.0", info.getString("versionName"));
    assertEquals(activity.getResources().getDisplayMetrics().widthPixels, info.getInt("screenWidth"));
    assertEquals("firetd", info.getString("appId"));
    assertEquals("1004", info.getString("channelId"));
    // Only the yyyy-MM-dd HH:mm:ss shape is checked, because the value depends on the clock.
    assertTrue(HQJniGameLib.getTimeStr().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    // Two calls must differ, so each call to getUUID yields a new id.
    assertNotEquals(HQJniGameLib.getUUID(), HQJniGameLib.getUUID());
    assertTrue(HQJniGameLib.isPrintLog());
    assertFalse(HQJniGameLib.isDevBuild());

    // The stored terminal info changes only after collectTerminalInfo runs again; with LTE set on
    // the shadowed telephony manager it then reports networkType 4.
    shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
    TerminalInfoCollector.getInstance().collectTerminalInfo(activity);
    assertEquals(4, new JSONObject(HQJniGameLib.getTerminalInfoStr()).getInt("networkType"));
  }

  @Test
  public void openUrlStartsAViewIntentUnlessEmpty() throws Exception {
    AppActivity activity = GameDriver.launch().get();
    // An empty URL must start nothing, so getNextStartedActivity stays null until the real URL is
    // opened.
    HQJniGameLib.openUrl("");
    assertNull(shadowOf(activity).getNextStartedActivity());
    HQJniGameLib.openUrl("http://example.com/firetd");
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("http://example.com/firetd", intent.getDataString());
  }
}
