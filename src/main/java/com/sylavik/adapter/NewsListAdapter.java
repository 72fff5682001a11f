/*
 * Binds each NewsListBean in the adapter's data to a recycled news_list_item row. A holder caches
 * the row's child views, then getView sets the picture, an optional alternating background, the
 * title, a subtitle or time text and the arrow for the item at that position. The picture step can
 * run twice: first a type icon chosen by mTypeID when HelpClass.isEqual matches mType against
 * TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY, then the item's logo, which overrides it.
 */
package com.sylavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.AdapterUtils;
import tsou.lib.util.HelpClass;
import tsou.mobilecq.activity.R;
import tsou.widget.XImageView;

public class NewsListAdapter extends TsouAdapter<NewsListBean> {

	public NewsListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.news_list_item, null);
			holder.llContent = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView
					.findViewById(R.id.news_item_image);
			holder.date = (TextView) convertView
					.findViewById(R.id.news_item_time);
			holder.array_news=(ImageView) convertView.findViewById(R.id.array_news);
			// The holder is stored under the R.id.llContent tag key and read back below with the
			// same key, so changing one without the other breaks row recycling.
			convertView.setTag(R.id.llContent, holder);

		} else {
			holder = (HolderView) convertView.getTag(R.id.llContent);
		}
		int resId;
		// 如果配置文件配置了List View的Item根据 typeid 取图标
		if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
			// mTypeID must parse as an int within ICON_ARRAY's bounds, else parseInt or the array
			// lookup throws; an entry of -1 hides the image.
			resId = TsouRescourse.drawable.ICON_ARRAY[Integer.parseInt(mTypeID)];
			if (resId == -1) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(resId);
			}
		}
		NewsListBean bean = mData.get(position);
		// A null logo leaves the visibility set by the type icon step; without that step it hides
		// the image, so a recycled row shows no earlier item's picture.
		if(bean.getLogo()!=null)
		{
			if(bean.getLogo().equals("0.gif")|| bean.getLogo().equals("")){
				holder.imageView.setVisibility(View.GONE);
			}else{
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageURL8(bean.getLogo());
				// The height comes from AdapterUtils.getImageHeight with the width scale rate and
				// 120, and is written into the view's layout params each time a logo is shown.
				holder.imageView.getLayoutParams().height=(int)AdapterUtils.getImageHeight(AppStart.scaleRate_W,120);
			}
		} else if (!HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
			holder.imageView.setVisibility(View.GONE);
		}
		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {

			View myView;
			int drawableId;
			if (TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON) {
				myView = convertView;
			} else {
				myView = holder.llContent;
			}
			// Even positions get LIST_VIEW_EVEN_BG and odd ones LIST_VIEW_ODD_BG, e.g. position 3
			// gives 3 % 2 == 1, odd; LISTVIEW_HAS_BG_INCLUDE_ICON chooses whether the whole row or
			// only llContent is painted.
			if (position % 2 == 0) {
				drawableId = TsouRescourse.drawable.LIST_VIEW_EVEN_BG;
			} else {
				drawableId = TsouRescourse.drawable.LIST_VIEW_ODD_BG;
			}

			myView.setBackgroundResource(drawableId);
		}

		// An empty title clears the text from the recycled row.
		if (!TextUtils.isEmpty(mData.get(position).getTitle())) {
			holder.title.setText(mData.get(position).getTitle());
		} else {
			holder.title.setText("");
		}

		if (!TextUtils.isEmpty(mData.get(position).getDes())) {
			holder.date.setText(mData.get(position).getDes());
		} else {
			// With no description the registration time is shown up to its first dot, e.g.
			// "12:30.5" shows "12:30"; getRegtime must not be null on this path.
			String [] time=bean.getRegtime().split("\\.");
			if(time[0]!=null){
			holder.date.setText(time[0]);
			}
		
		}
		// The arrow is hidden for these four chid values and shown for every other row.
		if(HelpClass.isEqual(bean.getChid(), "30719","30720","30721","30722")){
			holder.array_news.setVisibility(View.GONE);
		} else {
			holder.array_news.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class HolderView {
		private LinearLayout llContent;
		private TextView title;
		private TextView date;
		private XImageView imageView;
		private ImageView array_news;

	}
}
