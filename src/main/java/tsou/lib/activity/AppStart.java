/*
 * Startup screen that may show a first-run guide, then runs a splash that loads the top-level
 * channels before opening MainTabhostActivity. The guide is a pager of configured images, and its
 * enter button appears only on the last page; tapping it records that the guide was seen and
 * starts the splash. The splash starts the channel request and a timer of BOOT_SPLASH_TIME
 * together. Each one sets its own flag and calls next(), so the main screen opens when whichever
 * finishes second calls it. The screen width and its ratio to a 640-wide design are stored for
 * other screens.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;

/**
 * 启动界面：首次运行时的引导页，闪屏期间载入栏目，然后进入主界面
 */
public class AppStart extends Activity {
	/** 屏幕宽度相对 640 宽设计稿的比例 */
	public static float scaleRate_W = 1f;
	/**
	 * mTimeUp is set by the splash timer and mLoaded by the channel request; both must be true
	 * before leaving.
	 */
	private boolean mTimeUp, mLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_start);
		DisplayMetrics metric = getResources().getDisplayMetrics();
		StaticConstant.sWidth = metric.widthPixels;
		// For example, a 1080-pixel-wide screen gives 1080 / 640 = 1.6875.
		scaleRate_W = metric.widthPixels / 640f;

		final SharedPreferences sp = getSharedPreferences("tsou", MODE_PRIVATE);
		// A missing key reads as true, so the guide shows on the first run whenever the config
		// enables it.
		if (TsouConfig.BOOT_NEED_GUIDE && sp.getBoolean("first_run", true)) {
			List<View> pages = new ArrayList<View>();
			for (int res : TsouRescourse.drawable.GUARD_ARRAY) {
				ImageView iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(res);
				pages.add(iv);
			}
			ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
			pager.setAdapter(new ViewPagerAdapter(pages));
			pager.setVisibility(View.VISIBLE);
			final View enter = findViewById(R.id.guide_enter);
			// With zero or one page, onPageSelected never fires for a last page, so the button
			// must be visible from the start.
			enter.setVisibility(pages.size() <= 1 ? View.VISIBLE : View.GONE);
			pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					enter.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
				}
			});
			enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is saved before the guide is hidden, so later launches take the
					// else branch.
					sp.edit().putBoolean("first_run", false).commit();
					findViewById(R.id.guide_layout).setVisibility(View.GONE);
					startSplash();
				}
			});
		} else {
			findViewById(R.id.guide_layout).setVisibility(View.GONE);
			startSplash();
		}
	}

	/** 闪屏时间内载入栏目，两者都完成后进入主界面 */
	private void startSplash() {
		// Requests page 1 with no channel, type or type id. The callback also runs on failure, so
		// startup never waits forever on the network.
		new Async(this).taskGetList(null, null, null, null, 1, new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
				if (status == AsyncResult.ResultType.SUCCESS) {
					List<ChannelBean> list = new ArrayList<ChannelBean>();
					for (TsouBean bean : result.list) {
						list.add((ChannelBean) bean);
					}
					// AppShareData.channelList is replaced only on SUCCESS; otherwise it keeps its
					// previous value, which may be null.
					AppShareData.channelList = list;
				}
				// The flag is set whatever the status, so a failed load still lets the app
				// continue once the timer ends.
				mLoaded = true;
				next();
			}
		});
		// With the splash disabled, the time counts as already up, so only the load gates the
		// exit.
		mTimeUp = !TsouConfig.BOOT_NEED_SPLASH;
		if (!mTimeUp) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mTimeUp = true;
					next();
				}
			}, TsouConfig.BOOT_SPLASH_TIME);
		}
	}

	private void next() {
		// The first of the two callbacks finds the other flag false and does nothing.
		// isFinishing() stops a second launch after finish().
		if (mTimeUp && mLoaded && !isFinishing()) {
			startActivity(new Intent(this, MainTabhostActivity.class));
			finish();
		}
	}
}
