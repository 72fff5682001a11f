/*
 * Checks the server for a newer app version in the background and reports the result on the UI
 * thread. The response is a JSON array whose first element describes the latest release. A newer
 * release shows a dialog whose download button opens its URL. Otherwise, a toast says the check
 * failed or that the app is already current.
 */
package tsou.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;

import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.protocol.Protocol;

/**
 * 软件更新
 */
public class UpdateSoft {
	/** 向服务端取最新版本，较新时提示下载，否则提示已是最新 */
	public static class UpdateSoftware extends AsyncTask<Void, Void, Ver_AndroidBean> {
		private final Activity mActivity;

		public UpdateSoftware(Activity activity) {
			mActivity = activity;
		}

		@Override
		protected Ver_AndroidBean doInBackground(Void... params) {
			try {
				// An empty response makes Gson return null, and the resulting length access
				// throws. That exception and any network or parse error are caught, so all of
				// these end as null.
				Ver_AndroidBean[] vers = new Gson().fromJson(
						Protocol.getInstance(mActivity).getJsonData(ServersPort.getInstance().Ver_Android()),
						Ver_AndroidBean[].class);
				return vers.length > 0 ? vers[0] : null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final Ver_AndroidBean ver) {
			// Closes whatever progress dialog Utils currently holds, whether or not this task
			// opened it.
			Utils.onfinishDialog();
			if (ver == null) {
				ToastShow.getInstance(mActivity).show("获取版本信息失败");
			} else if (ver.getVer() > Utils.getAppVersionName(mActivity)) {
				new AlertDialog.Builder(mActivity).setTitle("发现新版本 " + ver.getTitle())
						.setMessage(ver.getDes() == null ? "" : ver.getDes())
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Hands the release URL to whatever app handles ACTION_VIEW for
								// it, usually a browser.
								mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ver.getUrl())));
							}
						}).setNegativeButton("以后再说", null).show();
			} else {
				ToastShow.getInstance(mActivity).show("当前已是最新版本");
			}
		}
	}
}
