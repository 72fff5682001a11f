/*
 * Builds each row of the saved-items list from a CollectBean: the title, the time it was saved,
 * and an optional image loaded according to the item's type.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.CollectBean;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

/**
 *
 * 主要用于侧滑 我的收藏 显示数据适配器,主要用于收藏时候
 * 
 * 
 */
public class MainCollectionAdapter extends TsouAdapter<CollectBean> {

	public MainCollectionAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;

		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.news_list_item_ex,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.date = (TextView) convertView
					.findViewById(R.id.news_item_time);
			holder.image = (XImageView) convertView
					.findViewById(R.id.news_item_image);
			
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		CollectBean bean = mData.get(position);
		holder.title.setText(bean.getInfotitle());
		// The time is cut at its first dot and shown after a 收藏时间 label, so any fraction after the
		// dot is dropped.
		String[] newDate = bean.getRegtime().split("\\.");
		if (newDate[0] != null) {
			holder.date.setText(newDate[0]);
		}
		holder.date.setText("收藏时间：" + newDate[0]);
		
		// A logo of 0.gif or an empty string means no image: the view is hidden and its width set
		// to 0 so it takes no room. The logo and type must not be null, or the equals calls throw.
		if (bean.getInfologo().equals("0.gif")) {
			holder.image.setVisibility(View.GONE);
			holder.image.getLayoutParams().width = 0;
		} else if(bean.getInfologo().equals("")) {
			holder.image.setVisibility(View.GONE);
			holder.image.getLayoutParams().width = 0;
		}
		else {
			holder.image.setVisibility(View.VISIBLE);

			// needs and blog items load through setBlogBackgroundURL and every other type through
			// setBackgroundURL. The image is then resized to 130 by 130.
			if (bean.getInfotype().equals("needs")) {
				holder.image.setBlogBackgroundURL(bean
						.getInfologo());
			} else if (bean.getInfotype().equals("blog")){
				holder.image.setBlogBackgroundURL(bean
						.getInfologo());	
			} else {
				holder.image.setBackgroundURL(bean.getInfologo());
			}
			UIResize.setLinearResizeUINew3(holder.image,130,130);
		}
		return convertView;
	}

	class HolderView {
		TextView title;
		TextView date;
		XImageView image;
	}
}
