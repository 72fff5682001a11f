/*
 * Fills each row of a needs list from a NeedsBean. Each row shows an optional image from the
 * bean's logo, its title and a shortened time. When config asks for it, the background alternates
 * between even and odd rows.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NeedsBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.widget.XImageView;

public class NeedsAdapter extends TsouAdapter<NeedsBean> {
	protected String mNeedsType;
	
	public NeedsAdapter(Context mContext) {
		super(mContext);

	}

	public void setNeedsType(String type){
		mNeedsType=type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext,
					R.layout.needs_list_item, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.img = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			
			holder.gallery_text = (TextView) convertView
					.findViewById(R.id.ItemText);

			holder.itemtext_info = (TextView) convertView
					.findViewById(R.id.ItemText_Info);
			
			convertView.setTag(holder);
			
		} else {
			holder = (HolderView) convertView.getTag();
		}

		NeedsBean bean = mData.get(position);
		// A logo of 0.gif or an empty string hides the image; a null logo leaves the image view as
		// it is.
		if (bean.getLogo() != null) {
			if (bean.getLogo().equals("0.gif") || bean.getLogo().equals("")) {
				holder.img.setVisibility(View.GONE);
			} else {
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setBlogBackgroundURL(bean.getLogo());
			}
		}
		//解决部分app类型不同背景不同问题
		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
			View myView = null;
			// The alternating background goes on the whole row when it should include the icon,
			// and otherwise only on the content layout. Position 0 gets the even drawable, 1 the
			// odd one, 2 the even one again.
			if (TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON) {
				myView = convertView;
			}else {
				myView = holder.llContent;
			}
			int drawableId = 0;
			if ((position % 2) == 0) {
				drawableId = TsouRescourse.drawable.LIST_VIEW_EVEN_BG;
			}else {
				drawableId = TsouRescourse.drawable.LIST_VIEW_ODD_BG;	
			}
			myView.setBackgroundResource(drawableId);
		}
		
		holder.gallery_text.setText(mData.get(position).getTitle());

		// regtime must have at least 16 characters, or substring throws. For a value like
		// yyyy-MM-dd HH:mm:ss, this keeps everything up to the minutes.
		String newDate = mData.get(position).getRegtime().substring(0, 16);
		holder.itemtext_info.setText(newDate);
		return convertView;
	}

	class HolderView {
		LinearLayout llContent;
		XImageView img;
		TextView gallery_text;
		TextView itemtext_info;
	
	}
}
