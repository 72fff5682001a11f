/*
 * TextView counting down each second to a target time in the text "距开始 " (mode 1) or "距结束 " (other
 * modes) form. setSeed turns the wall-clock target into an elapsedRealtime moment, then update()
 * redraws and reposts itself every second until time runs out. The listener fires only when a
 * running countdown reaches zero.
 */
package tsou.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import tsou.lib.util.HelpClass;

/**
 * 倒计时：模式1为距开始，模式2为距结束；到时调用 over()
 */
public class TimeView extends TextView {
	public interface OnTimeOverListener {
		void over();
	}

	/** 目标时刻，以开机后的时间计，改系统时间不影响倒计时 */
	private long mTime;
	private int mMode;
	private OnTimeOverListener mOverListener;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			update(true);
		}
	};

	public TimeView(Context context) {
		super(context);
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeed(String time, int mode) {
		// Shifts the target onto the boot clock. For example, a time 10 minutes ahead gives
		// elapsedRealtime() plus 600000.
		mTime = SystemClock.elapsedRealtime() + HelpClass.getDateByString(time).getTime() - System.currentTimeMillis();
		mMode = mode;
		// Removing any pending tick keeps two countdown loops from running after a reseed.
		removeCallbacks(mTick);
		update(false);
	}

	public void setOverListener(OnTimeOverListener listener) {
		mOverListener = listener;
	}

	/** ticking 为 true 时由倒计时走到，到时才通知 */
	private void update(boolean ticking) {
		// Whole seconds left, truncated; for example, 1500 ms gives 1.
		long left = (mTime - SystemClock.elapsedRealtime()) / 1000;
		if (left <= 0) {
			setText(mMode == 1 ? "已开始" : "已结束");
			// When setSeed is given a time already past, the text changes but the listener is not
			// called.
			if (ticking && mOverListener != null) {
				mOverListener.over();
			}
			return;
		}
		// For example, 90061 seconds left shows 1天01:01:01.
		setText(String.format("%s%d天%02d:%02d:%02d", mMode == 1 ? "距开始 " : "距结束 ", left / 86400, left / 3600 % 24,
				left / 60 % 60, left % 60));
		// Reposting stops once no time is left, so the loop ends by itself.
		postDelayed(mTick, 1000);
	}
}
