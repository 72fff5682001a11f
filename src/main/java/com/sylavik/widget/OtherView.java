/*
 * Home section of five grids, each fed by its own HomeGridAdapter. initView creates the adapters
 * over lists that are still null at that point. onDataAttached later takes up to the first five
 * channels from the result and refreshes each adapter with one channel's child list.
 */
package com.sylavik.widget;

import android.content.Context;

import java.util.List;

import tsou.lib.adapter.HomeGridAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.view.BaseView;
import tsou.mobilecq.activity.R;
import tsou.widget.MyGridView;

public class OtherView extends BaseView {
	private MyGridView mygrid1, mygrid2, mygrid3, mygrid4, mygrid5;
	private HomeGridAdapter adapter1, adapter2, adapter3, adapter4, adapter5;
	private List<ChannelBean> list, list1, list2, list3, list4, list5;

	public OtherView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.view_other, null);
		mygrid1 = (MyGridView) mContainer.findViewById(R.id.mygrid1);
		mygrid2 = (MyGridView) mContainer.findViewById(R.id.mygrid2);
		mygrid3 = (MyGridView) mContainer.findViewById(R.id.mygrid3);
		mygrid4 = (MyGridView) mContainer.findViewById(R.id.mygrid4);
		mygrid5 = (MyGridView) mContainer.findViewById(R.id.mygrid5);
		adapter1 = new HomeGridAdapter(mContext, list1);
		adapter2 = new HomeGridAdapter(mContext, list2);
		adapter3 = new HomeGridAdapter(mContext, list3);
		adapter4 = new HomeGridAdapter(mContext, list4);
		adapter5 = new HomeGridAdapter(mContext, list5);
		mygrid1.setAdapter(adapter1);
		mygrid2.setAdapter(adapter2);
		mygrid3.setAdapter(adapter3);
		mygrid4.setAdapter(adapter4);
		mygrid5.setAdapter(adapter5);

	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result)
			throws Exception {
		// Grid i shows the children of channel i; with fewer than five channels the later grids
		// stay empty.
		if (result.list != null && result.list.size() > 0) {
			// The result must hold ChannelBean items, as getSon is called on up to the first five.
			// A null or empty result list skips this block, so every grid keeps what it showed
			// before.
			list = (List<ChannelBean>) result.list;
			list1 = list.get(0).getSon();
			list2 = list.size() > 1 ? list.get(1).getSon() : null;
			list3 = list.size() > 2 ? list.get(2).getSon() : null;
			list4 = list.size() > 3 ? list.get(3).getSon() : null;
			list5 = list.size() > 4 ? list.get(4).getSon() : null;
			// Each refresh gets its grid's list even when it is null, e.g. with two channels,
			// adapters 3 to 5 receive null.
			adapter1.refresh(list1);
			adapter2.refresh(list2);
			adapter3.refresh(list3);
			adapter4.refresh(list4);
			adapter5.refresh(list5);
		}
	}
}
