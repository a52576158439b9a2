/*
 * Robolectric tests of the DataEye storage layer. Each test starts from empty agenda and history
 * tables and cleared log ids. They check what each load returns, in which order and for which
 * account; that loaded rows can be deleted by their remembered ids; and how SdkConfig.init fills
 * its fields from arguments or manifest metadata.
 */
package com.dataeye.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.dataeye.model.ErrorReportEntry;
import com.dataeye.model.EventEntry;
import com.dataeye.model.HistoryEntry;
import com.dataeye.model.InstalledAppEntry;
import com.dataeye.model.OssEntry;
import com.dataeye.model.PaymentEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataEyeStorageTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private LogStore store;
  private SQLiteDatabase db;

  @Before
  public void emptyStore() {
    LogStore.init(app);
    store = LogStore.getInstance();
    // The same database the store writes, so the test can empty its tables and pass it to the load
    // and delete methods.
    db = LogStore.getDbHelper().getWritableDatabase();
    db.delete("dataeye_agenda_log", null, null);
    db.delete("dataeye_history_log", null, null);
    // Clears ids remembered by earlier loads, so deletesTheLoadedRows counts only its own rows.
    LogStore.clearLogIds();
  }

  @After
  public void defaults() {
    // These statics outlive a test, so a test that set mode 2 or an app id would otherwise change
    // the tests after it.
    SdkEnv.mode = 0;
    SdkConfig.appId = "";
    SdkConfig.channelId = "";
  }

  private static EventEntry event(String id) {
    EventEntry event = new EventEntry();
    event.eventId = id;
    // The label lets ids confirm that the values map survived storage, not just the event id.
    event.values.put("label", id + "_label");
    return event;
  }

  private static List<String> ids(List<EventEntry> events) {
    List<String> ids = new ArrayList<String>();
    for (EventEntry event : events) {
      // Each event becomes "id/label", for example "first/first_label".
      ids.add(event.eventId + "/" + event.values.get("label"));
    }
    return ids;
  }

  @Test
  public void savesAndLoadsEachKindNewestFirst() {
    store.saveEvent("acc", event("first"));
    store.saveEvent("acc", event("second"));
    // Saved under another account, so it must not appear in the "acc" load.
    store.saveEvent("other", event("elsewhere"));
    // Only loadBeforeLoginEvents returns this one; loadEvents for "acc" does not.
    store.saveBeforeLoginEvent("acc", event("early"));
    PaymentEntry payment = new PaymentEntry();
    payment.amount = 6;
    payment.currency = "CNY";
    payment.payType = "SMS";
    store.savePayment("acc", payment);
    OssEntry oss = new OssEntry();
    oss.sessionKey = "session";
    oss.duration = 42;
    store.saveOss("acc", oss);
    ErrorReportEntry error = new ErrorReportEntry();
    error.errorInfo = "crash";
    store.saveErrorReport("acc", error);
    HistoryEntry history = new HistoryEntry();
    history.sessionKey = "past";
    history.time = 7;
    store.saveHistory(history, db);

    // Newest first: "second" was saved after "first", so it comes back ahead of it.
    assertEquals(List.of("second/second_label", "first/first_label"), ids(store.loadEvents("acc", db)));
    assertEquals(List.of("early/early_label"), ids(store.loadBeforeLoginEvents(db)));
    PaymentEntry loadedPayment = (PaymentEntry) store.loadPayments("acc", db).get(0);
    // The double 6 prints as "6.0", showing the amount came back as the same double.
    assertEquals("6.0 CNY SMS", loadedPayment.amount + " " + loadedPayment.currency + " " + loadedPayment.payType);
    OssEntry loadedOss = (OssEntry) store.loadOss("acc", db).get(0);
    assertEquals("session 42", loadedOss.sessionKey + " " + loadedOss.duration);
    assertEquals("crash", ((ErrorReportEntry) store.loadErrorReports(db).get(0)).errorInfo);
    // loadHistory returns a map keyed by row id; its only entry is the one saved above.
    HistoryEntry loadedHistory = (HistoryEntry) store.loadHistory(db).values().iterator().next();
    assertEquals("past 7", loadedHistory.sessionKey + " " + loadedHistory.time);
  }

  @Test
  public void modeTwoLoadsTheDefaultAccountToo() {
    store.saveEvent("acc", event("mine"));
    store.saveEvent(Session.getAccountId(), event("default"));
    assertEquals(List.of("mine/mine_label"), ids(store.loadEvents("acc", db)));
    SdkEnv.mode = 2;
    // Mode 2 adds the default account's rows. "default" was saved last, so newest-first order puts
    // it ahead of "mine".
    assertEquals(List.of("default/default_label", "mine/mine_label"), ids(store.loadEvents("acc", db)));
  }

  @Test
  public void deletesTheLoadedRows() {
    store.saveEvent("acc", event("one"));
    store.saveOss("acc", new OssEntry());
    store.saveHistory(new HistoryEntry(), db);
    store.loadEvents("acc", db);
    store.loadOss("acc", db);
    // Two ids: the event row and the oss row just loaded. The history row is not counted.
    assertEquals(2, LogStore.logIds.size());
    store.deleteAgenda(db, LogStore.logIds);
    assertTrue(store.loadEvents("acc", db).isEmpty());
    assertTrue(store.loadOss("acc", db).isEmpty());
    HashMap history = store.loadHistory(db);
    // The raw HashMap gives Object keys, so the key is cast to Integer for deleteHistory.
    store.deleteHistory(db, (Integer) history.keySet().iterator().next());
    assertTrue(store.loadHistory(db).isEmpty());
  }

  private static void installPackage(String name, int flags) {
    PackageInfo info = new PackageInfo();
    info.packageName = name;
    info.versionName = "2.0";
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = name;
    // FLAG_SYSTEM marks a system app, which collectInstalledApps leaves out; 0 makes an ordinary
    // user app.
    info.applicationInfo.flags = flags;
    // The label becomes appName, which the assertions below check.
    info.applicationInfo.nonLocalizedLabel = name + " label";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  @Test
  public void initWithAnAppIdCollectsDeviceInfoAndUserApps() throws Exception {
    installPackage("com.example.game", 0);
    installPackage("com.example.system", ApplicationInfo.FLAG_SYSTEM);
    SdkConfig.init(app, "dc-app", "dc-channel", "2.1");
    assertTrue(SdkConfig.initialized);
    assertEquals("dc-app dc-channel 2.1", SdkConfig.appId + " " + SdkConfig.channelId + " " + SdkConfig.appVersion);
    assertFalse(SdkConfig.sessionKey.isEmpty());
    CountDownLatch initTaskDone = new CountDownLatch(1);
    // The handler runs posts in order on one thread, so this countdown runs only after the work
    // init queued there. Ten seconds bounds the wait.
    Threads.getHandler().post(initTaskDone::countDown);
    assertTrue(initTaskDone.await(10, TimeUnit.SECONDS));

    assertEquals(Session.getAccountId(), SdkConfig.appInfo.accountId);
    assertNotNull(SdkConfig.appInfo.resolution);
    List<String> apps = new ArrayList<String>();
    for (Object entry : SdkConfig.installedApps) {
      apps.add(((InstalledAppEntry) entry).packageName + " " + ((InstalledAppEntry) entry).appName);
    }
    assertTrue(apps.contains("com.example.game com.example.game label"));
    assertFalse(apps.contains("com.example.system com.example.system label"));
    assertNotNull(SdkConfig.appsDigest);
  }

  @Test
  public void initFallsBackToTheManifestAndFailsWithNoAppId() {
    Bundle metaData = new Bundle();
    metaData.putString("DC_APPID", "meta-app");
    metaData.putString("DC_CHANNEL", "meta-channel");
    // Puts DC_APPID and DC_CHANNEL into the app's manifest metadata, which init reads when its
    // arguments are null.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    SdkConfig.init(app, null, null, null);
    assertTrue(SdkConfig.initialized);
    assertEquals("meta-app meta-channel", SdkConfig.appId + " " + SdkConfig.channelId);

    metaData.clear();
    // Clears the app id left by the first init, so the second call has no id from arguments,
    // metadata or earlier state.
    SdkConfig.appId = "";
    SdkConfig.init(app, "", "", null);
    assertFalse(SdkConfig.initialized);
    // A failed init logs an error containing "init fail" under the DataEye tag, the first log with
    // that tag in this test.
    assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("DataEye").get(0).msg.contains("init fail"));
  }
}
