/*
 * AssetCopier's handler calls these on its own thread, with progress from 0 to 100 and the end
 * with HQGameLib's success or failure code.
 */
package com.teltador.lib.interfaces;

/**
 * 资源复制回调
 */
public interface HQAssetsCopyListener {

	public void onCopyFilesEnd(int code);
	public void onCopyFilesProgress(int progress);

}
