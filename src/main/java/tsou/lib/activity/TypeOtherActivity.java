/*
 * Generic paged list that picks its adapter from ExtraType and loads pages through taskGetList. It
 * appends each page until the EMPTY status marks the end. With no type it shows top-level channels
 * and pull-to-load is off. A help text shows while the list is empty and retries on tap. Row
 * clicks open a channel's list or a content item's detail.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.adapter.GroupAdapter;
import tsou.lib.adapter.ListColumnAdapter;
import tsou.lib.adapter.NeedsAdapter;
import tsou.lib.adapter.ProductAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/**
 * 栏目列表：按类型选适配器，分页载入；没有类型时列出顶级栏目
 * 参数：ExtraType, ExtraTypeID, ExtraChid, ExtraTitle
 */
public class TypeOtherActivity extends TsouProtocolActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private String mType, mTypeID, mChid;
	private XListView mXListView;
	private TextView mHelpView;
	@SuppressWarnings("rawtypes")
	private TsouAdapter mAdapter;
	private boolean isLoading = false;
	/** 已到最后一页，不再请求 */
	private boolean isEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_other);
		mType = getIntent().getStringExtra("ExtraType");
		mTypeID = getIntent().getStringExtra("ExtraTypeID");
		mChid = getIntent().getStringExtra("ExtraChid");
		mHelpView = (TextView) findViewById(R.id.listHelpText);
		mXListView = (XListView) findViewById(R.id.xListView);
		mAdapter = createAdapter();
		mAdapter.setType(mType, mTypeID);
		// Only a column list with type id 2 or 3 gets calc2 applied to the list view before it is
		// attached.
		if (mAdapter instanceof ListColumnAdapter && HelpClass.isEqual(mTypeID, TypeConstant.ID_2, TypeConstant.ID_3)) {
			((ListColumnAdapter) mAdapter).calc2(mXListView);
		}
		mXListView.setAdapter(mAdapter);
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
		// An empty type lists top-level channels, so paging is turned off.
		mXListView.setPullLoadEnable(!HelpClass.isEmpty(mType));
		// 载入失败后点击提示文字重试
		mHelpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry runs only when no request is pending and the end has not been reached.
				if (!isLoading && !isEnd) {
					mHelpView.setText(R.string.data_loading);
					loadData();
				}
			}
		});
		loadData();
	}

	/** 按类型选适配器 */
	@SuppressWarnings("rawtypes")
	private TsouAdapter createAdapter() {
		// Checked in order: empty or menu gives columns, needs, product, company or "cart" give
		// ProductAdapter, and group gives GroupAdapter.
		if (HelpClass.isEmpty(mType) || TypeConstant.MENU.equals(mType)) {
			return new ListColumnAdapter(this);
		} else if (TypeConstant.NEEDS.equals(mType)) {
			return new NeedsAdapter(this);
		} else if (HelpClass.isEqual(mType, TypeConstant.PRODUCT, TypeConstant.COMPANY, "cart")) {
			return new ProductAdapter(this);
		} else if (TypeConstant.GROUP.equals(mType)) {
			return new GroupAdapter(this);
		}
		try {
			// Any other type uses ADAPTER_NEWS, which needs a public (Context) constructor; a
			// failure is rethrown and crashes onCreate.
			return (TsouAdapter) TsouConfig.ADAPTER_NEWS.getConstructor(android.content.Context.class).newInstance(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void loadData() {
		isLoading = true;
		// The adapter's page index starts at 1 and rises only after a page with data is appended.
		mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, "", mAdapter.getPageIndex(),
				new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
						isLoading = false;
						if (status == AsyncResult.ResultType.SUCCESS) {
							mAdapter.refresh(result.list);
							mXListView.stopLoadMore();
						} else if (status == AsyncResult.ResultType.EMPTY) {
							// EMPTY stops all further requests.
							isEnd = true;
							mXListView.stopLoadMoreEnd();
						} else {
							mToastShow.show(R.string.data_load_try);
							mXListView.stopLoadMore();
						}
						// The text is set on every result but shown only while the list is empty.
						// For example, a failed first load leaves a count of 0, so the retry text
						// shows.
						mHelpView.setText(status == AsyncResult.ResultType.EMPTY ? R.string.data_load_empty : R.string.data_load_try);
						mHelpView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
					}
				});
	}

	@Override
	public void onLoadMore() {
		if (isEnd) {
			mXListView.stopLoadMoreEnd();
		} else if (!isLoading) {
			loadData();
		}
	}

	/** 栏目打开其列表，内容打开详细；两列或多列的行由其中的图片响应点击 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions past the data, and every click when the adapter's count differs from
		// its list size. In the multi-column case the images inside the rows handle clicks.
		if (position >= mAdapter.getList().size() || mAdapter.getCount() != mAdapter.getList().size()) {
			return;
		}
		TsouBean bean = (TsouBean) mAdapter.getItem(position);
		if (bean instanceof ChannelBean) {
			new Skip(this).skipToListActivity((ChannelBean) bean);
		} else {
			// A bean without its own type falls back to this screen's type.
			new Skip(this).skipToContentActivity(bean.getType() == null ? mType : bean.getType(), mTypeID, bean);
		}
	}
}
