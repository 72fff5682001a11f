/*
 * Static helpers for checking connectivity, showing one shared progress dialog and reading the
 * app's versionCode.
 */
package tsou.lib.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络、进度框、版本等工具
 */
public class Utils {
	public static boolean isBoth = true;
	/**
	 * The single dialog shared across all callers; it is null when none is showing.
	 */
	private static ProgressDialog dialog;

	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated the same as having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 显示唯一的进度框 */
	public static void onCreateDialog(Activity activity) {
		// Dismissing first keeps at most one dialog on screen. Arguments are no title,
		// indeterminate and cancelable.
		onfinishDialog();
		dialog = ProgressDialog.show(activity, null, "加载中...", true, true);
	}

	public static void onfinishDialog() {
		if (dialog != null) {
			try {
				// dismiss can throw if the dialog's activity is already gone. That is ignored, and
				// the reference is cleared either way.
				dialog.dismiss();
			} catch (Exception e) {
			}
			dialog = null;
		}
	}

	/** 本地应用的版本号（versionCode），取不到时为0 */
	public static int getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
