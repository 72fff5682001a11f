/*
 * Fills each row of a news list from a NewsListBean with an image, a title and a description, plus
 * an optional alternating background. For types listed in LISTVIEW_HAS_ICON_TYPE_ARRAY, a fixed
 * category icon is set first. A logo other than 0.gif or an empty string then replaces that icon
 * with a loaded picture.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.AdapterUtils;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

public class NewsListAdapter extends TsouAdapter<NewsListBean> {

	public NewsListAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;

		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.news_list_item, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView
					.findViewById(R.id.news_item_image);
			holder.date = (TextView) convertView
					.findViewById(R.id.news_item_time);
			// The holder is stored under the R.id.llContent key rather than as the plain tag, and
			// is read back with the same key.
			convertView.setTag(R.id.llContent, holder);
		} else {
			holder = (HolderView) convertView.getTag(R.id.llContent);
		}

		if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {

			// mTypeID must parse as an integer within the bounds of ICON_ARRAY. A -1 entry means
			// that category has no icon, so the image is hidden.
			int resId = TsouRescourse.drawable.ICON_ARRAY[Integer
					.parseInt(mTypeID)];

			if (resId == -1) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(resId);
			}

		}

		NewsListBean bean = mData.get(position);
		if (bean.getLogo() != null) {
			if (bean.getLogo().equals("0.gif") || bean.getLogo().equals("")) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				// The picture is loaded by URL. Its height is then set from a base of 120, scaled
				// by AppStart.scaleRate_W through AdapterUtils.
				holder.imageView.setImageURL8(bean.getLogo());
				// 适配不同分辨率的图片高度
				holder.imageView.getLayoutParams().height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate_W,120);
			}
		} else if (!HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
			// A null logo without the fixed icon hides the recycled row's earlier picture.
			holder.imageView.setVisibility(View.GONE);
		}
		
	//解决部分app类型不同背景不同问题
		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
			View myView = null;
			if (TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON) {
				myView = convertView;
			}else {
				myView = holder.llContent;
			}
			
			int drawableId = 0;
			
			// Even positions get the even drawable and odd positions the odd one. The whole row is
			// painted when the background should include the icon, and otherwise only the content
			// layout.
			if ((position % 2) == 0) {
				drawableId = TsouRescourse.drawable.LIST_VIEW_EVEN_BG;
			}else {
				drawableId = TsouRescourse.drawable.LIST_VIEW_ODD_BG;	
			}
			myView.setBackgroundResource(drawableId);
		}

		// An empty title or description clears the recycled row's old text.
		if (!TextUtils.isEmpty(mData.get(position).getTitle())) {
			holder.title.setText(mData.get(position).getTitle());
		} else {
			holder.title.setText("");
		}
		// The date view shows the bean's description text.
		if (!TextUtils.isEmpty(mData.get(position).getDes())) {
			holder.date.setText(mData.get(position).getDes());
		} else {
			holder.date.setText("");
		}
		return convertView;
	}

	class HolderView {
		XImageView imageView;
		TextView date;
		TextView title;
		LinearLayout llContent;
	}
}
