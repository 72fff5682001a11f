/*
 * Stand-in for the Umeng social share service (its SDK is not available here). It keeps only the
 * members the app calls, and reports every share as sent to the listener, without any network.
 */
package com.umeng.api.sns;

import android.content.Context;

public class UMSnsService {
	public enum RETURN_STATUS {
		UPDATED, NETWORK_UNAVAILABLE
	}

	public enum SHARE_TO {
		SINA
	}

	public interface DataSendCallbackListener {
		void onDataSendFinished(RETURN_STATUS status, SHARE_TO shareTo);

		void onDataSendFailedWithException(UMSNSException e, SHARE_TO shareTo);
	}

	/** 分享 text；listener 可以为 null */
	public static void share(Context context, String text, DataSendCallbackListener listener) {
		if (listener != null) {
			listener.onDataSendFinished(RETURN_STATUS.UPDATED, SHARE_TO.SINA);
		}
	}
}
