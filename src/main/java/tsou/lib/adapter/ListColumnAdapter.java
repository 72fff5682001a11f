/*
 * Shows channels in one of two shapes chosen by mTypeID: type 2 or 3 packs three channels per row
 * (four when APP_CID is 1032), and any other type shows one channel per row. getCount turns the
 * item count into rows, getView dispatches to getView1 or getView2, and getView2 maps each row
 * back to its first data index. Each packed cell is tagged with its data index and uses this
 * adapter as its click listener, so onClick reads that tag and navigates through Skip. calc2 sizes
 * the packed cells and sets the list divider beforehand.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

/**
 * 
 * 主要用于一级页面，二级页面 根据typeid来判断显示样式
 * 
 *
 */
public class ListColumnAdapter extends TsouAdapter<ChannelBean> implements View.OnClickListener{
	/**
	 * Read from config once, when the adapter is built; when false, cell titles are hidden.
	 */
	private boolean isNeedTitle = TsouConfig.LIST_HAS_COLUMN_TITLE;
	/**
	 * Cell width and height in pixels. calc2 sets them, and they are applied to each packed cell
	 * when its row is first inflated.
	 */
	private int width;
	private ListView father;
	private int height;

	

	public ListColumnAdapter(Context mContext) {
		super(mContext);
		
	}
	
	/**
	 * Must be called before rows are built: getView2 sizes its image cells from width and height,
	 * which stay 0 until this runs. The divider height is read before it is replaced, so a second
	 * call adds the new spacing on top of itself.
	 */
	public void calc2(ListView father){
		
		// App 1032 uses four columns with three gaps between them; every other app uses three
		// columns with two gaps.
		if(TsouConfig.APP_CID.equals("1032")){
			int horizontal_spacing = (int)mContext.getResources().getDimension(R.dimen.bianmin_horizontal_spacing);
			int vertical_spacing = (int)mContext.getResources().getDimension(R.dimen.bianmin_vertical_spacing);
			// The screen width, less the list padding and the gaps, is split evenly. For example,
			// a 720 px screen with no padding and 10 px gaps gives (720 - 30) / 4 = 172 px;
			// integer division drops any remainder.
			width = (StaticConstant.sWidth - father.getPaddingLeft() - father.getPaddingRight() - horizontal_spacing*3)/4;
			// The width is scaled by BIAN_MIN_SCALE. The vertical spacing and the list's current
			// divider height are then added, read before the divider is replaced below.
			height = (int) (width*TsouConfig.BIAN_MIN_SCALE)+vertical_spacing+father.getDividerHeight();
			// An empty bitmap drawable draws nothing, so the divider only leaves a blank gap of
			// vertical_spacing between rows.
			father.setDivider(new BitmapDrawable());
			father.setDividerHeight(vertical_spacing);
		}else{
			int horizontal_spacing = (int)mContext.getResources().getDimension(R.dimen.bianmin_horizontal_spacing);
			int vertical_spacing = (int)mContext.getResources().getDimension(R.dimen.bianmin_vertical_spacing);
			width = (StaticConstant.sWidth - father.getPaddingLeft() - father.getPaddingRight() - horizontal_spacing*2)/3;
			height = (int) (width*TsouConfig.BIAN_MIN_SCALE)+vertical_spacing+father.getDividerHeight();
			father.setDivider(new BitmapDrawable());
			father.setDividerHeight(vertical_spacing);
		}
	}

	@Override
	public int getCount() {
		int size = mData.size();
		
		if (TypeConstant.ID_2.equals(this.mTypeID)||TypeConstant.ID_3.equals(this.mTypeID)) {
			// Rows are the item count divided by three, rounded up: 7 items give 7 / 3 = 2, plus 1
			// for the remainder, so 3 rows.
			size = mData.size()%3==0?(mData.size()/3):(mData.size()/3+1);
			
			if(TsouConfig.APP_CID.equals("1032")){
				// App 1032 divides by four instead, so the same 7 items give 2 rows.
				size = (mData.size()%4==0)?(mData.size()/4):(mData.size()/4+1);
			}
		} else {
			if (TypeConstant.ID_1.equals(this.mTypeID)) {
				size =  mData.size();
			}
		}
		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Must agree with getCount: for types 2 and 3 the position is a row number, not an item
		// index.
		if (TypeConstant.ID_2.equals(this.mTypeID)||TypeConstant.ID_3.equals(this.mTypeID)) {
			return this.getView2(position, convertView, parent);
		} else {
			return this.getView1(position, convertView, parent);
		}
	}

