/*
 * Holds one shared image saver for the whole app.
 */
package tsou.lib.tools;

public class TsouConstants {
	public static AsyncImageLoaderToFileSoftReference asynImageLoaderCouponList = new AsyncImageLoaderToFileSoftReference();
}
