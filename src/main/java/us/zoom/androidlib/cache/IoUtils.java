package us.zoom.androidlib.cache;

/**
 * Has no methods; the private constructor stops instances, so it only holds CopyListener.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Told of the progress while a stream is copied into the cache.
     */
    public interface CopyListener {
        /**
         * @param current bytes copied so far
         * @param total   bytes to copy in all
         * @return true to go on copying, false to stop
         */
        boolean onBytesCopied(int current, int total);
    }
}
