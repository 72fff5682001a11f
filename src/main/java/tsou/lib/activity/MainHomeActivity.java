/*
 * Home screen: an optional title view, then one view per entry of HOME_DEFINED_TYPE, in order.
 * UIFactory builds each view from the shared channel list. Activity results go to every view the
 * factory registered. A static handler lets any code switch the main tab by broadcasting a tab
 * tag.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.view.BaseView;

/**
 * 首页：标题栏，再按 HOME_DEFINED_TYPE 依次放入各部分，各部分都拿到栏目列表
 */
public class MainHomeActivity extends Activity {
	/** 消息 N 转为带 tag N 的 "Map" 广播，由 MainTabhostActivity 切换当前选项卡 */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			TsouApplication.getInstance().sendBroadcast(new Intent(MainTabhostActivity.action).putExtra("tag", msg.what));
		}
	};
	private UIFactory mFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		mFactory = new UIFactory(this);
		// A null shared list becomes an empty one, so every part gets a non-null list.
		List<ChannelBean> list = AppShareData.channelList == null ? new ArrayList<ChannelBean>() : AppShareData.channelList;
		// The title is built only when the flag is on and a view class is configured.
		if (TsouConfig.HOME_HAS_TITLE_BAR && TsouConfig.VIEW_MAIN_TITLE != null) {
			((ViewGroup) findViewById(R.id.home_title)).addView(mFactory.attach(
					mFactory.newView(TsouConfig.VIEW_MAIN_TITLE), list));
		}
		ViewGroup container = (ViewGroup) findViewById(R.id.home_container);
		for (TsouConfig.HomePart part : TsouConfig.HOME_DEFINED_TYPE) {
			View v = mFactory.getView(part, list);
			// getView returns null for part kinds it does not handle; those are skipped.
			if (v != null) {
				container.addView(v);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only views made through attach() are in this list; the grid and the ad pager are not.
		for (BaseView view : mFactory.views) {
			view.onActivityResult(requestCode, resultCode, data);
		}
	}
}
