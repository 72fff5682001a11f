package tsou.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;

/** Starts the stand-in server (stubs/server.py with its seed) for each test class, and helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * One server process is shared by all tests of a class.
	 */
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ProcessBuilder("python3", "stubs/server.py", "stubs/seed.json", "0").redirectErrorStream(true).start();
		// Blocks until the server prints its first line, which must be "listening on <port>". If
		// the process exits first, readLine returns null and this throws.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// SERVER is static, so tests that point it elsewhere must put it back themselves.
		NetworkConstant.SERVER = "http://localhost:" + line.replace("listening on ", "").trim() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void resetShared() {
		// These statics outlive a test, so each test starts logged out with no cached channels or
		// weather.
		AppShareData.userId = "";
		AppShareData.channelList = null;
		AppShareData.weatherBean = null;
		StaticConstant.searchType = "";
		StaticConstant.isShowPic = false;
	}

	/** Runs the main looper until cond holds (background work posts its results there). */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		// After 15 seconds fail throws an AssertionError, which is what ends the loop.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs everything posted to the main looper, such as AsyncTask results, before the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Gives background threads time to finish before the next check.
			Thread.sleep(20);
		}
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The intent of the next activity started, and starts it. */
	public static Activity startNext() throws Exception {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null) {
			fail("no activity started");
		}
		// Started with the captured intent so its extras reach the new activity.
		return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** The intent of the next activity started, once a background task has started it (not started). */
	public static Intent started() throws Exception {
		Intent[] next = new Intent[1];
		// A one-element array because the lambda cannot assign a local variable.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the AsyncTasks queued so far (they run one after another), then runs what they posted. */
	public static void drain() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks in order, so this count-down runs only after every task
		// queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// The result of await is ignored: after 15 seconds the test goes on anyway.
		done.await(15, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity shown in a tab host's content. */
	public static Activity tab(Activity host) {
		// Throws ClassCastException for a host that is not an ActivityGroup.
		return ((ActivityGroup) host).getLocalActivityManager().getCurrentActivity();
	}

	public static boolean shown(View v) {
		return v != null && v.isShown();
	}
}
