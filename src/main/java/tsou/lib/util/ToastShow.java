/*
 * Shows short toasts through one shared instance bound to the application context.
 */
package tsou.lib.util;

import android.content.Context;
import android.widget.Toast;

import tsou.lib.R;

/**
 * 提示信息
 */
public class ToastShow {
	private static ToastShow instance;
	private final Context mContext;

	public ToastShow(Context context) {
		// Holding the application context keeps the shared instance from keeping an Activity
		// alive.
		mContext = context.getApplicationContext();
	}

	/**
	 * The first caller's context creates the instance, and every later context argument is
	 * ignored.
	 */
	public static ToastShow getInstance(Context context) {
		if (instance == null) {
			instance = new ToastShow(context);
		}
		return instance;
	}

	/** 提示网络不可用 */
	public void show() {
		show(R.string.no_network);
	}

	public void show(int resId) {
		show(mContext.getString(resId));
	}

	public void show(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
