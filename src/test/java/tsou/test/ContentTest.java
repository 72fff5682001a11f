/*
 * Checks the content screen of an item: its title, time, first comment and author, the web page it
 * loads, the image preview, and the comment, favourite, share and call actions. content opens the
 * screen the way Skip does for a list row, then waits until background loading has filled the
 * title and the comment. An action that needs an account first starts the login screen, which
 * loginAsked checks; the test then sets AppShareData.userId to "501" and repeats the action. Pages
 * are fetched with ListsTest.server so they can be compared with what the screen shows.
 */
package tsou.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.ListsTest.next;
import static tsou.test.ListsTest.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sylavik.config.AppConfig;

import tsou.lib.activity.DetailCommentActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.mobilecq.activity.R;

public class ContentTest extends AppTestCase {
	@After
	public void restoreConfig() {
		// Runs after every test, including callShowsTheItemsPhoneAndDials, which sets
		// TsouConfig.APP_CID.
		AppConfig.initConstants();
	}

	/** The content screen of item id, opened as a list row opens it, once its bean and first comment are shown. */
	static Activity content(String type, String id) throws Exception {
		// Only the id is set; the screen loads everything else from the server.
		TsouBean bean = new TsouBean();
		bean.setId(id);
		new Skip(RuntimeEnvironment.getApplication()).skipToContentActivity(type, "0", bean);
		final Activity d = startNext();
		// Both texts must be non-empty. For an item without comments the placeholder text counts,
		// as with news 302.
		waitFor(() -> text(d, R.id.text_title_news).length() > 0 && text(d, R.id.text_comment_content).length() > 0);
		return d;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static WebView web(Activity d) {
		return (WebView) d.findViewById(R.id.news_webview);
	}

	static Intent loginAsked() {
		Intent i = next();
		assertEquals(LoadOrRegister.class.getName(), i.getComponent().getClassName());
		// -1 is the default, so a missing Extra fails the check instead of matching.
		assertEquals(LoadOrRegister.TASK_FINISH, i.getIntExtra("Extra", -1));
		return i;
	}

	static void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void contentShowsPageAndFirstCommentWithItsAuthor() throws Exception {
		final TypeOtherActivity list = ListsTest.open(ListsTest.home(), 0, 0);
		// Load more adds the second page; row 12 is the thirteenth and last row.
		list.onLoadMore();
		waitFor(() -> ListsTest.adapter(list).getCount() == 13);
		ListsTest.list(list).performItemClick(null, 12, 12);
		final Activity d = startNext();
		waitFor(() -> text(d, R.id.text_user_name).equals("张三"));
		assertEquals("两江新区新增一批重点项目", text(d, R.id.text_title_news));
		assertEquals("2024-06-07 23:00", text(d, R.id.text_time_news));
		String url = shadowOf(web(d)).getLastLoadedUrl();
		assertEquals(NetworkConstant.SERVER + "News_Content?id=301", url);
		String page = server(url);
		assertTrue(page.contains("<h3>两江新区新增一批重点项目</h3>") && page.contains("js2java.imageIndex(1)"));
		ViewSwitcher switcher = (ViewSwitcher) d.findViewById(R.id.viewSwitcherWebLayout);
		// The switcher stays on child 0 until the page has loaded. Calling onPageFinished through
		// the shadow's client switches it to child 1.
		assertEquals(0, switcher.getDisplayedChild());
		shadowOf(web(d)).getWebViewClient().onPageFinished(web(d), url);
		assertEquals(1, switcher.getDisplayedChild());
		assertEquals("好消息，期待项目落地。", text(d, R.id.text_comment_content));
		assertEquals("07-15", text(d, R.id.text_comment_time));
		// the server's logo of the author is 48 px wide (the default icon 64)
		ImageView logo = (ImageView) d.findViewById(R.id.img_user_logo);
		// Waited for because the logo is fetched in the background after the comment is shown.
		waitFor(() -> logo.getDrawable() != null && logo.getDrawable().getIntrinsicWidth() == 48);
	}

	@Test
	public void everyTypeLoadsItsBeanAndPage() throws Exception {
		String[] items = { "news", "302", "image", "316", "product", "320", "company", "332", "needs", "326", "group",
				"324", "show", "330", "blog", "328" };
		for (int i = 0; i < items.length; i += 2) {
			Activity d = content(items[i], items[i + 1]);
			String url = shadowOf(web(d)).getLastLoadedUrl();
			// Each type's page URL is its ServersPort.typeName, then _Content?id= and the item id.
			// The page's h3 must equal the title the screen shows.
			assertEquals(NetworkConstant.SERVER + ServersPort.typeName(items[i]) + "_Content?id=" + items[i + 1], url);
			assertTrue(url, server(url).contains("<h3>" + text(d, R.id.text_title_news) + "</h3>"));
		}
	}

	@Test
	public void commentIsRefusedUntilValidThenPostedAndShown() throws Exception {
		Activity d = content("news", "302");
		assertEquals("暂无评论", text(d, R.id.text_comment_content));
		EditText edit = (EditText) d.findViewById(R.id.edit_text_comment);
		View send = d.findViewById(R.id.btn_express);
		// While logged out, sending only starts the login screen.
		send.performClick();
		loginAsked();
		AppShareData.userId = "501";
		// A blank comment of two spaces, and one of 201 characters, one over the 200 limit. new
		// char[201] holds 201 zero chars, which replace turns into the same character.
		String[] refused = { "  ", new String(new char[201]).replace('\0', '好') };
		String[] why = { "评论内容不能为空", "评论长度不得多于200字" };
		for (int i = 0; i < 2; i++) {
			edit.setText(refused[i]);
			send.performClick();
			// Each refusal shows an alert dialog. The reset after each case makes the next wait
			// see a fresh one.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(why[i], shadowOf(dialog).getMessage().toString());
			dialog.dismiss();
			ShadowAlertDialog.reset();
		}
		edit.setText("新线路很方便");
		send.performClick();
		toast("评论成功");
		waitFor(() -> text(d, R.id.text_comment_content).equals("新线路很方便") && text(d, R.id.text_user_name).equals("张三"));
		// A successful post clears the edit box.
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void collectAsksLoginThenCollects() throws Exception {
		Activity d = content("news", "302");
		d.findViewById(R.id.btn_news_collection).performClick();
		loginAsked();
		AppShareData.userId = "501";
		d.findViewById(R.id.btn_news_collection).performClick();
		toast("收藏成功");
		// Fetches the favourites list URL with 1 appended straight from the server to confirm it
		// stored 302.
		assertTrue(server(ServersPort.getInstance().Fav_List() + 1).contains("\"infoid\": \"302\""));
	}

	@Test
	public void galleryShowsAndSavesTheImageThenShareSends() throws Exception {
		final Activity d = content("news", "301");
		Object js = shadowOf(web(d)).getJavascriptInterface("js2java");
		Method m = js.getClass().getMethod("imageIndex", int.class);
		m.setAccessible(true);
		// js2java is the interface the page script calls, and invoking imageIndex(1) acts like a
		// tap on an image. setAccessible lets the call run even if the interface's class is not
		// public.
		m.invoke(js, 1);
		// Index 1 is the second of the item's two images, hence 2/2.
		waitFor(() -> text(d, R.id.text_title).equals("2/2"));
		assertTrue(d.findViewById(R.id.rl_image).isShown());
		assertEquals("预览", text(d, R.id.text_main_title_news));
		assertEquals(NetworkConstant.SERVER + "uploads/n1b.png", StaticConstant.currentImageUrl);
		d.findViewById(R.id.btn_save).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到 "));
		// The toast begins with six characters and a space, so substring(7) leaves the saved
		// file's path.
		File saved = new File(ShadowToast.getTextOfLatestToast().substring(7));
		assertTrue(saved.getName().equals("n1b.png") && saved.length() > 0);
		d.findViewById(R.id.btn_news_back).performClick();
		assertFalse(d.findViewById(R.id.rl_image).isShown());
		View share = d.findViewById(R.id.btn_news_share);
		assertFalse(share.isShown());// hidden on this screen, as before the preview
		// performClick also works on a hidden view, so the share action can still be exercised.
		share.performClick();
		loginAsked();
		AppShareData.userId = "501";
		share.performClick();
		toast("分享成功");
		assertTrue(server(ServersPort.getInstance().List("share", "211", "0", "", 1)).contains("\"id\": \"301\""));
	}

	@Test
	public void callShowsTheItemsPhoneAndDials() throws Exception {
		// Set before the list and content screens open, so they use this app id.
		TsouConfig.APP_CID = "1531";
		ListsTest.list(ListsTest.open(ListsTest.home(), 2, 0)).performItemClick(null, 1, 1);
		final Activity d = startNext();
		waitFor(() -> text(d, R.id.text_needs_tel).length() > 0);
		assertEquals("13800138000", text(d, R.id.text_needs_tel));
		assertEquals("张三", text(d, R.id.text_needs_constact));
		assertTrue(d.findViewById(R.id.layout_needs_call).isShown());
		d.findViewById(R.id.layout_needs_call).performClick();
		// The call row starts a dial intent with the number as a tel: URI.
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());
	}

	@Test
	public void hotCommentOpensThatItemsComments() throws Exception {
		Activity d = content("blog", "328");
		assertEquals("磁器口人太多了。", text(d, R.id.text_comment_content));
		d.findViewById(R.id.layout_hot_comment).performClick();
		// The hot comment row passes the item's channel id, type and title to the comment list
		// screen.
		Intent i = next();
		assertEquals(DetailCommentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("328", i.getStringExtra("ExtraChid"));
		assertEquals("blog", i.getStringExtra("ExtraType"));
		assertEquals("周末去磁器口的一天", i.getStringExtra("beanTitle"));
	}
}
