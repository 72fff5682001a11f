/*
 * Fills the home-page grid of channels, sizing cells from the screen width. Each cell's picture
 * comes from bundled drawables for known channel ids, or from the channel's logo URL otherwise.
 * setPos decides from TsouConfig whether cells show a title; calc then derives cell width and
 * height from that and sets the grid's total height; getView applies those sizes when it inflates
 * a cell. The calls need the order setPos, calc, getView, since sizes are applied only at
 * inflation and a cell inflated earlier keeps the WRAP_CONTENT defaults.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

/**
 * 
 * 首页九宫格适配器
 * 
 */
public class HomeGridAdapter extends TsouAdapter<ChannelBean>
{
	private int pos;

	/**
	 * In multi-grid mode pos indexes the per-grid title array; a pos past the array's end leaves
	 * hasTitle unchanged.
	 */
	public void setPos(int pos)
	{
		this.pos = pos;
		if (TsouConfig.MULTI_GRID)
		{
			if (TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY != null && TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY.length > pos)
			{
				hasTitle = TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY[pos];
			}
		}
		else
		{
			hasTitle = TsouConfig.GRID_HAS_TITLE;
		}
	}

	/**
	 * These stay WRAP_CONTENT until calc runs. columnHeight adds vertical spacing and any title
	 * height, while gridItemW and gridItemH size only the image.
	 */
	private int columnHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int columnWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int gridItemW = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int gridItemH = ViewGroup.LayoutParams.WRAP_CONTENT;
	private boolean hasTitle = false;

	public HomeGridAdapter(Context context)
	{
		super(context);
		// This constructor uses the shared AppShareData.channelList object itself as the data.
		mData = AppShareData.channelList;
	}

	public HomeGridAdapter(Context context, List<ChannelBean> list)
	{
		super(context, list);
	}

	/**
	 * The bundled pictures are indexed by cell position, not by which channel id matched. Their
	 * lengths (12, 12, 3, 4, 8) equal the id lists in getView, so a cell's position must be below
	 * its array's length.
	 */
	private int[] pic_1 = new int[] { R.drawable.grid1_1, R.drawable.grid1_2, R.drawable.grid1_3, R.drawable.grid1_4, R.drawable.grid1_5,
			R.drawable.grid1_6, R.drawable.grid1_7, R.drawable.grid1_8, R.drawable.grid1_9, R.drawable.grid1_10, R.drawable.grid1_11, R.drawable.grid1_12 };
	private int[] pic_2 = new int[] { R.drawable.grid2_1, R.drawable.grid2_2, R.drawable.grid2_3, R.drawable.grid2_4, R.drawable.grid2_5,
			R.drawable.grid2_6, R.drawable.grid2_7, R.drawable.grid2_8, R.drawable.grid2_9, R.drawable.grid2_10, R.drawable.grid2_11, R.drawable.grid2_12 };
	private int[] pic_3 = new int[] { R.drawable.grid3_1, R.drawable.grid3_2, R.drawable.grid3_3 };
	private int[] pic_4 = new int[] { R.drawable.grid4_1, R.drawable.grid4_2, R.drawable.grid4_3, R.drawable.grid4_4 };
	private int[] pic_5 = new int[] { R.drawable.grid5_1, R.drawable.grid5_2, R.drawable.grid5_3, R.drawable.grid5_4, R.drawable.grid5_5,
			R.drawable.grid5_6, R.drawable.grid5_7, R.drawable.grid5_8 };

