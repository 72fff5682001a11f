package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.base.AppShareData;
import tsou.mobilecq.activity.R;

public class StartTest extends AppTestCase {
	@Test
	public void firstRunShowsGuideThenSplashThenHome() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final Activity start = start(AppStart.class, launch);
		ViewPager guide = (ViewPager) start.findViewById(R.id.guide_pager);
		assertTrue(shown(guide));
		assertEquals(2, guide.getAdapter().getCount());
		guide.setCurrentItem(1);
		start.findViewById(R.id.guide_enter).performClick();
		waitFor(() -> AppShareData.channelList != null);
		assertEquals(16, AppShareData.channelList.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		final Activity host = startNext();
		assertTrue(host instanceof MainTabhostActivity);
		final Activity home = tab(host);
		assertTrue(home instanceof MainHomeActivity);
		waitFor(() -> ((TextView) home.findViewById(R.id.main_weather_text)).getText().toString().endsWith("重庆"));
		GridView grid = (GridView) home.findViewById(R.id.mygrid1);
		assertEquals(4, grid.getAdapter().getCount());
	}
}
