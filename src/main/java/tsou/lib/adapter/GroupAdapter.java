/*
 * Lists group-buy items from ImageListBean data in one of two layouts chosen by mTypeID. When it
 * equals TypeConstant.ID_1, each row is one item with a countdown and a buy button; otherwise each
 * row pairs two items. getCount and getView branch on the same test, so the row count and the row
 * layout agree, and onClick reads the position from whichever tag that layout stored. In the
 * one-per-row layout the button state follows the item's start and end times through isOver and
 * TimeView over-listeners. An enabled button adds its bean to the shopping cart, or opens the
 * login screen first.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import tsou.lib.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.ToastShow;
import tsou.widget.TimeView;
import tsou.widget.XImageView;

/**
 * 专团
 */
public class GroupAdapter extends TsouAdapter<ImageListBean>
{

	/**
	 * Created the first time a zero-price item is tapped in addToShoppingCart, then reused.
	 */
	private ToastShow mToastShow;

	/**
	 * Created on the first cart add, then reused for later ones.
	 */
	private Async mCommonAsyncTask;

	public GroupAdapter(Context context)
	{
		super(context);
	}

	@Override
	public int getCount()
	{
		// ID_1 gives one item per row; otherwise rows hold two items and round up, so 5 items give
		// 5/2+1 = 3 rows and 4 items give 2.
		if (TypeConstant.ID_1.equals(mTypeID))
		{
			return mData.size();
		}
		else
		{
			// 每行两个
			return mData.size() % 2 == 0 ? mData.size() / 2 : (mData.size() / 2 + 1);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The same mTypeID test as getCount picks the layout, so the number of rows and their
		// content stay consistent.
		if (TypeConstant.ID_1.equals(mTypeID))
		{
			return getView1(position, convertView, parent);
		}
		else
		{
			return getView0(position, convertView, parent);
		}

	}

	/**
	 * ID不为1时的view，每行两项
	 */
	private View getView0(int position, View convertView, ViewGroup parent)
	{
		HolderView0 mViewHolder;
		// On first use the row is inflated and its views are cached in a holder stored as the
		// row's tag; recycled rows take the holder back from the tag.
		if (convertView == null)
		{
			mViewHolder = new HolderView0();
			convertView = View.inflate(mContext, R.layout.group_0_item, null);
			mViewHolder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			mViewHolder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			mViewHolder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			mViewHolder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			mViewHolder.price = (TextView) convertView.findViewById(R.id.price);
			mViewHolder.price1 = (TextView) convertView.findViewById(R.id.price1);
			convertView.setTag(mViewHolder);
		}
		else
		{
			mViewHolder = (HolderView0) convertView.getTag();
		}
		
		// Row position maps to the data indexes count (left) and count+1 (right), so row 2 shows
		// items 4 and 5.
		int count = position*2;
		
		{
			// A recycled row may have had a half hidden for a missing item, so both halves are
			// made visible again before they are filled.
			try{
				((View)mViewHolder.textViewList.getParent()).setVisibility(View.VISIBLE);
				((View)mViewHolder.textViewList1.getParent()).setVisibility(View.VISIBLE);
			}catch(Exception e){}
		}

		// If count is past the data, mData.get throws and the catch hides the left half instead.
		try
		{
			{
				mViewHolder.textViewList.setText(mData.get(count).getTitle());
				String image_url = mData.get(count).getLogo();
				String Price = mData.get(count).getPrice2();
				if (Price != null && !Price.equals(null))
				{
					mViewHolder.price.setVisibility(View.VISIBLE);
					if ("0.0".equals(Price))
					{
						mViewHolder.price.setText("暂无报价");
					}
					else
					{
						mViewHolder.price.setText("￥" + Price);
					}
					mViewHolder.price.setVisibility(View.GONE);
				}
	
				mViewHolder.imageViewList.setImageURL(image_url, true);
	
				// The image's tag holds the data index that onClick reads back in the two-per-row
				// layout.
				mViewHolder.imageViewList.setTag(count);
				mViewHolder.imageViewList.setOnClickListener(this);
			}

		}
		catch (Exception e)
		{
			try
			{
				((View)mViewHolder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			}
			catch(Exception ee){}
		}

		// With an odd item count, the last row's count+1 is past the end, so get throws and the
		// right half is made INVISIBLE, keeping its space in the row.
		try
		{
			{
				mViewHolder.textViewList1.setText(mData.get(count + 1).getTitle());
				String Price1 = mData.get(count + 1).getPrice2();
				if (Price1 != null && !Price1.equals(null))
				{
					mViewHolder.price1.setVisibility(View.VISIBLE);
					if ("0.0".equals(Price1))
					{
						mViewHolder.price1.setText("暂无报价");
					}
					else
					{
						mViewHolder.price1.setText("￥" + Price1);
					}

					mViewHolder.price1.setVisibility(View.GONE);
				}
	
	
				String image_url1 = mData.get(count + 1).getLogo();
				mViewHolder.imageViewList1.setImageURL(image_url1, true);
	
				mViewHolder.imageViewList1.setTag(count + 1);
				mViewHolder.imageViewList1.setOnClickListener(this);
			}
			
		}
		catch (Exception e)
		{
			try
			{
				((View)mViewHolder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			}
			catch(Exception ee){}
		}

		if (TypeConstant.ID_1.equals(mTypeID) && TypeConstant.IMAGE.equals(mType))
		{
			mViewHolder.textViewList1.setVisibility(View.GONE);
			mViewHolder.textViewList.setVisibility(View.GONE);

		}
		
		
		
		return convertView;
	}
	
	class HolderView0
	{
		public TextView textViewList, textViewList1, price, price1;
		public XImageView imageViewList, imageViewList1;
		public LinearLayout llFather1,llFather;
	}

	/**
	 * Views of one single-item row, cached as the row view's plain tag.
	 */
	class HolderView1
	{
		public XImageView groupLogo;
		public TextView  groupTitle, groupPriceNow,groupPriceOld,groupPriceOldTag;
		public TimeView tvTime;
		public Button btnQiang;
	}
	/**
	 * ID为1时的view
	 */
	public View getView1(int position, View convertView, ViewGroup parent)
	{
		
		HolderView1 mViewHolder;
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.group_1_item, null);
			mViewHolder = new HolderView1();

			mViewHolder.groupLogo = (XImageView) convertView.findViewById(R.id.groupLogo);
			mViewHolder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
			mViewHolder.groupPriceNow = (TextView) convertView.findViewById(R.id.groupPriceNow);
			mViewHolder.groupPriceOld = (TextView) convertView.findViewById(R.id.groupPriceOld);
			mViewHolder.groupPriceOldTag = (TextView)convertView.findViewById(R.id.groupPriceOldTag);
			mViewHolder.tvTime = (TimeView) convertView.findViewById(R.id.tvTime);
			mViewHolder.btnQiang = (Button) convertView.findViewById(R.id.btnQiang);

			convertView.setTag(mViewHolder);

		}
		else
		{
			mViewHolder = (HolderView1) convertView.getTag();
		}

		// Here the whole row is the click target. Its position is stored under the key
		// R.id.groupLogo because the plain tag already holds the holder.
		convertView.setOnClickListener(this);
		convertView.setTag(R.id.groupLogo,position);
		
		ImageListBean bean = mData.get(position);

		mViewHolder.groupLogo.setImageURL(bean.getLogo(), true);
		mViewHolder.groupTitle.setText(bean.getTitle());
		mViewHolder.groupPriceNow.setText(bean.getPrice2());
		mViewHolder.groupPriceOld.setText(bean.getPrice1());

		TextPaint p=mViewHolder.groupPriceOld.getPaint();//获取指向指向对象
		p.setAntiAlias(true);//防锯齿
		p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中间横线

		TextPaint p2=mViewHolder.groupPriceOldTag.getPaint();//获取指向指向对象
		p2.setAntiAlias(true);//防锯齿
		p2.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中间横线

		// The button carries its bean so that the listener from startQiang can read it back with
		// getTag.
		mViewHolder.btnQiang.setTag(mData.get(position));

		// The start time (regtime) and end time give three states: ended, running and not started.
		// Each state sets the countdown target, its seed mode and the button.
		if (isOver(bean.getRegtime()))
		{
			// 已经超过开始时间
			if (isOver(bean.getEndtime()))
			{
				// 已经超过结束时间
				mViewHolder.tvTime.setSeed(bean.getEndtime(), 2);
				endQiang(mViewHolder.btnQiang);
			}
			else
			{
				// 未超过结束时间--即处于之间
				mViewHolder.tvTime.setSeed(bean.getEndtime(), 2);
				startQiang(mViewHolder.btnQiang);
				
				// set time color and set listener
				final HolderView1 view=mViewHolder;
				// When the countdown to the end time runs out, the button is switched off without
				// rebinding the row.
				TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener()
				{
					@Override
					public void over()
					{
						endQiang(view.btnQiang);
					}
				};
				mViewHolder.tvTime.setOverListener(overListener);
				mViewHolder.tvTime.setTextColor(Color.RED);
			}
		}
		else
		{
			// 未超过开始时间
			mViewHolder.tvTime.setTextColor(Color.GRAY);
			// Before the start, the countdown targets regtime with mode 1, and the button shows
			// the inactive background with a click that only shows a toast.
			mViewHolder.tvTime.setSeed(bean.getRegtime(), 1);
			mViewHolder.btnQiang.setBackgroundResource(R.drawable.qiang_not);
			mViewHolder.btnQiang.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// 未到开始时间
					ToastShow.getInstance(mContext).show("抢购还未开始，敬请期待！");
				}
			});
			
