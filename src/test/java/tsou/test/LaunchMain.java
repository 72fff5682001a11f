/*
 * Runs the app's launcher activity the way a new user would and prints the visible view tree of
 * the home screen. It taps through the guide pages when they are shown, then waits for the channel
 * list. It advances the main looper past the splash delay and then follows the next started
 * activity into its tab. After the weather text has loaded, it walks the host window's views
 * depth-first, printing one line per visible view.
 */
package tsou.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tsou.lib.activity.AppStart;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.config.TsouConfig;
import tsou.mobilecq.activity.R;

/**
 * Not a test: the README's start command. Starts the stand-in server, runs the launcher intent as a
 * new user (through the guide pages and the splash), and prints what the home screen shows.
 */
public class LaunchMain extends AppTestCase {
	@Test
	public void launch() throws Exception {
		// The launcher intent comes from the package manager instead of naming a class, so
		// whatever activity the manifest marks as launcher is the one that runs.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("launcher: " + launch.getComponent().getClassName());
		Activity start = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		ViewPager guide = (ViewPager) start.findViewById(R.id.guide_pager);
		// The guide pager is only shown on a first run; otherwise the code goes straight to
		// waiting for the channel list.
		if (guide.isShown()) {
			System.out.println("guide pages: " + guide.getAdapter().getCount());
			// Jumps to the last guide page before tapping enter, e.g. 2 pages gives item 1.
			guide.setCurrentItem(guide.getAdapter().getCount() - 1);
			start.findViewById(R.id.guide_enter).performClick();
		}
		waitFor(() -> AppShareData.channelList != null);
		// idleFor moves the main looper clock forward by the splash time, so the delayed start of
		// the next screen runs now instead of after a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TsouConfig.BOOT_SPLASH_TIME));
		final Activity host = startNext();
		final Activity home = tab(host);
		waitFor(() -> ((TextView) home.findViewById(R.id.main_weather_text)).getText().length() > 0);
		// The short real sleep lets late background results post to the main looper, and idle()
		// then runs them before the tree is printed.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("home screen (" + host.getClass().getSimpleName() + " > " + home.getClass().getSimpleName() + "):");
		print(host.getWindow().getDecorView(), "");
	}

	/**
	 * Invisible and gone views return at once, so their whole subtree is left out of the output.
	 */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		// getId() is -1 (NO_ID) for views without an id, and a failed name lookup is swallowed so
		// the line is still printed without "#name".
		if (v.getId() > 0) {
			try {
				line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Exception e) {
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Newlines become " | " so each view stays on one output line.
			line.append(" \"").append(((TextView) v).getText().toString().replace("\n", " | ")).append('"');
		}
		if (v.getTag() instanceof TsouBean) {
			line.append(" [").append(((TsouBean) v.getTag()).getTitle()).append(']');
		}
		System.out.println(line);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Each level adds two spaces of indent, so the printed depth matches the view
				// hierarchy.
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
