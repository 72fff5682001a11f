/*
 * Covers the two start paths. On a first run, the two-page guide leads to loading 16 channels.
 * After 5 s of looper time the tab host opens, its home tab shows weather ending in "重庆", and the
 * first grid has 4 cells. On a later run the guide is hidden. The home screen's ad pager, personal
 * icon and grid cells each start their screens with the expected extras.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainSettingActivity2;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouBlogDetailsActivity;
import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.base.AppShareData;
import tsou.mobilecq.activity.R;

public class StartTest extends AppTestCase {
	@Test
	public void firstRunShowsGuideThenSplashThenHome() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Starts AppStart with the launcher intent, so the screen sees the same intent as a
		// launcher tap.
		final Activity start = start(AppStart.class, launch);
		ViewPager guide = (ViewPager) start.findViewById(R.id.guide_pager);
		assertTrue(shown(guide));
		assertEquals(2, guide.getAdapter().getCount());
		// Index 1 is the last of the 2 guide pages, where the enter button is tapped.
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

	@Test
	public void secondRunSkipsGuideAndHomeEntriesOpenTheirScreens() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("tsou", 0).edit().putBoolean("first_run", false).commit();
		Activity start = start(AppStart.class, new Intent());
		assertFalse(shown(start.findViewById(R.id.guide_layout)));
		waitFor(() -> AppShareData.channelList != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		final Activity home = tab(startNext());
		// The ad pager is the first child of home_container, and its adapter is set later, so the
		// test waits for it.
		final ViewPager ads = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(0);
		waitFor(() -> ads.getAdapter() != null);
		assertEquals(4, ads.getAdapter().getCount());
		// The first ad page opens detail 301.
		ads.getChildAt(0).performClick();
		Intent content = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TsouBlogDetailsActivity.class.getName(), content.getComponent().getClassName());
		assertEquals("301", content.getStringExtra("ExtraID"));

		home.findViewById(R.id.personal).performClick();
		assertEquals(MainSettingActivity2.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		GridView grid = (GridView) home.findViewById(R.id.mygrid4);
		// getChildAt uses the grid's laid-out children, unlike ListsTest's getView calls, so the
		// grid must already have laid out cell 2.
		grid.getChildAt(2).findViewById(R.id.item_image).performClick();
		Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TypeOtherActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("214", list.getStringExtra("ExtraChid"));
		assertEquals("江湖菜", list.getStringExtra("ExtraTitle"));
	}
}
