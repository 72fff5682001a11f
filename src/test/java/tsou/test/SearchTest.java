/*
 * Opens search from the settings screen and searches "火锅" over all types, which gives 6 rows. Row
 * 4 opens news 306 with type id "0". With the server unreachable, a click on that row starts
 * nothing. Then the type spinner narrows the search to 2 rows, and row 0 opens product 321 with
 * type id "1". Each row click goes through a type-id look-up before any detail screen starts.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static tsou.test.SettingsTest.next;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.TsouBlogDetailsActivity;
import tsou.lib.adapter.SearchListAdapter;
import tsou.lib.config.NetworkConstant;
import tsou.mobilecq.activity.R;

public class SearchTest extends AppTestCase {
	@Test
	public void searchAllTypesOrOneTypeAndOpenResult() throws Exception {
		SettingsTest.openSettings().findViewById(R.id.personal_search_layout).performClick();
		MainSearchActivity a = (MainSearchActivity) startNext();
		ListView list = (ListView) a.findViewById(R.id.xListView);
		// The adapter is unwrapped once and kept, so waitFor can poll its count after each search.
		final SearchListAdapter rows = (SearchListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		((EditText) a.findViewById(R.id.search_edit)).setText("火锅");
		a.findViewById(R.id.search_btn).performClick();
		waitFor(() -> rows.getCount() == 6);
		openRow(rows, 4, list, "重庆火锅节下月开幕", "306", "news", "0");
		// offline the channel look-up fails: the row opens nothing, not even with the last type id
		String server = NetworkConstant.SERVER;
		// Port 1 on localhost refuses connections, so the row's look-up fails.
		NetworkConstant.SERVER = "http://localhost:1/";
		rows.getView(4, null, list).performClick();
		// drain() lets the failed look-up finish before SERVER is put back and next() is checked.
		drain();
		NetworkConstant.SERVER = server;
		assertNull(next());
		((Spinner) a.findViewById(R.id.search_type)).setSelection(2);
		a.findViewById(R.id.search_btn).performClick();
		waitFor(() -> rows.getCount() == 2);
		openRow(rows, 0, list, "清油火锅底料400克", "321", "product", "1");
	}

	/** A row's title, and the content its click opens after the adapter's type-id look-up. */
	private static void openRow(SearchListAdapter rows, int i, ListView list, String title, String id, String type, String typeId)
			throws Exception {
		// The row view is built fresh with a null convertView, so its title comes from position i
		// alone.
		View row = rows.getView(i, null, list);
		assertEquals(title, ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());
		row.performClick();
		// started() is the inherited helper that returns the intent the click led to.
		Intent detail = started();
		assertEquals(TsouBlogDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("ExtraID"));
		assertEquals(type, detail.getStringExtra("ExtraType"));
		// ExtraTypeID is checked as well as id and type, since it is the result of the look-up.
		assertEquals(typeId, detail.getStringExtra("ExtraTypeID"));
	}
}
