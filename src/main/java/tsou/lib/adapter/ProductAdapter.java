/*
 * Backs a product list with three layouts chosen by mTypeID: ID_2 gives one wide card per row,
 * ID_1 one compact product row per item, and any other value pairs two products side by side in
 * each row. getCount and getView use the same test so that the row count matches the layout drawn.
 * In the paired layout each image carries its item index as its tag and sends clicks to this
 * adapter's onClick. onClick reads that index back and opens the product's content screen through
 * Skip.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class ProductAdapter extends TsouAdapter<ImageListBean> {

	public ProductAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// In the paired layout a row holds two items, so the count is the item count halved and
		// rounded up: 5 items give 5 % 2 = 1, so 5 / 2 + 1 = 3 rows, and 4 items give 2 rows.
		return TypeConstant.ID_2.equals(mTypeID) ? mData.size() : TypeConstant.ID_1.equals(mTypeID) ? mData.size() : mData.size() % 2 == 0 ? mData.size() / 2 : (mData.size() / 2 + 1);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return TypeConstant.ID_2.equals(mTypeID) ? getView2(position, convertView, parent) : TypeConstant.ID_1.equals(mTypeID) ? getView1(position, convertView, parent) : getView0(position, convertView, parent);
	}

	/**
	 * Each row shows items 2 × position and 2 × position + 1. The image sizes are set once, when
	 * the row view is first inflated, and the holder stored as the plain tag carries them into
	 * recycled rows.
	 */
	private View getView0(int position, View convertView, ViewGroup parent) {
		HolderView0 holder;
		if (convertView == null) {
			holder = new HolderView0();
			convertView = View.inflate(mContext, R.layout.pro_0_item, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			ViewGroup.LayoutParams lp;

			lp = holder.imageViewList.getLayoutParams();
			// The two images share the screen width less 40 pixels, minus 10 each, with a height
			// of three eighths of that width; for sWidth 720 that is 680 / 2 - 10 = 330 wide and
			// 680 / 8 * 3 = 85 * 3 = 255 high, since the division is integer.
			lp.width = (StaticConstant.sWidth - 40) / 2 - 10;
			lp.height = (StaticConstant.sWidth - 40) / 8 * 3;

			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			lp = holder.imageViewList1.getLayoutParams();
			lp.width = (StaticConstant.sWidth - 40) / 2 - 10;
			lp.height = (StaticConstant.sWidth - 40) / 8 * 3;
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			convertView.setTag(holder);
		} else {
			holder = (HolderView0) convertView.getTag();
		}
		// The position is the row index, so it is doubled to get the left item's index in mData:
		// row 2 shows items 4 and 5.
		int count = position * 2;
		// A recycled row may have had a half hidden for a missing item, so both halves are made
		// visible again before they are filled.
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View) holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		// If any step for the left item throws, its whole parent container is made invisible
		// rather than left showing stale content from a recycled row.
		try {
			holder.textViewList.setText(mData.get(count).getTitle());
			String image_url = mData.get(count).getLogo();
			String Price=mData.get(count).getPrice2();
			if(Price!=null&&!Price.equals(null)){
				holder.price.setVisibility(View.VISIBLE);
				if("0.0".equals(Price)){
					holder.price.setText(R.string.no_quotation);
				}else{
					holder.price.setText("￥"+Price);
				}
				holder.price.setVisibility(View.GONE);
			}
			holder.imageViewList.setImageURL(image_url, false);
			holder.imageViewList.setTag(count);
			holder.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}
		// With an odd item count, the last row's right slot has no item: for 5 items, row 2 asks
		// for index 5, get throws, and the catch hides that half while keeping its space in the
		// row.
		try {
			holder.textViewList1.setText(mData.get(count + 1).getTitle());
			String Price1=mData.get(count+1).getPrice2();
			if(Price1!=null&&!Price1.equals(null)){
				holder.price1.setVisibility(View.VISIBLE);
				if("0.0".equals(Price1)){
					holder.price1.setText(R.string.no_quotation);
				}else{
					holder.price1.setText("￥"+Price1);
				}
				holder.price1.setVisibility(View.GONE);
			}
			String image_url1 = mData.get(count + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url1, false);
			holder.imageViewList1.setTag(count + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}

		if( (TypeConstant.ID_1.equals(mTypeID) ) && (TypeConstant.IMAGE.equals(mType))){
			holder.textViewList1.setVisibility(View.GONE);
			holder.textViewList.setVisibility(View.GONE);
		}
		return convertView;
	}

	public View getView1(int position, View convertView, ViewGroup parent) {
		HolderView1 holder;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.product_item, null);
			holder.proLogo = (XImageView) convertView.findViewById(R.id.proLogo);
			holder.proTitle = (TextView) convertView.findViewById(R.id.proTitle);
			holder.proPrice = (TextView) convertView.findViewById(R.id.proPrice);
			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();
		}
		// The row position is stored under the R.id.proLogo key, leaving the plain tag free for
		// the holder; onClick reads this key when mTypeID is ID_1.
		convertView.setTag(R.id.proLogo, position);
		ImageListBean bean = mData.get(position);
		holder.proLogo.setImageURL(bean.getLogo(), true);
		holder.proTitle.setText(bean.getTitle());
		// For APP_CID "886" the price is blanked instead of being shown with the currency prefix.
		if(TsouConfig.APP_CID.equals("886")){
			holder.proPrice.setText("");
		}else {
			holder.proPrice.setText("￥:"+bean.getPrice2());
		}

		return convertView;
	}

	public View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 holder;
		if (convertView == null) {
			holder = new HolderView2();
			convertView = View.inflate(mContext, R.layout.pro_2_item, null);
			holder.proLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.proLogo.getLayoutParams();
			// The image keeps the aspect ratio of its layout size while being stretched to the
			// screen width minus its side margins: a 300 × 150 layout with 10-pixel margins on a
			// 720-wide screen becomes 700 wide and 700 × 0.5 = 350 high.
			float scale = params.height * 1F / params.width;
			params.width = StaticConstant.sWidth - params.leftMargin - params.rightMargin;
			params.height = (int) (params.width * scale);
			holder.proTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.proPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		} else {
			holder = (HolderView2) convertView.getTag();
		}
		convertView.setTag(R.id.proLogo, position);
		ImageListBean bean = mData.get(position);
		holder.proLogo.setImageURL(bean.getLogo());
		holder.proTitle.setText(bean.getTitle());
		holder.proPrice.setText(bean.getPrice2());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position;
		if (TypeConstant.ID_1.equals(mTypeID)) {
			// In ID_1 mode the index comes from the R.id.proLogo key that getView1 sets on row
			// views; otherwise it comes from the plain tag that getView0 sets on each image to its
			// item index.
			position = (Integer) v.getTag(R.id.proLogo);
		} else {
			position = (Integer) v.getTag();
		}
		ImageListBean bean = mData.get(position);
		new Skip(mContext).skipToProductContentActivity(bean.getIid(), mType, mTypeID, "", bean, bean);

	}

	class HolderView1 {
		XImageView proLogo;
		TextView proTitle;
		TextView proPrice;
		ImageView proArrow;
	}

	class HolderView0 {
		LinearLayout llFather;
		XImageView imageViewList;
		TextView textViewList;
		TextView price;
		LinearLayout llFather1;
		XImageView imageViewList1;
		TextView textViewList1;
		TextView price1;
	}

	class HolderView2 {
		XImageView proLogo;
		TextView proTitle;
		TextView proPrice;
	}
}
