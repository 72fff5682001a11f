/*
 * Fills each row of a comment list from a MyCommentsBean, reusing row views through a holder that
 * caches one image view and three text views.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.config.TsouConfig;
import tsou.widget.XImageView;

/**
 * 我的评论数据适配器
 * 
 */
public class CommentsListAdapter extends TsouAdapter<MyCommentsBean> {

	public CommentsListAdapter(Context mContext) {
		super(mContext);
	}

	public CommentsListAdapter(Context mContext, List<MyCommentsBean> list) {
		super(mContext, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;

		// A fresh row is inflated and its child views are looked up once; a recycled row gets the
		// same holder back from its tag, so those lookups are skipped.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.mycomments_item, null);

			holder.img = (XImageView) convertView
					.findViewById(R.id.myComments_style_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.myComments_style_title);
			holder.comments = (TextView) convertView
					.findViewById(R.id.myComments_style_comments);
			holder.date = (TextView) convertView
					.findViewById(R.id.myComments_style_date);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		MyCommentsBean bean = mData.get(position);

		// The time is cut at its first dot and only the part before it is shown, so any fraction
		// after the dot is dropped; a value with no dot is shown whole.
		String[] strTimeArray = bean.getRegtime().split("\\.");
		String strTime = "";
		if (strTimeArray != null && strTimeArray[0] != null) {
			strTime = strTimeArray[0];
		}

		holder.title.setText(bean.getTitle());
		holder.comments.setText(bean.getContent());
		holder.date.setText(strTime);

		// Every row shows the same local mark1 drawable, whatever the bean holds.
		holder.img.setImageResource(R.drawable.mark1);
		if (TsouConfig.APP_CID.equals("205")) {
		}

		return convertView;
	}

	class HolderView {
		public XImageView img;
		public TextView title;
		public TextView comments;
		public TextView date;

	}
}
