/*
 * Tests the settings screen that openSettings() reaches through the real start path. Tests flip
 * static TsouConfig fields, and restoreConfig puts back the values tests rely on. next(), text()
 * and assertWebPage() are shared, and ScanTest and SearchTest import next() and openSettings().
 * Each test taps one entry and checks the toast, the dialog or the started intent, often once
 * logged out and once with AppShareData.userId set.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.activity.AppStart;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainSettingActivity2;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.TempActivity;
import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.mobilecq.activity.R;

public class SettingsTest extends AppTestCase {
	@After
	public void restoreConfig() {
		// Runs after each test, so a flag set by one test is not seen by the next.
		TsouConfig.SETTING_IS_BIAN_MIN_IN_SETTING = TsouConfig.SETTING_SHARE_IN_SYSTEM = false;
		TsouConfig.BIAN_MIN_POS = -1;
		TsouConfig.DETAIL_SHARE_TYPE = 0;
	}

	/** Launcher (guide already seen), splash, home screen, its personal icon: the settings screen. */
	static MainSettingActivity2 openSettings() throws Exception {
		// Setting first_run to false makes AppStart skip the guide; commit() writes it before the
		// start screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("tsou", 0).edit().putBoolean("first_run", false).commit();
		start(AppStart.class, new Intent());
		waitFor(() -> AppShareData.channelList != null);
		// Five seconds on the looper clock pass the splash delay, as in StartTest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The next started activity is the tab host; its home tab's personal icon opens settings.
		tab(startNext()).findViewById(R.id.personal).performClick();
		return (MainSettingActivity2) startNext();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void assertWebPage(Activity web, String title, String url) {
		assertEquals(title, text(web, R.id.main_title_tv));
		// The expected address is the server base plus the page path, e.g. SERVER +
		// "Help_Page?id=801".
		assertEquals(NetworkConstant.SERVER + url, shadowOf((WebView) web.findViewById(R.id.news_webview)).getLastLoadedUrl());
	}

	@Test
	public void aboutAndHelpOpenServerHelpPagesAndVersionShows() throws Exception {
		MainSettingActivity2 s = openSettings();
		assertEquals("设置", text(s, R.id.main_title_tv));
		assertEquals("检查更新(V1.0)", text(s, R.id.tvVersion));
		// With SETTING_IS_BIAN_MIN_IN_SETTING false, as restoreConfig sets it, this row stays
		// hidden.
		assertFalse(shown(s.findViewById(R.id.personal_bianmin_layout)));
		// Assumes a dialog was shown when the screen opened; a null from getLatestDialog would
		// fail here.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		s.findViewById(R.id.personal_about_layout).performClick();
		assertWebPage(startNext(), "关于我们", "Help_Page?id=801");
		s.findViewById(R.id.personal_help_layout).performClick();
		assertWebPage(startNext(), "新手帮助", "Help_Page?id=802");
	}

	@Test
	public void updateOffersNewerVersionOrSaysLatest() throws Exception {
		MainSettingActivity2 s = openSettings();
		s.findViewById(R.id.personal_update_layout).performClick();
		// The progress dialog shows first; the wait ends when a different dialog is the latest.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(d).getTitle());
		// Accepting the offer starts an intent whose data is SERVER + "app.apk".
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NetworkConstant.SERVER + "app.apk", next().getDataString());
		// With the installed versionCode raised to 2, the next check ends in the "latest version"
		// toast.
		shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionCode = 2;
		s.findViewById(R.id.personal_update_layout).performClick();
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void personalOpensLoginOrPersonalCentre() throws Exception {
		MainSettingActivity2 s = openSettings();
		s.findViewById(R.id.personal_personal_layout).performClick();
		Intent login = next();
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		// The login intent carries TASK_SPECIAL_PERSONAL and, in "DATA", the screen to show after
		// login.
		assertEquals(LoadOrRegister.TASK_SPECIAL_PERSONAL, login.getIntExtra("Extra", -1));
		assertEquals(PersonalCenterActivity.class, login.getSerializableExtra("DATA"));
		AppShareData.userId = "501";
		s.findViewById(R.id.personal_personal_layout).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void feedbackSendsTextAndRefusesEmpty() throws Exception {
		openSettings().findViewById(R.id.personal_feedback_layout).performClick();
		final EditBBSReport r = (EditBBSReport) startNext();
		assertEquals(EditBBSReport.TASK_FEEDBACK, r.getIntent().getIntExtra("Extra", -1));
		// An empty report is refused with a toast and the screen stays open; a non-empty one
		// finishes it.
		r.findViewById(R.id.report_submit).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.report_content)).setText("希望增加夜间模式");
		r.findViewById(R.id.report_submit).performClick();
		waitFor(() -> r.isFinishing());
		assertEquals("提交成功，谢谢您的意见", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void channelShortcutsAndConvenienceOpenChannelLists() throws Exception {
		// Turns on the convenience row that openSettings() would otherwise leave hidden.
		TsouConfig.SETTING_IS_BIAN_MIN_IN_SETTING = true;
		MainSettingActivity2 s = openSettings();
		String[] rows = "meishi jiudian yangsheng yiliao yule jiaoyu fangchan qiche jiaoyou qiye bianmin".split(" ");
		for (int i = 0; i < rows.length; i++) {
			// Shortcut i shows channel i + 3 and opens chid 104 + i, e.g. meishi (i = 0) is
			// channel 3 and chid "104", and bianmin (i = 10) is "114".
			assertEquals(AppShareData.channelList.get(i + 3).getTitle(), text(s, id(s, rows[i] + "_txt")));
			s.findViewById(id(s, rows[i] + "_layout")).performClick();
			Intent list = next();
			assertEquals(TypeOtherActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(String.valueOf(104 + i), list.getStringExtra("ExtraChid"));
		}
		s.findViewById(R.id.personal_bianmin_layout).performClick();
		assertEquals("116", next().getStringExtra("ExtraChid"));
		// fewer channels than shortcuts: they keep their layout text and open nothing
		AppShareData.channelList = AppShareData.channelList.subList(0, 5);
		s = start(MainSettingActivity2.class, new Intent());
		s.findViewById(R.id.meishi_layout).performClick();
		assertNull(next());
	}

	private static int id(Activity a, String name) {
		// Looks an id up by name, so the loop can build ids such as "meishi_layout"; getIdentifier
		// returns 0 when the name does not exist.
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	@Test
	public void shareBySystemWeChatOrUmeng() throws Exception {
		MainSettingActivity2 s = openSettings();
		// With DETAIL_SHARE_TYPE at 0, the share tap must start nothing and show no new toast,
		// which the saved count shows.
		int toasts = ShadowToast.shownToastCount();
		s.findViewById(R.id.personal_share_layout).performClick();
		assertNull(next());
		assertEquals(toasts, ShadowToast.shownToastCount());
		TsouConfig.DETAIL_SHARE_TYPE = 1;
		s.findViewById(R.id.personal_share_layout).performClick();
		assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
		ResolveInfo wx = new ResolveInfo();
		wx.activityInfo = new ActivityInfo();
		wx.activityInfo.packageName = "com.tencent.mm";
		wx.activityInfo.name = "com.tencent.mm.Share";
		// The resolve info is registered for exactly this send intent, so the share then finds an
		// app to send to.
		shadowOf(s.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm"), wx);
		s.findViewById(R.id.personal_share_layout).performClick();
		Intent sent = next();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("http://share.example/2WQ03N", sent.getStringExtra(Intent.EXTRA_TEXT));
		// SETTING_SHARE_IN_SYSTEM makes the share go through a chooser; the text sits in the
		// wrapped EXTRA_INTENT.
		TsouConfig.SETTING_SHARE_IN_SYSTEM = true;
		s.findViewById(R.id.personal_share_layout).performClick();
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("下载地址 http://share.example/2WQ03N"));
	}

	@Test
	public void businessPhoneOpensServerPage() throws Exception {
		openSettings().findViewById(R.id.temp_layout).performClick();
		Activity t = startNext();
		assertTrue(t instanceof TempActivity);
		assertWebPage(t, "招商电话", "Phone_Page");
	}

	@Test
	public void offlineScreenSaysNoNetwork() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A null active network means offline: opening the screen shows the no-network toast and a
		// feedback tap starts nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainSettingActivity2 s = start(MainSettingActivity2.class, new Intent());
		assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.personal_feedback_layout).performClick();
		assertNull(next());
	}
}
