/*
 * Search screen: each button press reads the spinner's type value and the trimmed keyword, clears
 * the adapter and requests the first page. Pull-to-load asks for the adapter's next page. Results
 * are appended, and the EMPTY status ends paging. The chosen type is kept in
 * StaticConstant.searchType, shared with other code.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import tsou.lib.R;
import tsou.lib.adapter.SearchListAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.HelpClass;
import tsou.widget.XListView;

/**
 * 搜索：关键字和类型（StaticConstant.searchType，空为全部），结果分页显示
 */
public class MainSearchActivity extends TsouProtocolActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private EditText mEdit;
	private Spinner mTypeSpinner;
	private XListView mXListView;
	private SearchListAdapter mAdapter;
	private String mKeyword;
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);
		if (HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText(R.string.search);
		}
		mEdit = (EditText) findViewById(R.id.search_edit);
		mTypeSpinner = (Spinner) findViewById(R.id.search_type);
		mXListView = (XListView) findViewById(R.id.xListView);
		mAdapter = new SearchListAdapter(this);
		mXListView.setAdapter(mAdapter);
		mXListView.setXListViewListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The spinner position indexes the parallel values array, so both arrays must keep the
		// same order and length.
		StaticConstant.searchType = getResources().getStringArray(R.array.search_type_values)[mTypeSpinner
				.getSelectedItemPosition()];
		mKeyword = mEdit.getText().toString().trim();
		// Clearing resets the adapter's page count, so the next request asks for page 1.
		mAdapter.clear();
		// Load-more stays off until the first page succeeds.
		mXListView.setPullLoadEnable(false);
		loadData();
	}

	private void loadData() {
		isLoading = true;
		mCommonAsyncTask.taskSearch(StaticConstant.searchType, mKeyword, mAdapter.getPageIndex(),
				new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
						isLoading = false;
						if (status == AsyncResult.ResultType.SUCCESS) {
							// Appends the page, which moves getPageIndex() on by one, and turns
							// load-more on.
							mAdapter.refresh(result.list);
							mXListView.setPullLoadEnable(true);
							mXListView.stopLoadMore();
						} else if (status == AsyncResult.ResultType.EMPTY) {
							// EMPTY means no more pages; the toast appears only when the search
							// found nothing at all.
							mXListView.stopLoadMoreEnd();
							if (mAdapter.getCount() == 0) {
								mToastShow.show(R.string.not_data);
							}
						} else {
							mToastShow.show(R.string.data_load_try);
							mXListView.stopLoadMore();
						}
					}
				});
	}

	@Override
	public void onLoadMore() {
		// mKeyword is null before the first search, so pulling does nothing. isLoading blocks a
		// second request for the same page while one is pending.
		if (!isLoading && mKeyword != null) {
			loadData();
		}
	}
}
