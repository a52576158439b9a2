/*
 * Exercises HQJniGameLib.mircoPay, from the JSON the game sends through billing and reports to the
 * pay record posted to the recorder server. pay() waits for the status to leave WAIT. sentRecord
 * waits until the server holds the wanted number of records and the app's payment table is empty,
 * which shows that a record stays in the database until it is sent. The billing answer comes from
 * Purchase's paid flag, which the After method resets so that a paid answer never carries into the
 * next test.
 */
package com.teltador.firetd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.dataeye.model.EventEntry;
import com.dataeye.model.PaymentEntry;
import com.dataeye.storage.LogStore;
import com.dataeye.storage.Session;
import com.teltador.lib.interfaces.HQJniGameLib;
import com.teltador.lib.payment.PayManager;
import com.teltador.lib.recorder.EventReporter;

import java.io.File;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.recorder.RecorderServer;

@RunWith(RobolectricTestRunner.class)
public class MircoPayTest {
  /**
   * A charge of 600 on channel 1004. DataEye stores it as 6.0 CNY, so the amount is in hundredths.
   */
  private static final String PAY = "{\"payChannelId\":1004,\"hqPayCode\":7,\"payCode\":\"30000811\",\"itemName\":\"gems\",\"payAmount\":600}";

  @After
  public void unpaid() {
    Purchase.getInstance().answerPaid(false);
  }

  private static int pay(String json) throws InterruptedException {
    HQJniGameLib.mircoPay(json);
    GameDriver.idleUntil(() -> HQJniGameLib.getMircoPayStatus() != HQJniGameLib.MIRCOPAYMENT_STATUS_WAIT);
    return HQJniGameLib.getMircoPayStatus();
  }

  private static boolean ordered() {
    // Any "order ..." line in Purchase's log means billing was reached.
    return GameDriver.logs("Purchase").stream().anyMatch(m -> m.startsWith("order"));
  }

  /** The pay records waiting in the app's recorder database (which sits beside DataEye's, from the first launch). */
  private static long pendingRecords() {
    // The database is opened read-only on each call and closed in finally, so polling from
    // idleUntil leaves no handle open.
    File databases = new File(LogStore.getDbHelper().getReadableDatabase().getPath()).getParentFile();
    SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(databases, "__hq_recorder_").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    try {
      return DatabaseUtils.queryNumEntries(db, "__hq_payment_");
    } finally {
      db.close();
    }
  }

  /** Waits until the recorder stand-in has got the count-th pay record and it is gone from the database; returns it. */
  private static JSONObject sentRecord(int count) throws Exception {
    // Requiring an empty table as well as the count means the record's row has also been removed,
    // not merely posted.
    GameDriver.idleUntil(() -> GameDriver.recorder.payRecords.size() == count && pendingRecords() == 0);
    return new JSONObject(GameDriver.recorder.payRecords.get(count - 1));
  }

  /**
   * In these tests an unpaid or failed payment records status 2 and a paid one records 1; amount
   * is the request's payAmount of 600.
   */
  private static void assertRecord(JSONObject record, int status) throws Exception {
    assertEquals(status, record.getInt("status"));
    assertEquals(7, record.getInt("hqPayCode"));
    assertEquals(1004, record.getInt("payChannelId"));
    assertEquals(600, record.getInt("amount"));
  }

  @Test
  public void unpaidAndPaidThroughTheActivity() throws Exception {
    GameDriver.launch();
    // Earlier launches leave records on the static server, so the counts below are taken relative
    // to this size.
    int sent = GameDriver.recorder.payRecords.size();
    assertEquals(HQJniGameLib.MIRCOPAYMENT_STATUS_FAIL, pay(PAY));
    assertTrue(GameDriver.logs("Purchase").contains("order 30000811 unpaid"));
    assertTrue(GameDriver.logs("StatService").contains("onEvent pay_fail 7"));
    EventEntry event = GameDriver.events().get(0);
    assertEquals("pay_fail", event.eventId);
    assertEquals("7", event.values.get("label"));
    // The unpaid order must produce exactly one more record, with status 2.
    assertRecord(sentRecord(sent + 1), 2);

    Purchase.getInstance().answerPaid(true);
    assertEquals(HQJniGameLib.MIRCOPAYMENT_STATUS_SUCCESS, pay(PAY));
    assertTrue(GameDriver.logs("StatService").contains("onEvent pay_success 7"));
    assertEquals("pay_success", GameDriver.events().get(0).eventId);
    PaymentEntry charge = (PaymentEntry) LogStore.getInstance()
        .loadPayments(Session.getAccountId(), LogStore.getDbHelper().getReadableDatabase()).get(0);
    // The payAmount of 600 is stored as 6.0, one hundredth of it, in CNY.
    assertEquals(6.0, charge.amount, 0);
    assertEquals("CNY", charge.currency);
    assertRecord(sentRecord(sent + 2), 1);
  }