	public void calc(MyGridView father, int size)
	{
		// Width example: a screen of 720 with padding 10+10, 3 columns and spacing 5 gives
		// (720-20-2*5)/3 = 230.
		columnWidth = gridItemW = (StaticConstant.sWidth - father.getPaddingLeft() - father.getPaddingRight() - (TsouConfig.GRID_COLUMN - 1)
				* father.getMyHorizontalSpacing())
				/ TsouConfig.GRID_COLUMN;

		// Height keeps the GRID_HEIGHT:GRID_WIDTH ratio plus the vertical spacing; with 1:1 and
		// spacing 5 that is 235, plus the title dimension when hasTitle is set.
		columnHeight = gridItemH = columnWidth * TsouConfig.GRID_HEIGHT / TsouConfig.GRID_WIDTH + father.getMyVerticalSpacing();

		if (hasTitle)// 如果有标题
		{
			columnHeight = (int)(columnHeight + mContext.getResources().getDimension(R.dimen.grid_title_height));
		}

		// Rows round up, so 7 channels in 3 columns need 3 rows and the grid height is set to
		// 3*columnHeight.
		int i = size % TsouConfig.GRID_COLUMN == 0 ? size / TsouConfig.GRID_COLUMN : size / TsouConfig.GRID_COLUMN + 1;
		father.getLayoutParams().height = columnHeight * i;
	}

	@Override
	public int getCount()
	{
		// For this APP_CID one extra cell past the data is counted. getView leaves its image and
		// title unset through the size checks below.
		if (TsouConfig.APP_CID.equals("889"))
		{
			return super.getCount() + 1;
		}
		else
		{
			return super.getCount();
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		Holder holder;
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.grid_item, null);
			// Cell height is fixed once at inflation, and recycled cells keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, columnHeight));

			holder = new Holder();
			holder.image = (XImageView)convertView.findViewById(R.id.item_image);
			holder.layout=convertView.findViewById(R.id.layout);
			
			// For this APP_CID the image is fixed at 126 by 126 pixels, and taps on the
			// surrounding layout are forwarded as image clicks.
			if (TsouConfig.APP_CID.equals("954"))
			{
				holder.image.getLayoutParams().width = 126;
				holder.image.getLayoutParams().height = 126;
				final Holder holder1 = holder;
				holder.layout.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						holder1.image.performClick();
					}
				});
			}
			else
			{
				holder.image.getLayoutParams().width = gridItemW;
				holder.image.getLayoutParams().height = gridItemH;
			}
			
			holder.title = (TextView)convertView.findViewById(R.id.item_title);
			holder.desc = (TextView)convertView.findViewById(R.id.item_desc);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}

		// The extra cell that getCount adds for APP_CID 889 lies past the data, so its image is
		// skipped.
		if (position < mData.size())
		{
			if (HelpClass.isEqual(getItem(position).getChid(), "17477", "17478", "17483", "17484", "17485", "17486", "17487", "17488", "17489",
					"17490", "17491", "37347"))
			{
				holder.image.setImageResource(pic_1[position]);
			}
			else if (HelpClass.isEqual(getItem(position).getChid(), "17532", "17534", "17535", "17536", "17537", "17538", "17539", "17540", "17541",
					"17542", "17543", "77746"))
			{
				holder.image.setImageResource(pic_2[position]);
			}
			else if (HelpClass.isEqual(getItem(position).getChid(), "17544", "17545", "17546"))
			{
				holder.image.setImageResource(pic_3[position]);
			}
			else if (HelpClass.isEqual(getItem(position).getChid(), "30719", "30720", "30721", "30722"))
			{
				holder.image.setImageResource(pic_4[position]);
			}
			else if (HelpClass.isEqual(getItem(position).getChid(), "17594", "17595", "17596", "17597", "17598", "17599", "17600", "17601"))
			{
				holder.image.setImageResource(pic_5[position]);
			}
			else
			{
				holder.image.setImageURL8(getItem(position).getLogo(), true);
			}
			// The image's tag carries the channel bean for the click handler set below.
			holder.image.setTag(getItem(position));
		}

		// The extra counted cell past the data has no channel, so it shows no title.
		if (hasTitle && position < mData.size())
		{
			holder.title.setVisibility(View.VISIBLE);
			holder.desc.setVisibility(View.VISIBLE);
			holder.title.setText(getItem(position).getTitle());
			holder.desc.setText(getItem(position).getDes());
		}
		else
		{
			holder.title.setVisibility(View.GONE);
			holder.desc.setVisibility(View.GONE);
		}
		holder.image.setOnClickListener(this);

		return convertView;
	}

	public int getColumnHeight()
	{
		return columnHeight;
	}

	class Holder
	{
		XImageView image;
		TextView title, desc;
		View layout;
	}

}
