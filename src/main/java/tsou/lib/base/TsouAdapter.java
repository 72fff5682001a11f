/*
 * Base list adapter whose data grows one page at a time. It counts only pages that brought data,
 * so getPageIndex() points at the next page to ask for. A click on a view opens whatever the
 * view's tag names, using this adapter's type and type id.
 */
package tsou.lib.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.util.Skip;

/**
 * 列表适配器基类：数据按页追加；点击栏目打开列表，点击内容打开详细
 */
public abstract class TsouAdapter<T> extends BaseAdapter implements View.OnClickListener {
	protected Context mContext;
	protected List<T> mData;
	protected String mType;
	protected String mTypeID;
	/** 已载入的页数 */
	private int mPageCount = 0;

	public TsouAdapter(Context context) {
		this(context, null);
	}

	public TsouAdapter(Context context, List<T> list) {
		mContext = context;
		mData = list == null ? new ArrayList<T>() : list;
	}

	public void setType(String type, String typeID) {
		mType = type;
		mTypeID = typeID;
	}

	/** 追加一页数据 */
	public void refresh(List<T> list) {
		// A null or empty page leaves the count unchanged, so the same page is asked for again;
		// the list still redraws.
		if (list != null && !list.isEmpty()) {
			mData.addAll(list);
			mPageCount++;
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		mPageCount = 0;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mData;
	}

	/** 下一个要请求的页码，从1开始；载入一页后才前进，同一页不会重复追加 */
	public int getPageIndex() {
		return mPageCount + 1;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag names the target.
		new Skip(mContext).skipByTag(v.getTag(), mType, mTypeID);
	}
}
