/*
 * Launches with policy 0, starts the asset copy and waits for it to settle, then prints the
 * policy, copy status, resource path, every copied file and the terminal info. It finishes by
 * taking the activity down and stopping the recorder server.
 */
package com.teltador.firetd;

import com.teltador.lib.interfaces.HQJniGameLib;
import com.teltador.lib.payment.PayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric (run by the README's start command, not by the test run):
 * launches AppActivity against the recorder stand-in, then copies the assets as the native game does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    // Sends Robolectric's captured Log output to the console, so the app's own log lines appear
    // among the prints.
    ShadowLog.stream = System.out;
    ActivityController<AppActivity> app = GameDriver.launch();
    System.out.println("pay policy: " + PayManager.getInstance().payPolicy.policy);

    HQJniGameLib.copyAssets();
    // The wait is on the status leaving WAIT, so a failed copy also ends it; the status is printed
    // either way.
    GameDriver.idleUntil(() -> HQJniGameLib.getCopyAssetsStatus() != HQJniGameLib.COPY_ASSETS_STATUS_WAIT);
    System.out.println("copy assets status: " + HQJniGameLib.getCopyAssetsStatus());
    System.out.println("resource path: " + HQJniGameLib.getResourcePath());
    try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(java.nio.file.Paths.get(HQJniGameLib.getResourcePath()))) {
      files.filter(java.nio.file.Files::isRegularFile).forEach(file -> System.out.println("  copied: " + file));
    }
    System.out.println("terminal info: " + HQJniGameLib.getTerminalInfoStr());

    app.pause().stop().destroy();
    // recorder is static, so the server is stopped explicitly to close its listener once the run
    // ends.
    GameDriver.recorder.stop();
  }
}
