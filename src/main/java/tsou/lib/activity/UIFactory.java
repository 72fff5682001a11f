/*
 * Builds the home screen's parts. It registers BaseView parts through attach(), which hands each
 * one the channel list wrapped in an AsyncResult, and keeps them in views. The grid part uses a
 * slice of the list chosen by GRID_DATA_START and GRID_DATA_END. The ad part is a pager that fills
 * itself from a separate request and may turn pages every 4 seconds.
 */
package tsou.lib.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.adapter.HomeGridAdapter;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.lib.view.MetroView;
import tsou.lib.view.PagerView_Ex;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

/**
 * 首页各部分的视图
 */
public class UIFactory {
	private final Context mContext;
	/** 建立过的视图块，首页把 onActivityResult 转给它们 */
	public final List<BaseView> views = new ArrayList<BaseView>();

	public UIFactory(Context context) {
		mContext = context;
	}

	public View getView(TsouConfig.HomePart part, List<ChannelBean> list) {
		switch (part) {
		case AD:
			return typeAd();
		case GRID:
			// END -1 means the whole list. For example, START 2, END 10 and a 6-item list give end
			// 6 and items 2 to 5. A START past end is clamped, which gives an empty slice.
			int end = TsouConfig.GRID_DATA_END == -1 ? list.size() : Math.min(TsouConfig.GRID_DATA_END, list.size());
			return typeGrid(list.subList(Math.min(TsouConfig.GRID_DATA_START, end), end));
		case METRO:
			return typeMetro(list);
		case PAGER:
			return attach(new PagerView_Ex(mContext), list);
		case OTHER:
			return attach(newView(TsouConfig.VIEW_OTHER), list);
		default:
			return null;
		}
	}

	/** 用 (Context) 构造方法建立配置的视图块 */
	public BaseView newView(Class<?> cls) {
		try {
			return (BaseView) cls.getConstructor(Context.class).newInstance(mContext);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The view is registered before it gets data, and the returned View is what the caller adds.
	 */
	public View attach(BaseView view, List<ChannelBean> list) {
		views.add(view);
		AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
		result.list = list;
		view.setDataSource(result);
		return view.getView();
	}

	public View typeGrid(List<ChannelBean> list) {
		MyGridView grid = new MyGridView(mContext);
		grid.setNumColumns(TsouConfig.GRID_COLUMN);
		grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Copies the slice, because subList is only a view of the shared list.
		HomeGridAdapter adapter = new HomeGridAdapter(mContext, new ArrayList<ChannelBean>(list));
		adapter.setPos(0);
		adapter.calc(grid, list.size());
		grid.setAdapter(adapter);
		return grid;
	}

	public View typeMetro(List<ChannelBean> list) {
		return attach(new MetroView(mContext), list);
	}

	/** 广告：服务端的广告图分页显示，可自动翻页，点击打开其内容 */
	private View typeAd() {
		final ViewPager pager = new ViewPager(mContext);
		// The height is 3/8 of the screen width; a width of 640 gives 240.
		pager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StaticConstant.sWidth * 3 / 8));
		new Async(mContext).taskGetAdList(new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
				// On any other status the pager stays empty.
				if (status != AsyncResult.ResultType.SUCCESS) {
					return;
				}
				List<View> pages = new ArrayList<View>();
				for (final TsouBean bean : result.list) {
					XImageView iv = new XImageView(mContext);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv.setImageURL(bean.getLogo(), true);
					iv.setTag(bean);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new Skip(mContext).skipByTag(bean, bean.getType(), "");
						}
					});
					pages.add(iv);
				}
				pager.setAdapter(new ViewPagerAdapter(pages));
				// Auto-scroll starts only with more than one page.
				if (TsouConfig.AD_AUTO_SCROLL && pages.size() > 1) {
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// 离开界面后停止翻页
							if (pager.getWindowToken() != null) {
								// Wraps to the first page; with 3 pages, index 2 goes to 0. The
								// loop stops for good once the pager is detached.
								pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
								handler.postDelayed(this, 4000);
							}
						}
					}, 4000);
				}
			}
		});
		return pager;
	}
}
