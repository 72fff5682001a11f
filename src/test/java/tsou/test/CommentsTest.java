/*
 * Tests posting comments on a content screen and deleting them from an item's comment list and
 * from the user's own list. Deleting another user's comment fails. Each test first sets
 * AppShareData.userId, either to a freshly registered user's id or to the demo id "501". Lists are
 * checked with CollectionTest.rows, and deletions go through CollectionTest.longPressAndConfirm.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static tsou.test.AccountTest.text;
import static tsou.test.AccountTest.toast;
import static tsou.test.CollectionTest.get;
import static tsou.test.CollectionTest.longPressAndConfirm;
import static tsou.test.CollectionTest.rows;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Test;

import tsou.lib.activity.DetailCommentActivity;
import tsou.lib.activity.MainCommentActivity;
import tsou.lib.activity.TsouBlogDetailsActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.util.ServersPort;
import tsou.mobilecq.activity.R;

public class CommentsTest extends AppTestCase {
	static String content(ListView lv, int position) {
		return ((MyCommentsBean) lv.getItemAtPosition(position)).getContent();
	}

	@Test
	public void commentOnContentScreenShowsInItsListAndMyComments() throws Exception {
		AppShareData.userId = get(ServersPort.getInstance().User_Reg("zhao", "pw", "赵六", "1", "重庆"));
		// The posted comment later shows up in the new user's own list, not the demo user's.
		final Activity detail = start(TsouBlogDetailsActivity.class, new Intent().putExtra("ExtraID", "328")
				.putExtra("ExtraChid", "328").putExtra("ExtraType", "blog").putExtra("userId", "501"));
		// Waits until the screen's background loading has shown the hot comment row.
		waitFor(() -> shown(detail.findViewById(R.id.layout_hot_comment)));
		((TextView) detail.findViewById(R.id.edit_text_comment)).setText("很实用的攻略");
		detail.findViewById(R.id.btn_express).performClick();
		toast("评论成功");
		detail.findViewById(R.id.layout_hot_comment).performClick();
		Activity list = startNext();
		assertEquals(DetailCommentActivity.class, list.getClass());
		assertEquals("周末去磁器口的一天", text(list, R.id.main_title_tv));
		// Newest first: the new comment is row 0, and the demo user's 603 is row 1.
		ListView lv = rows(list, 2);// with 603 by the demo user
		assertEquals("很实用的攻略", content(lv, 0));
		longPressAndConfirm(lv, 1);
		toast("删除失败");// not this user's
		Activity mine = start(MainCommentActivity.class, new Intent());
		// The new user's own list holds only the comment just posted.
		lv = rows(mine, 1);
		assertEquals("很实用的攻略", content(lv, 0));
		longPressAndConfirm(lv, 0);
		toast("删除成功");
		// A successful delete shrinks the list in place to zero rows.
		rows(mine, 0);
		final Activity empty = start(MainCommentActivity.class, new Intent());
		waitFor(() -> text(empty, R.id.listHelpText).equals("暂无数据"));
		// back from another screen before any comment has loaded
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		// Called reflectively because onActivityResult is protected. invoke dispatches to the
		// screen's override, and the step passes if nothing throws with an empty list and a null
		// intent.
		result.invoke(empty, 1, Activity.RESULT_OK, null);
	}

	@Test
	public void failedLoadRetriesAndLongPressDeletesAndReloads() throws Exception {
		AppShareData.userId = "501";// comments 601, 602, 603
		String server = NetworkConstant.SERVER;
		NetworkConstant.SERVER = "http://localhost:1/";
		final Activity mine;
		try {
			mine = start(MainCommentActivity.class, new Intent());
			// finally restores the address even if this wait times out, so later steps are not
			// left offline.
			waitFor(() -> text(mine, R.id.listHelpText).equals("加载失败，点击重试"));
		} finally {
			NetworkConstant.SERVER = server;
		}
		// Tapping the help text retries the load, now against the working server.
		mine.findViewById(R.id.listHelpText).performClick();
		ListView lv = rows(mine, 3);
		// Rows run newest first: 603, 602, 601.
		assertEquals("602", ((MyCommentsBean) lv.getItemAtPosition(1)).getId());
		longPressAndConfirm(lv, 1);
		toast("删除成功");
		lv = rows(mine, 2);
		// After 602 is deleted, 601 moves up to row 1.
		assertEquals("601", ((MyCommentsBean) lv.getItemAtPosition(1)).getId());
		get(ServersPort.getInstance().Comment_Del("601"));// deleted elsewhere meanwhile
		longPressAndConfirm(lv, 1);
		toast("删除失败");
		rows(mine, 2);
		for (int i = 0; i < 10; i++) {// 603 and these
			get(ServersPort.getInstance().Comment_Add("302", "news", "", "评论" + i));
		}
		Activity more = start(MainCommentActivity.class, new Intent());
		// Ten new comments plus 603 make eleven. The first page shows ten, and the footer tap
		// loads the eleventh.
		rows(more, 10);
		ListsTest.footer(more).performClick();
		rows(more, 11);// the second page follows the first
	}
}
