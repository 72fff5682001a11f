/*
 * Fetches a URL with an HTTP GET and returns the response body as trimmed UTF-8 text. One shared
 * instance serves all callers.
 */
package tsou.lib.protocol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import luki.base.AppException;

/**
 * HTTP GET 请求
 */
public class Protocol {
	private static Protocol instance;

	private Protocol() {
	}

	/**
	 * Synchronized so concurrent first calls still create a single instance; the context argument
	 * is not stored.
	 */
	public static synchronized Protocol getInstance(Context context) {
		if (instance == null) {
			instance = new Protocol();
		}
		return instance;
	}

	/**
	 * 取得地址返回的文本，失败时抛出 AppException
	 */
	public String getJsonData(String url) throws AppException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Waits up to 10 s to connect and 20 s for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 fails with the code and URL in the message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new AppException("HTTP " + conn.getResponseCode() + " " + url, null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			// Trimmed so callers can compare the body directly with "[]" or parse it as an
			// integer.
			return out.toString("UTF-8").trim();
		} catch (AppException e) {
			// Rethrown as-is so an HTTP-status error is not wrapped a second time below.
			throw e;
		} catch (Exception e) {
			throw new AppException(url, e);
		}
	}

	/**
	 * 同 getJsonData，失败时返回空串
	 */
	public String getHttpGep(String url) {
		// For callers that treat any failure as an empty reply.
		try {
			return getJsonData(url);
		} catch (AppException e) {
			return "";
		}
	}
}
