package us.zoom.androidlib.cache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Contract for a disk cache keyed by image URI; behaviour on missing keys is up to
 * implementers.
 */
public interface DiskCache {
	File getDirectory();

	File get(String imageUri);

	boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

	boolean save(String imageUri, Bitmap bitmap) throws IOException;

	boolean remove(String imageUri);

	void clear();

	void close();
}