  @Test
  public void recordsOfPaymentsInARowEachArriveOnce() throws Exception {
    GameDriver.launch();
    int sent = GameDriver.recorder.payRecords.size();
    // Forty payments start back to back with one looper drain each, so their records queue
    // together. Because idleUntil needs exactly sent + 40 records, a lost or duplicated record
    // fails the test; the last record has status 2.
    for (int i = 0; i < 40; i++) {
      HQJniGameLib.mircoPay(PAY);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertRecord(sentRecord(sent + 40), 2);
  }

  @Test
  public void aChannelStatusCodeIsNotReportedAsTheAmount() throws Exception {
    GameDriver.launch();
    int sent = GameDriver.recorder.payRecords.size();
    pay(PAY);
    // A second, direct result carrying the channel code 401 must still give a record with amount
    // 600, not 401.
    PayManager.getInstance().onPayResult(false, Purchase.ORDER_UNPAID, null);
    assertRecord(sentRecord(sent + 2), 2);
  }

  @Test
  public void freePolicyGrantsWithoutBilling() throws Exception {
    // Policy 1 grants the payment with no order to Purchase, and the success is still reported.
    GameDriver.launch(1);
    assertEquals(HQJniGameLib.MIRCOPAYMENT_STATUS_SUCCESS, pay(PAY));
    assertFalse(ordered());
    assertTrue(GameDriver.logs("StatService").contains("onEvent pay_success 7"));
  }

  @Test
  public void refusedPolicyShowsAToastAndFails() throws Exception {
    // Policy 2 refuses the payment, showing the refusal toast and failing without an order.
    GameDriver.launch(2);
    assertEquals(HQJniGameLib.MIRCOPAYMENT_STATUS_FAIL, pay(PAY));
    assertEquals("无法完成支付", ShadowToast.getTextOfLatestToast());
    assertFalse(ordered());
  }

  @Test
  public void refusedInputsFailWithoutAnOrder() throws Exception {
    GameDriver.launch();
    // An unknown channel 9999, an empty pay code and a missing payCode key each fail before any
    // order is placed.
    assertEquals(HQJniGameLib.MIRCOPAYMENT_STATUS_FAIL, pay(PAY.replace("1004", "9999")));
    assertEquals(HQJniGameLib.MIRCOPAYMENT_STATUS_FAIL, pay(PAY.replace("30000811", "")));
    assertEquals(HQJniGameLib.MIRCOPAYMENT_STATUS_FAIL, pay(PAY.replace("\"payCode\"", "\"code\"")));
    assertFalse(ordered());
  }

  @Test
  public void recordStaysWhileTheRecorderIsDown() throws Exception {
    GameDriver.launch();
    // With the server stopped, the post fails with a ConnectException logged under HQGamelib, and
    // the record stays in the table.
    GameDriver.recorder.stop();
    pay(PAY);
    GameDriver.idleUntil(() -> GameDriver.logs("HQGamelib").stream().anyMatch(m -> m.contains("ConnectException")));
    assertEquals(1, pendingRecords());

    // The new server listens on the same port with empty lists, so sent is 0 here.
    GameDriver.recorder = new RecorderServer();
    int sent = GameDriver.recorder.payRecords.size();
    // Interrupting EventReporter's sender thread makes it try again, and sentRecord then finds the
    // kept record delivered and removed.
    EventReporter.getInstance().sender.interrupt();
    assertRecord(sentRecord(sent + 1), 2);
  }
}
