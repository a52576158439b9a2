/*
 * Copies on a background thread. It sends progress 0, then either jumps to 100 when alreadyCopied
 * or copies each entry with cumulative percentages, and ends with FINISHED. Any exception stops it
 * and sends FAILED instead. context, assetList and handler must be set first.
 */
package com.teltador.lib.asset;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 在后台线程复制资源，通过 handler 报告进度和结果
 */
public final class AssetCopyTask {
	public Context context;
	public boolean alreadyCopied;
	public ArrayList<AssetEntry> assetList;
	public Handler handler;

	public final class CopyThread extends Thread {
		@Override
		public void run() {
			try {
				handler.obtainMessage(AssetCopier.MSG_COPY_PROGRESS, 0, 0).sendToTarget();
				if (alreadyCopied) {
					handler.obtainMessage(AssetCopier.MSG_COPY_PROGRESS, 100, 0).sendToTarget();
				} else {
					// the last file's progress is 100: HQGameLib starts this thread only for a list that is not empty
					for (int i = 0; i < assetList.size(); i++) {
						copy(assetList.get(i));
						// Integer division: with 3 files the reports are 33, 66 and 100.
						handler.obtainMessage(AssetCopier.MSG_COPY_PROGRESS, (i + 1) * 100 / assetList.size(), 0).sendToTarget();
					}
				}
				handler.sendEmptyMessage(AssetCopier.MSG_COPY_FINISHED);
			} catch (Exception e) {
				handler.sendEmptyMessage(AssetCopier.MSG_COPY_FAILED);
			}
		}

		private void copy(AssetEntry entry) throws Exception {
			File dest = new File(entry.destPath);
			// Creates any missing parent directories. An existing destination file is overwritten
			// by FileOutputStream.
			dest.getParentFile().mkdirs();
			InputStream in = context.getAssets().open(entry.assetPath);
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// Copies 8 KB at a time until read returns -1 at the end of the asset.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
		}
	}
}
