/*
 * Singleton that copies asset files listed in the APK into a resource directory. init picks the
 * directory and builds the handler. loadAssetList turns a list file into source/destination pairs.
 * The copy thread reports through the handler, whose messages become listener callbacks. context
 * and listener are public fields the caller assigns before copying; init sets neither.
 */
package com.teltador.lib.asset;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.teltador.lib.interfaces.HQAssetsCopyListener;
import com.teltador.lib.interfaces.HQGameLib;
import com.teltador.lib.interfaces.HQLogger;
import com.teltador.lib.terminal.TerminalInfoCollector;
import com.teltador.lib.util.ParamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 资源复制：assets/res 中列出的文件复制到资源目录
 */
public final class AssetCopier {
	// messages of the handler, sent by AssetCopyTask.CopyThread and HQGameLib.copyAssets
	public static final int MSG_COPY_FAILED = 256;
	/**
	 * The copy thread puts the percentage in arg1 of the progress message; the other two messages
	 * carry no data.
	 */
	public static final int MSG_COPY_PROGRESS = 257;
	public static final int MSG_COPY_FINISHED = 258;

	private static AssetCopier instance = null;

	public Context context;
	public HQAssetsCopyListener listener;
	public String resourcePath;
	public Handler handler;

	private AssetCopier() {
	}

	public static AssetCopier getInstance() {
		if (instance == null) {
			instance = new AssetCopier();
		}
		return instance;
	}

	public void init(Context context, boolean devBuild) {
		// A dev build copies to app-specific external storage, any other build to internal files.
		// Both paths end in res plus a trailing separator, so each destPath is a plain
		// concatenation.
		File base = devBuild ? context.getExternalFilesDir(null) : context.getFilesDir();
		resourcePath = new File(base, "res").getAbsolutePath() + File.separator;
		// new Handler() binds to the calling thread's Looper, so init must run on a thread that
		// has one, and every listener callback arrives on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_COPY_FAILED:
					onCopyFailed();
					break;
				case MSG_COPY_PROGRESS:
					listener.onCopyFilesProgress(msg.arg1);
					break;
				case MSG_COPY_FINISHED:
					onCopyFinished();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Reads the list from assets: one path a line, relative to assets/res/.
	 */
	public static ArrayList<AssetEntry> loadAssetList(Context context, String listPath, String resourcePath) throws IOException {
		ArrayList<AssetEntry> assetList = new ArrayList<AssetEntry>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(listPath), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!ParamUtils.isEmpty(line)) {
					AssetEntry entry = new AssetEntry();
					// A line "img/a.png" becomes asset "res/img/a.png" and destination
					// resourcePath + "img/a.png". Blank and all-space lines are skipped.
					entry.assetPath = "res" + File.separator + line;
					entry.destPath = resourcePath + line;
					assetList.add(entry);
				}
			}
		} finally {
			reader.close();
		}
		return assetList;
	}

	public void onCopyFinished() {
		// commit writes synchronously before the listener hears of success, recording the app
		// version code this copy was made for.
		context.getSharedPreferences("hq_asset_sharedpreferences", Context.MODE_PRIVATE).edit()
				.putInt("hq_asset_version_key", TerminalInfoCollector.getVersionCode(context)).commit();
		HQLogger.d("game", "copy assets success");
		listener.onCopyFilesEnd(HQGameLib.CODE_ASSETS_COPY_SUCCESS);
	}

	public void onCopyFailed() {
		HQLogger.e("game", "copy assets fail");
		listener.onCopyFilesEnd(HQGameLib.CODE_ASSETS_COPY_FAIL);
	}
}
