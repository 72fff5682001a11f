/*
 * Fills a gallery with one content item's picture URLs and tracks the selected picture. The first
 * initGalleryView fetches the item's detail JSON on a worker thread, turns each entry of its
 * "pics" array into a full URL, and hands the list to the main thread. There the adapter is set
 * and the requested index is selected. Each selection updates mIndex, the shared
 * StaticConstant.currentImageUrl and an "n/total" caption. mUrls is only modified on the main
 * thread.
 */
package tsou.lib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.ContentBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.tools.MyGallery;
import tsou.lib.util.ServersPort;
import tsou.widget.XImageView;

/**
 * 详细界面的图片浏览：内容的图片（pics）显示在 gallery 中，currentImageUrl 随选中项变化
 */
public class PhotoView {
	private final Context mContext;
	private final String mType, mID;
	private final MyGallery mGallery;
	private final TextView mTitle;
	private final List<String> mUrls = new ArrayList<String>();
	private int mIndex;

	public PhotoView(Context context, String type, String id, RelativeLayout layout, MyGallery gallery,
			TextView title, ContentBean bean) {
		mContext = context;
		mType = type;
		mID = id;
		mGallery = gallery;
		mTitle = title;
		// Swipes and setSelection both come through here, so the caption and current URL follow
		// the gallery.
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				select(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	private void select(int position) {
		mIndex = position;
		StaticConstant.currentImageUrl = mUrls.get(position);
		// The caption is one-based; for example, position 2 of 5 pictures shows "3/5".
		mTitle.setText((position + 1) + "/" + mUrls.size());
	}

	/** 首次调用时取内容的图片，然后显示第 index 张 */
	public void initGalleryView(final int index) {
		mIndex = index;
		// Once the URLs are loaded, later calls only reselect and never fetch again.
		if (!mUrls.isEmpty()) {
			show();
			return;
		}
		// Bound to the main looper so the results are applied on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Filled on the worker thread and copied into mUrls only on the main thread.
				final List<String> urls = new ArrayList<String>();
				try {
					JSONArray pics = new JSONObject(Protocol.getInstance(mContext).getJsonData(
							ServersPort.getInstance().Detail(mType, mID))).optJSONArray("pics");
					// A missing "pics" array yields an empty list rather than an error.
					for (int i = 0; pics != null && i < pics.length(); i++) {
						urls.add(XImageView.getUrl(pics.getString(i)));
					}
				} catch (Exception e) {
					// On any failure the partial or empty list is still posted, so the gallery
					// gets an adapter either way.
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						mUrls.addAll(urls);
						mGallery.setAdapter(new PicAdapter());
						show();
					}
				});
			}
		}).start();
	}

	private void show() {
		// An index outside the loaded list, including any index when no pictures loaded, selects
		// nothing.
		if (mIndex >= 0 && mIndex < mUrls.size()) {
			mGallery.setSelection(mIndex);
			select(mIndex);
		}
	}

	class PicAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return mUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled view when the gallery supplies one.
			XImageView iv = convertView == null ? new XImageView(mContext) : (XImageView) convertView;
			iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Passing true lets XImageView serve repeats from its memory cache.
			iv.setImageURL(mUrls.get(position), true);
			return iv;
		}
	}
}
