/*
 * Splits a list of channels into pages of TsouConfig.PAGER_COUNT items and shows them in a
 * ViewPager, with a row of dots below that marks the current page. onCreateView inflates the pager
 * and the dot row. onDataAttached builds one page view per slice through UIFactory, installs the
 * adapter and page listener, and then creates the dots. The listener keeps the highlighted dot in
 * step with the selected page.
 */
package tsou.lib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.UIFactory;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;

public class PagerView_Ex extends BaseView
{
	private ViewPager	pager;					// 分页显示的viewpager
	/**
	 * One ImageView per page, rebuilt by initDots. It stays null until the first non-empty data
	 * attach, and setCurrentDot depends on it being built.
	 */
	private ImageView[]	dots	= null;
	private LinearLayout ll;                        //容器  下方的小圆点

	public PagerView_Ex(Context context)
	{
		super(context);
	}

	@Override
	protected View onCreateView()
	{
		mContainer = inflate(R.layout.page_view, null);
		pager = (ViewPager) mContainer.findViewById(R.id.vPager);
		ll = (LinearLayout) mContainer.findViewById(R.id.ll);
		return mContainer;
	}

	/**
	 * viewPager小圆点
	 * 
	 * @param list
	 */
	private void initDots(List<View> list)
	{
		// One dot per page; the dots of an earlier attach are removed first.
		ll.removeAllViews();
		dots = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			ImageView view = new ImageView(mContext);
			LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are in raw pixels, so this spacing is not scaled for screen
			// density.
			pp.leftMargin = 8;
			dots[i] = view;
			// Page 0 starts highlighted, matching the pager's initial page.
			if (i == 0)
			{
				dots[i].setBackgroundResource(R.drawable.bg_roll_coloum2);
			}
			else
				dots[i].setBackgroundResource(R.drawable.bg_roll_coloum);
			ll.addView(dots[i], pp);
		}
	}

	/**
	 * 切换时选中
	 * 
	 * @param current
	 */
	private void setCurrentDot(int current)
	{
		// current must lie in 0..dots.length-1, or an ArrayIndexOutOfBoundsException is thrown.
		// The selected dot is set on every pass, and every other dot is reset.
		for (int i = 0; i < dots.length; i++)
		{
			dots[current].setBackgroundResource(R.drawable.bg_roll_coloum2);
			if (current != i)
			{
				dots[i].setBackgroundResource(R.drawable.bg_roll_coloum);
			}
		}
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
	{
		super.onDataAttached(result);
		List<? extends TsouBean> data = result.list;
		if (data != null && !data.isEmpty())
		{
			int pageCount = TsouConfig.PAGER_COUNT;
			// Ceiling division: 10 items with PAGER_COUNT 4 give 2 here and 3 after the remainder
			// check, covering items 0-4, 4-8 and 8-10. A PAGER_COUNT of 0 throws
			// ArithmeticException.
			int maxPageCount = data.size() / pageCount;
			if (data.size() % pageCount != 0)
			{
				maxPageCount++;
			}

			List<View> viewList = new ArrayList<View>();
			UIFactory ui = new UIFactory(mContext);
			for (int i = 0; i < maxPageCount; i++)
			{
				// Only the first element's type is checked. If it is not a ChannelBean, no page is
				// built, and the pager gets an empty adapter and no dots.
				if (data.get(0) instanceof ChannelBean)
				{
					@SuppressWarnings("unchecked")
					List<ChannelBean> d = (List<ChannelBean>) data;
					int start = i * pageCount;
					// end is clamped to the list size, so the last page may be shorter than
					// PAGER_COUNT.
					int end = (start + pageCount) >= d.size() ? d.size() : (start + pageCount);
					if (TsouConfig.PAGER_SHOW_TYPE == TsouConfig.HomePart.GRID)
					{
						// Writes a shared static config array, and it is reassigned with the same
						// values on every page iteration.
						TsouConfig.USER_TYPE_NEED_TO_SCROLL = new TsouConfig.HomePart[] { TsouConfig.HomePart.LIST,
								TsouConfig.HomePart.MENU,
								TsouConfig.HomePart.GRID,
								TsouConfig.HomePart.PAGER };
						viewList.add(ui.typeGrid(d.subList(start, end)));
					}
					else if (TsouConfig.PAGER_SHOW_TYPE == TsouConfig.HomePart.METRO)
					{
						// Any other PAGER_SHOW_TYPE adds no page, which leaves viewList empty.
						viewList.add(ui.typeMetro(d.subList(start, end)));
					}
				}
			}

			pager.setAdapter(new ViewPagerAdapter(viewList));
			pager.setOnPageChangeListener(new MyOnpagechangerListener());
			// The dots are built from the final page list, so their count equals the adapter's
			// page count.
			initDots(viewList);
		}
	}

	private class MyOnpagechangerListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			setCurrentDot(position);
		}
	}
}
