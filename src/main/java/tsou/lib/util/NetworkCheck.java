/*
 * Shows the default toast as soon as it is constructed, when no network connection is found.
 */
package tsou.lib.util;

import android.content.Context;

/**
 * 无网络时提示
 */
public class NetworkCheck {
	public NetworkCheck(Context context) {
		if (!Utils.isConnect(context)) {
			ToastShow.getInstance(context).show();
		}
	}
}