			final HolderView1 view=mViewHolder;
			// On reaching the start time, the same row switches to counting down to the end time
			// and enables the button. It also chains a second listener that disables the button at
			// the end, matching the running branch.
			TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener()
			{

				@Override
				public void over()
				{
					// 超过开始时间，修改为显示距结束时间
					view.tvTime.setSeed(bean.getEndtime(), 2);
					startQiang(view.btnQiang);
					
					TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener()
					{
						@Override
						public void over()
						{
							endQiang(view.btnQiang);
						}
					};
					
					view.tvTime.setOverListener(overListener);
					view.tvTime.setTextColor(Color.RED);
				}
			};

			mViewHolder.tvTime.setOverListener(overListener);
		}

		return convertView;
	}
	
	/**
	 * 添加到购物车
	 * @param bean
	 */
	private void addToShoppingCart(ImageListBean bean)
	{
		// When no user is logged in, the login or register screen opens with the finish task and a
		// back flag instead of adding to the cart.
		if (!isUserLogin())
		{
			mContext.startActivity(new Intent(mContext, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_FINISH).putExtra(
					"ExtraHasBack", true));
		}
		else if (bean.getPrice2().equals("0") || bean.getPrice2().equals("0.0"))
		{
			// A price of "0" or "0.0" means no quote, so buying is refused with a toast.
			if(mToastShow == null)
			{
				mToastShow = new ToastShow(mContext);
			}
			mToastShow.show("暂无报价，不能购买，敬请期待！");
		}
		else
		{
			// The cart call takes the group flag and the goods id as strings, so "1" is sent when
			// mType is GROUP and "0" otherwise.
			int isGroup = 0;
			if(TypeConstant.GROUP.equals(mType))
			{
				//如果是专团，得加这个字段
				isGroup = 1;
			}
			if(mCommonAsyncTask == null)
			{
				mCommonAsyncTask = new Async(mContext);
			}
			mCommonAsyncTask.taskAddToShoppingCart(isGroup + "", bean.getGid() + "", null);
		}
	}

	@Override
	public void onClick(View v)
	{
		// ID_1 rows store the position under the R.id.groupLogo key on the row view; two-per-row
		// layouts store the data index as the image's plain tag.
		int position = 0;
		if(TypeConstant.ID_1.equals(mTypeID))
		{
			position = (Integer)v.getTag(R.id.groupLogo);
		}
		else
		{
			position = (Integer) v.getTag();
		}
		ImageListBean bean = mData.get(position);
		/* 跳转专团详细 */
		new Skip(mContext).skipToGroupContentActivity(bean.getIid(), mType, mTypeID,"", bean, bean);
	}

	/**
	 * 判断是否登录
	 */
	protected boolean isUserLogin()
	{
		// Login state is read from the shared userId; an empty id counts as logged out.
		return !HelpClass.isEmpty(AppShareData.userId);
	}

	/**
	 * 判断是否已经超过给定时间
	 * 
	 * @param time
	 * @return true,已经超过;false,还未超过
	 */
	private boolean isOver(String time)
	{
		// The time string is parsed into a Date and compared with the current time in
		// milliseconds; a time equal to now already counts as passed.
		Date date = HelpClass.getDateByString(time);
		Calendar c = Calendar.getInstance();
		long currentM = c.getTimeInMillis();
		c.setTime(date);
		long m = c.getTimeInMillis();
		return m <= currentM;
	}

	/**
	 * 结束抢购
	 * 
	 * @param btnQiang
	 */
	private void endQiang(Button btnQiang)
	{
		// Removing the listener makes taps on an ended button do nothing, and the background shows
		// the inactive state.
		btnQiang.setOnClickListener(null);
		btnQiang.setBackgroundResource(R.drawable.qiang_not);
	}

	/**
	 * 进行抢购
	 */
	private void startQiang(Button btnQiang)
	{
		btnQiang.setBackgroundResource(R.drawable.qiang);
		// The listener reads the bean from the button's tag set in getView1, so that tag must be
		// in place before a tap.
		btnQiang.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ImageListBean bean = (ImageListBean)v.getTag();
				addToShoppingCart(bean);
			}
		});
	}

}