	/**
	 * 一列
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getView1(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext,
					R.layout.column_classification_item, null);
			holder.logo = (XImageView) convertView.findViewById(R.id.logo);
			holder.title = (TextView) convertView
					.findViewById(R.id.list_item_title);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		String logo = mData.get(position).getLogo();
		// 0.gif marks a channel with no picture. Any other logo makes a recycled view visible
		// again before loading.
		if (!HelpClass.isEqual(logo, "0.gif")) {
			holder.logo.setVisibility(View.VISIBLE);
			holder.logo.setImageURL(logo, true);
		} else {
			// 部分app无类无图时，需要隐藏imageview
			holder.logo.setVisibility(View.GONE);
		}
		holder.title.setText(mData.get(position).getTitle());

		// These resizes are keyed on APP_CID, so at most one of them applies to a row.
		if (TsouConfig.APP_CID.equals("1032")) {
			UIResize.setRelativeResizeUINew(holder.logo, 95);
		}
		if (TsouConfig.APP_CID.equals("1042")) {
			UIResize.setRelativeResizeUINew(holder.logo, 80);
		}
		if (TsouConfig.APP_CID.equals("1092")) {
			UIResize.setLinearResizeUINew2(holder.logo, 124, 79);

		}

		if (TsouConfig.APP_CID.equals("1010")) {
			UIResize.setLinearResizeUINew2(holder.logo, 70, 40);
		}

		if (TsouConfig.APP_CID.equals("1008")) {
			UIResize.setRelativeResizeUINew2(holder.logo, 124, 79);
		}
		
		if (TsouConfig.APP_CID.equals("1145")){
			UIResize.setLinearResizeUINew2(holder.logo, 124, 79);
		}
		return convertView;
	}

	/**
	 * 变形 三列 OR 四列
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 holder = null;
		// Cells are sized only when a row is first inflated; recycled rows keep the size they
		// already have.
		if (convertView == null) {
			holder = new HolderView2();
			// Only app 1032 inflates a layout with a fourth cell and looks it up; for every other
			// app, imageViewList3 and textViewList3 stay null.
			if (TsouConfig.APP_CID.equals("1032")) {
				convertView = View.inflate(mContext,
						R.layout.image_company_list_item1, null);
			} else {
				convertView = View.inflate(mContext,
						R.layout.image_company_list_item, null);
			}
			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			holder.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);
			holder.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList1);

			holder.imageViewList2 = (XImageView) convertView
					.findViewById(R.id.imageViewList2);
			holder.textViewList2 = (TextView) convertView
					.findViewById(R.id.textViewList2);
			if (TsouConfig.APP_CID.equals("1032")) {
				holder.imageViewList3 = (XImageView) convertView
						.findViewById(R.id.imageViewList3);
				holder.textViewList3 = (TextView) convertView
						.findViewById(R.id.textViewList3);
			}
			// 计算宽高
			ViewGroup.LayoutParams lp = holder.imageViewList.getLayoutParams();
			// The same LayoutParams object is set on every cell of the row, so all cells share one
			// size.
			lp.width = width;
			lp.height = height;
			if(isNeedTitle){
				lp.height += holder.textViewList.getMeasuredHeight();
			}
			
			holder.imageViewList.setLayoutParams(lp);
			holder.imageViewList1.setLayoutParams(lp);
			holder.imageViewList2.setLayoutParams(lp);
			if (TsouConfig.APP_CID.equals("1032")) {
				holder.imageViewList3.setLayoutParams(lp);
			}

			convertView.setTag(holder);
		} else {
			holder = (HolderView2) convertView.getTag();
		}

		 // The row position maps to the index of its first cell: row 2 starts at item 6 with three
		 // columns, or at item 8 with four.
		 int n = position*3;
		 
		 if(TsouConfig.APP_CID.equals("1032"))
			 n = position*4;
				 
		String image_url = mData.get(n).getLogo();
		
		holder.imageViewList.setVisibility(View.VISIBLE);
		holder.imageViewList.setImageURL(image_url, true);
		// The tag carries the data index that onClick reads back to find the bean.
		holder.imageViewList.setTag(n);
		holder.imageViewList.setOnClickListener(this);
		if(isNeedTitle){
			holder.textViewList.setVisibility(View.VISIBLE);
			holder.textViewList.setText(mData.get(n).getTitle());
			// 该app下这些栏目不显示标题
			if (TsouConfig.APP_CID.equals("1651")) {
				// For app 1651, channels with one of these fixed titles show their image with no
				// caption.
				if( HelpClass.isEqual(mData.get(n).getTitle(), "餐饮美食","休闲娱乐","酒店住宿","购物中心","二手市场","汽车生活","房产频道","婚嫁专区","家居建材")){
					holder.textViewList.setVisibility(View.GONE);
				}
			}

		}else{
			holder.textViewList.setVisibility(View.GONE);
		}

		try {

			// The last row may be short; reading past the end throws, and the catch hides that
			// cell's image and title.
			String image_url1 = mData.get(n + 1).getLogo();
			holder.imageViewList1.setVisibility(View.VISIBLE);
			holder.imageViewList1.setImageURL(image_url1, true);
			holder.imageViewList1.setTag(n + 1);
			holder.imageViewList1.setOnClickListener(this);
			if(isNeedTitle){
				holder.textViewList1.setVisibility(View.VISIBLE);
				holder.textViewList1.setText(mData.get(n+1).getTitle());
				// 该app下这些栏目不显示标题
				if (TsouConfig.APP_CID.equals("1651")) {
					if( HelpClass.isEqual(mData.get(n+1).getTitle(), "餐饮美食","休闲娱乐","酒店住宿","购物中心","二手市场","汽车生活","房产频道","婚嫁专区","家居建材")){
						holder.textViewList1.setVisibility(View.GONE);
					}
				}
			}else{
				holder.textViewList1.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// 遍历到数据不够的位置
			holder.imageViewList1.setVisibility(View.INVISIBLE);
			holder.textViewList1.setVisibility(View.INVISIBLE);
		}

		// Same pattern as the second cell. With 7 items and three columns, row 2 starts at 6, so
		// index 8 is past the end and this cell is hidden.
		try {

			String image_url2 = mData.get(n + 2).getLogo();
			holder.imageViewList2.setVisibility(View.VISIBLE);
			holder.imageViewList2.setImageURL(image_url2, true);
			holder.imageViewList2.setTag(n + 2);
			holder.imageViewList2.setOnClickListener(this);
			if(isNeedTitle){
				holder.textViewList2.setVisibility(View.VISIBLE);
				holder.textViewList2.setText(mData.get(n+2).getTitle());
				// 该app下这些栏目不显示标题
				if (TsouConfig.APP_CID.equals("1651")) {
					if( HelpClass.isEqual(mData.get(n+2).getTitle(), "餐饮美食","休闲娱乐","酒店住宿","购物中心","二手市场","汽车生活","房产频道","婚嫁专区","家居建材")){
						holder.textViewList2.setVisibility(View.GONE);
					}
				}
			}else{
				holder.textViewList2.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// INVISIBLE keeps the empty cell's space, so the cells before it stay in their
			// columns.
			holder.imageViewList2.setVisibility(View.INVISIBLE);
			holder.textViewList2.setVisibility(View.INVISIBLE);
		}

		// The fourth cell is filled only for app 1032, the only app whose holder has it.
		if (TsouConfig.APP_CID.equals("1032")) {
			try {

				String image_url3 = mData.get(n + 3).getLogo();
				holder.imageViewList3.setVisibility(View.VISIBLE);
				holder.imageViewList3.setImageURL(image_url3, true);
				holder.imageViewList3.setTag(n + 3);
				holder.imageViewList3.setOnClickListener(this);
				if(isNeedTitle){
					holder.textViewList3.setVisibility(View.VISIBLE);
					holder.textViewList3.setText(mData.get(n+3).getTitle());
				}else{
					holder.textViewList3.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				holder.imageViewList3.setVisibility(View.INVISIBLE);
				holder.textViewList3.setVisibility(View.INVISIBLE);
			}

		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// getView2 set this tag to the data index on every view that gets this listener, so the
		// cast reads an Integer.
		int p = (Integer) v.getTag();
		ChannelBean bean = mData.get(p);
		Skip skip = new Skip(mContext);
		// Packed channels open a list page for the bean, and type 1 opens a content page with the
		// adapter's type and type id. Any other type does nothing.
		if (TypeConstant.ID_2.equals(this.mTypeID)||TypeConstant.ID_3.equals(this.mTypeID)) {
			skip.skipToListActivity(bean);
		} else {
			if (TypeConstant.ID_1.equals(this.mTypeID)) {
				skip.skipToContentActivity(this.mType, this.mTypeID, bean);
			}
		}
	}

	class HolderView {
		XImageView logo;
		TextView title;
	}

	/**
	 * Caches up to four cells of a packed row; the fourth pair is set only for app 1032.
	 */
	class HolderView2 {

		public TextView textViewList;
		public XImageView imageViewList;

		public TextView textViewList1;
		public XImageView imageViewList1;

		public TextView textViewList2;
		public XImageView imageViewList2;

		public TextView textViewList3;
		public XImageView imageViewList3;
	}
}
