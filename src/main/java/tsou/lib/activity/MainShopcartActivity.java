package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.ProductAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/**
 * 购物车：用户加入购物车的商品，分页载入，点击打开商品
 */
public class MainShopcartActivity extends TsouProtocolActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private XListView mXListView;
	private TextView mHelpView;
	private ProductAdapter mAdapter;
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_other);
		mHelpView = (TextView) findViewById(R.id.listHelpText);
		mXListView = (XListView) findViewById(R.id.xListView);
		mAdapter = new ProductAdapter(this);
		mAdapter.setType(TypeConstant.PRODUCT, TypeConstant.ID_1);
		mXListView.setAdapter(mAdapter);
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
		mXListView.setPullLoadEnable(true);
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		mCommonAsyncTask.taskGetList("", "cart", TypeConstant.ID_1, "", mAdapter.getPageIndex(),
				new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
					@SuppressWarnings({ "unchecked", "rawtypes" })
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
						isLoading = false;
						if (status == AsyncResult.ResultType.SUCCESS) {
							mAdapter.refresh((List) result.list);
							mXListView.stopLoadMore();
						} else if (status == AsyncResult.ResultType.EMPTY) {
							mXListView.stopLoadMoreEnd();
						} else {
							mToastShow.show(R.string.data_load_try);
							mXListView.stopLoadMore();
						}
						mHelpView.setText(status == AsyncResult.ResultType.EMPTY ? R.string.data_load_empty : R.string.data_load_try);
						mHelpView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
					}
				});
	}

	/** 行的 iid 是商品 id，类型为商品或团购 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < mAdapter.getCount()) {
			ImageListBean bean = mAdapter.getItem(position);
			new Skip(this).skipToProductContentActivity(bean.getIid(), bean.getType(), TypeConstant.ID_1, "", bean, bean);
		}
	}
}
