package com.teltador.firetd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltador.lib.interfaces.HQJniGameLib;
import com.teltador.lib.payment.PayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.recorder.RecorderServer;

/**
 * The app's start under Robolectric (run by the README's start command, not by the test run):
 * launches AppActivity against the recorder stand-in, then copies the assets as the native game does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    ShadowLog.stream = System.out;
    RecorderServer recorder = new RecorderServer();
    ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
    idleUntil(() -> PayManager.getInstance().payPolicy != null);
    System.out.println("pay policy: " + PayManager.getInstance().payPolicy.policy);

    HQJniGameLib.copyAssets();
    idleUntil(() -> HQJniGameLib.getCopyAssetsStatus() != HQJniGameLib.COPY_ASSETS_STATUS_WAIT);
    System.out.println("copy assets status: " + HQJniGameLib.getCopyAssetsStatus());
    System.out.println("resource path: " + HQJniGameLib.getResourcePath());
    try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(java.nio.file.Paths.get(HQJniGameLib.getResourcePath()))) {
      files.filter(java.nio.file.Files::isRegularFile).forEach(file -> System.out.println("  copied: " + file));
    }
    System.out.println("terminal info: " + HQJniGameLib.getTerminalInfoStr());

    app.pause().stop().destroy();
    recorder.stop();
  }

  private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
