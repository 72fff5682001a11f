/*
 * Process-wide singleton that swaps whole activity windows into one content frame, one per
 * bottom-tab position. Callers must first call setTabHost, setContent and initTabSpac(count), then
 * fill each slot with setTabSpac. After that, startTabActivity(position) launches the slot's
 * intent through the host's LocalActivityManager and puts the resulting decor view in the frame.
 */
package tsou.lib.util;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 底部选项卡：每个位置一个 TabSpac，启动时把该界面放入内容区
 */
public class TabManager {
	private static TabManager instance;
	private ActivityGroup mTabHost;
	private FrameLayout mContent;
	private TabSpac[] mSpacs;
	/**
	 * -1 means no tab has been shown since the last initTabSpac.
	 */
	private int mCurPosition = -1;

	public static TabManager instance() {
		if (instance == null) {
			instance = new TabManager();
		}
		return instance;
	}

	public class TabSpac {
		private final String tag;
		private final Intent intent;

		public TabSpac(String tag, Intent intent) {
			this.tag = tag;
			this.intent = intent;
		}
	}

	public void setTabHost(ActivityGroup tabHost) {
		mTabHost = tabHost;
	}

	public void setContent(FrameLayout content) {
		mContent = content;
	}

	public void initTabSpac(int count) {
		mSpacs = new TabSpac[count];
		// Re-initialising drops every slot and forgets the current tab.
		mCurPosition = -1;
	}

	public void setTabSpac(int position, TabSpac spac) {
		// The position must be below the count given to initTabSpac, or the array throws.
		mSpacs[position] = spac;
	}

	public void startTabActivity(int position) {
		TabSpac spac = mSpacs[position];
		// The activity id joins tag and position; for example, tag "home" at position 0 gives
		// "home0".
		Window window = mTabHost.getLocalActivityManager().startActivity(spac.tag + position, spac.intent);
		// Clearing first keeps only one tab window in the frame at a time.
		mContent.removeAllViews();
		mContent.addView(window.getDecorView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mCurPosition = position;
	}

	public int getCurPosition() {
		return mCurPosition;
	}
}
