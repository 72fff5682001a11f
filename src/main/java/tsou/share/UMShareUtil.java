/*
 * Shares plain text by sending ACTION_SEND directly to the WeChat package along with the stored
 * app id. If no activity in that package can take the intent, it shows a toast instead of
 * launching.
 */
package tsou.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import tsou.lib.util.ToastShow;

/**
 * 分享到微信：用 ACTION_SEND 发给微信，未安装时提示
 */
public class UMShareUtil {
	public static final String WX_PACKAGE = "com.tencent.mm";
	private final Activity mActivity;
	private final String mWxAppId;

	public UMShareUtil(Activity activity, String wxAppId) {
		mActivity = activity;
		mWxAppId = wxAppId;
	}

	public void share(String text) {
		// setPackage limits resolution to that one package, so no chooser appears.
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WX_PACKAGE)
				.putExtra(Intent.EXTRA_TEXT, text).putExtra("appId", mWxAppId);
		// Checking for a matching activity first avoids ActivityNotFoundException when the app is
		// not installed.
		if (mActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
			ToastShow.getInstance(mActivity).show("未安装微信，无法分享");
		} else {
			mActivity.startActivity(intent);
		}
	}
}
