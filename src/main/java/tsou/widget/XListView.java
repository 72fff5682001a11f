/*
 * ListView with a text footer that asks its listener for more rows. The footer stays hidden until
 * setPullLoadEnable(true). A request fires when the footer is tapped or when scrolling stops with
 * the last position visible. The caller then calls stopLoadMore or stopLoadMoreEnd to reset the
 * footer's label.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带“加载更多”底栏的 ListView：点击底栏或滚动到底部时调用 onLoadMore
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	public interface IXListViewListener {
		void onLoadMore();
	}

	private IXListViewListener mListener;
	private TextView mFooterView;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		// The padding is in pixels, not density-scaled.
		mFooterView.setPadding(0, 20, 0, 20);
		mFooterView.setText("加载更多");
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer is added as not selectable and without data, so it does not act as a list
		// item.
		addFooterView(mFooterView, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	private void startLoadMore() {
		// A hidden footer blocks both triggers, which is how loading is turned off.
		if (mListener != null && mFooterView.getVisibility() == View.VISIBLE) {
			mFooterView.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	/**
	 * Restores the idle label after a page has loaded.
	 */
	public void stopLoadMore() {
		mFooterView.setText("加载更多");
	}

	/** 没有更多数据 */
	public void stopLoadMoreEnd() {
		mFooterView.setText("没有更多了");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer. For example, 10 rows plus the footer give 11, and loading
		// fires when position 10 is visible. Requiring more than one item keeps a footer-only list
		// from triggering.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && getCount() > 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
