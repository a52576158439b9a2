/*
 * Shared helpers for the tests. launch starts AppActivity against one RecorderServer held in a
 * static field, and idleUntil polls by sleeping and draining the main looper. logs and events read
 * back what StatService and DataEye recorded. Tests call launch first, since it sets the policy
 * the server answers and waits until the app has fetched it.
 */
package com.teltador.firetd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dataeye.model.EventEntry;
import com.dataeye.storage.LogStore;
import com.dataeye.storage.Session;
import com.teltador.lib.payment.PayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.recorder.RecorderServer;

/** Runs the app as the native game would: launches AppActivity against the recorder stand-in. */
final class GameDriver {
  /**
   * The server is created on the first launch and reused afterwards, so its lists keep entries
   * from earlier launches; tests that count pay records take the size first.
   */
  static RecorderServer recorder;

  static ActivityController<AppActivity> launch() throws Exception {
    return launch(0);
  }

  /** Launches AppActivity, the recorder answering this pay policy, and idles the main looper until it has come back. */
  static ActivityController<AppActivity> launch(int policy) throws Exception {
    if (recorder == null) {
      recorder = new RecorderServer();
    }
    recorder.policy = policy;
    // Clearing the old policy lets the wait below tell this launch's fetch apart from an earlier
    // one.
    PayManager.getInstance().payPolicy = null;
    // setup() takes the activity through create, start, postCreate, resume and visible.
    ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
    idleUntil(() -> PayManager.getInstance().payPolicy != null);
    return app;
  }

  /** Idles the main looper until done holds, for 10 seconds at most. */
  static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // 500 rounds of 20 ms give the ten seconds. The sleep lets background threads run, and idle()
    // then executes whatever they posted to the main thread.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // The condition is checked again because the loop leaves after the 500th round without testing
    // it, so a condition met in that last round still passes.
    if (!done.getAsBoolean()) {
      throw new AssertionError("timed out");
    }
  }

  static List<String> logs(String tag) {
    List<String> messages = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      // Only the message text is kept; the level and any throwable are dropped.
      messages.add(item.msg);
    }
    return messages;
  }

  /** DataEye's stored events, newest first. */
  static List<EventEntry> events() {
    return LogStore.getInstance().loadEvents(Session.getAccountId(), LogStore.getDbHelper().getReadableDatabase());
  }
}
