/*
 * Downloads an image to a tsou folder in external storage on a background thread. It shows the
 * given progress dialog during the download and reports the outcome with a toast.
 */
package tsou.lib.tools;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

import tsou.lib.util.HelpClass;
import tsou.lib.util.ToastShow;

/**
 * 把图片下载保存到外部存储
 */
public class AsyncImageLoaderToFileSoftReference {
	/** 在后台下载 url 到外部存储的 tsou 目录，期间显示 dialog，结束后提示 */
	public void saveBitMap(final String url, final int timeout, final ProgressDialog dialog, final ToastShow toast) {
		// A blank URL shows a toast immediately and never opens the dialog.
		if (HelpClass.isEmpty(url)) {
			toast.show("没有可保存的图片");
			return;
		}
		dialog.show();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String msg;
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), "tsou");
					// An existing folder is fine here; any real write problem surfaces as an
					// exception below.
					dir.mkdirs();
					File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
					URLConnection conn = new URL(url).openConnection();
					// Only the connect timeout is set; reads use the connection's own default.
					conn.setConnectTimeout(timeout);
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					in.close();
					out.close();
					msg = "图片已保存到 " + file.getPath();
				} catch (Exception e) {
					msg = "保存失败";
				}
				final String text = msg;
				// Dismissing and toasting happen on the main thread for both success and failure,
				// so the dialog is always closed.
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						toast.show(text);
					}
				});
			}
		}).start();
	}
}
