/*
 * Drives the login and registration screens through the UI and checks where each success or
 * refusal leads. The helpers submit, text and toast are also used by other test classes. submit
 * fills the form and presses the button. toast waits for a toast, because server replies reach the
 * main looper later. next consumes the next recorded started intent. Every test starts logged out,
 * because AppTestCase clears AppShareData.userId before each one.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainCollectionActivity;
import tsou.lib.activity.MainCommentActivity;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainSettingActivity2;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.config.TsouConfig;
import tsou.mobilecq.activity.R;

public class AccountTest extends AppTestCase {
	/** Fills the fields (username, password, realname, phone, address; null leaves one) and submits. */
	static void submit(Activity a, String... v) {
		// Field ids in argument order; more than five values would run past this array.
		int[] ids = { R.id.load_username, R.id.load_password, R.id.load_realname, R.id.load_phone, R.id.load_address };
		for (int i = 0; i < v.length; i++) {
			// A null skips its field and keeps what an earlier submit typed, so submit(a, null,
			// "bad") changes only the password.
			if (v[i] != null) {
				((TextView) a.findViewById(ids[i])).setText(v[i]);
			}
		}
		a.findViewById(R.id.load_submit).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Polls instead of reading the latest toast once, since toasts that depend on a server reply
	 * appear only after the looper runs the posted result.
	 */
	static void toast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String next() {
		// getNextStartedActivity removes the intent it returns, so each call checks one start in
		// order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void registerFromSettingsOpensPersonalCentre() throws Exception {
		// While logged out, the personal row starts the login screen, and startNext launches it.
		Activity set = start(MainSettingActivity2.class, new Intent().putExtra("ExtraHasBack", true));
		set.findViewById(R.id.personal_personal_layout).performClick();
		final Activity load = startNext();
		load.findViewById(R.id.load_switch).performClick();
		submit(load, "lisi", "pw", "李四", "13900000000", "重庆市江北区");
		// The screen finishes only after the server accepts the registration; the personal centre
		// it starts is picked up by the next startNext.
		waitFor(load::isFinishing);
		toast("注册成功");
		final Activity pc = startNext();
		assertTrue(pc instanceof PersonalCenterActivity);
		// Waited for because the name is filled from a later server reply.
		waitFor(() -> text(pc, R.id.personal_name).equals("姓名：李四"));
		assertEquals("电话：13900000000", text(pc, R.id.personal_phone));
		assertEquals("地址：重庆市江北区", text(pc, R.id.personal_address));
		pc.findViewById(R.id.personal_collection_layout).performClick();
		// Each tap records one start, and next consumes it at once, so the following assertion
		// sees only the next tap's target.
		assertEquals(MainCollectionActivity.class.getName(), next());
		pc.findViewById(R.id.personal_comment_layout).performClick();
		assertEquals(MainCommentActivity.class.getName(), next());
		set.findViewById(R.id.personal_personal_layout).performClick();// now logged in
		assertEquals(PersonalCenterActivity.class.getName(), next());
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndTakenName() throws Exception {
		Activity load = start(LoadOrRegister.class, new Intent().putExtra("Extra", LoadOrRegister.TASK_FINISH));
		// With no password the refusal needs no server call, so it is asserted at once without
		// waiting.
		submit(load, "demo");
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		// The username stays "demo"; the wrong password is judged by the server, hence the wait.
		submit(load, null, "bad");
		toast("用户名或密码错误");
		load.findViewById(R.id.load_switch).performClick();
		submit(load, null, null, "张三", "1");
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		// All five fields are now filled, but the username "demo" is taken, so registration fails
		// and userId keeps its empty value.
		submit(load, null, null, null, null, "重庆");
		toast("注册失败，用户名已被使用");
		assertEquals("", AppShareData.userId);
		load.findViewById(R.id.load_switch).performClick();
		// Back in login mode the fields still hold "demo"; the right password logs in as the demo
		// user.
		submit(load, null, "123456");
		waitFor(load::isFinishing);
		assertEquals("501", AppShareData.userId);
	}

	@Test
	public void loginInTabPutsTheTargetIntoTheTab() throws Exception {
		final Activity host = start(MainTabhostActivity.class, new Intent());
		// Saved here and restored in finally, whatever happens in the cases.
		boolean all = TsouConfig.IS_MENU_SEARCH_ALL;
		try {
			// message tag, screen the tab then shows, its list type
			Object[][] cases = { { 1, MainCollectionActivity.class, null }, { 4, TypeOtherActivity.class, "share" },
					{ 5, TsouConfig.TAB_OTHER_CLASS, null } };
			for (Object[] c : cases) {
				// Cleared each round because the previous case logged in; otherwise the tab would
				// not show the login screen.
				AppShareData.userId = "";
				MainHomeActivity.handler.sendEmptyMessage((Integer) c[0]);
				waitFor(() -> tab(host) instanceof LoadOrRegister);
				submit(tab(host), "demo", "123456");
				waitFor(() -> tab(host).getClass() == c[1]);
				assertEquals(c[2], tab(host).getIntent().getStringExtra("ExtraType"));
				assertEquals("501", AppShareData.userId);
			}
		} finally {
			TsouConfig.IS_MENU_SEARCH_ALL = all;
		}
	}
}
