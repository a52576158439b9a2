/*
 * Checks the asset copy started by HQJniGameLib.copyAssets. copy() starts it, requires the status
 * to still read WAIT, and idles the main looper until it settles. One test expects the listed file
 * to be copied and a repeat copy to leave a deleted file deleted. The other gives the library an
 * empty AssetManager, so no list can be read.
 */
package com.teltador.firetd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.teltador.lib.interfaces.HQJniGameLib;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyAssetsTest {

  private static int copy() throws InterruptedException {
    HQJniGameLib.copyAssets();
    // WAIT right after the call shows that the copy completes later, not within copyAssets itself.
    assertEquals(HQJniGameLib.COPY_ASSETS_STATUS_WAIT, HQJniGameLib.getCopyAssetsStatus());
    GameDriver.idleUntil(() -> HQJniGameLib.getCopyAssetsStatus() != HQJniGameLib.COPY_ASSETS_STATUS_WAIT);
    return HQJniGameLib.getCopyAssetsStatus();
  }

  @Test
  public void copiesTheListedFilesOncePerVersion() throws Exception {
    GameDriver.launch();
    File copied = new File(HQJniGameLib.getResourcePath() + "data/placeholder.txt");
    assertEquals(HQJniGameLib.COPY_ASSETS_STATUS_SUCCESS, copy());
    // Progress reads 100 once the copy has succeeded.
    assertEquals(100, HQJniGameLib.getCopyAssetsProgress());
    assertEquals("placeholder game resource\n", new String(Files.readAllBytes(copied.toPath()), "UTF-8"));

    assertTrue(copied.delete());
    assertEquals(HQJniGameLib.COPY_ASSETS_STATUS_SUCCESS, copy());
    // The repeat copy reports success yet does not write the file back, so a second copy for the
    // same version writes nothing.
    assertFalse(copied.exists());
  }

  @Test
  public void failsWithNoReadableList() throws Exception {
    AppActivity activity = GameDriver.launch().get();
    // onResume hands the library a new context in which only getAssets is overridden, returning an
    // AssetManager with nothing in it; the copy then has no list to read and must report FAIL.
    HQJniGameLib.getInstance().onResume(new ContextWrapper(activity) {
      @Override
      public AssetManager getAssets() {
        return new AssetManager();
      }
    });
    assertEquals(HQJniGameLib.COPY_ASSETS_STATUS_FAIL, copy());
  }
}
