package com.fenlera.view;

import android.content.Context;

import java.io.File;

/**
 * Image files of ImageViewLoader, kept in the app cache directory under a name made from the URL.
 */
public class FileCache {
	private final File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists()) cacheDir.mkdirs();
	}

	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null) return;
		for (File f : files) f.delete();
	}
}
