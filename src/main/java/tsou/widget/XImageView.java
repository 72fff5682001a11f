/*
 * ImageView that downloads a picture on a shared two-thread pool and shows it as the image or the
 * background on the view's UI thread. Bare file names are expanded under the server's "uploads/"
 * path. Optional memory caching is shared by all instances. mUrl records the latest request, so a
 * late answer for an earlier URL is discarded.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tsou.lib.config.NetworkConstant;
import tsou.lib.util.HelpClass;

/**
 * 在后台线程载入网络图片的 ImageView；logo 可以是完整地址或服务端上传目录下的文件名
 */
public class XImageView extends ImageView {
	/**
	 * Shared by every instance, so at most two downloads run at once.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	/**
	 * sizeOf is not overridden, so the limit counts entries: up to 64 bitmaps.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(64);
	/** 当前要显示的地址，旧请求返回时据此丢弃 */
	private String mUrl;

	public XImageView(Context context) {
		super(context);
	}

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static String getUrl(String logo) {
		// For example, "a.jpg" becomes sPortServe() + "uploads/a.jpg", while any value starting
		// with "http", https included, is used as is.
		return logo.startsWith("http") ? logo : NetworkConstant.sPortServe() + "uploads/" + logo;
	}

	public void setImageURL(String logo) {
		load(logo, false, false);
	}

	/** cache 为 true 时用内存缓存 */
	public void setImageURL(String logo, boolean cache) {
		load(logo, cache, false);
	}

	public void setImageURL8(String logo) {
		load(logo, false, false);
	}

	public void setImageURL8(String logo, boolean cache) {
		load(logo, cache, false);
	}

	public void setBackgroundURL(String logo) {
		load(logo, false, true);
	}

	public void setBackgroundURL(String logo, boolean cache) {
		load(logo, cache, true);
	}

	public void setBlogBackgroundURL(String logo) {
		load(logo, true, true);
	}

	private void load(String logo, final boolean cache, final boolean background) {
		// An empty logo or "0.gif" clears mUrl so any download still running is discarded. The
		// image already shown stays.
		if (HelpClass.isEmpty(logo) || logo.equals("0.gif")) {
			mUrl = null;
			return;
		}
		final String url = getUrl(logo);
		mUrl = url;
		// The cache is read, and later written, only when the caller asks for caching.
		Bitmap cached = cache ? CACHE.get(url) : null;
		if (cached != null) {
			show(cached, background);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Data that cannot be decoded leaves the view unchanged.
					if (bitmap == null) {
						return;
					}
					if (cache) {
						CACHE.put(url, bitmap);
					}
					// post runs the update on the view's UI thread.
					post(new Runnable() {
						@Override
						public void run() {
							// Drops the result if a newer URL was set meanwhile, as when a list
							// row is reused.
							if (url.equals(mUrl)) {
								show(bitmap, background);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void show(Bitmap bitmap, boolean background) {
		if (background) {
			// Background mode stretches the bitmap over the view instead of using the scale type.
			setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		} else {
			setImageBitmap(bitmap);
		}
	}
}
