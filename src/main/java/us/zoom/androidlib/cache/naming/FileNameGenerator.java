/*
 * Declares one mapping from an image URI to a cache file name.
 */
package us.zoom.androidlib.cache.naming;

public interface FileNameGenerator {
	String generate(String imageUri);
}
