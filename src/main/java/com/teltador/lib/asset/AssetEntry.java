/*
 * Built by loadAssetList: assetPath is opened through AssetManager, and destPath is an absolute
 * file path.
 */
package com.teltador.lib.asset;

/**
 * 资源列表中的一项：assets 中的路径和复制到的路径
 */
public class AssetEntry {
	public String assetPath;
	public String destPath;
}
