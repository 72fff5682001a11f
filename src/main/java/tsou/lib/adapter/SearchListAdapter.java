/*
 * Shows search results with a title, a description or a shortened registration time, and an
 * optional logo. The result type comes from StaticConstant.searchType when that is set, and
 * otherwise from each bean. Tapping a row starts a background task that looks up the channel's
 * type id over the network, plus the owning user id for needs and blog results. It then calls
 * skip, which opens the content screen for that type. The lookup methods and skip share results
 * through instance fields, so a lookup must finish before the skip that reads it.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import luki.base.AppException;

import org.json.JSONException;
import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.lib.util.Utils;
import tsou.widget.XImageView;

public class SearchListAdapter extends TsouAdapter<TsouBean> {
	private ImageListBean imagebean;
	private BlogBean blogbean;
	/**
	 * Field initializers run after super(context) returns, so the Protocol instance gets whatever
	 * mContext the base constructor assigned.
	 */
	protected Protocol mProtocol = Protocol.getInstance(mContext);
	protected ServersPort mServersPort = ServersPort.getInstance();
	
	/**
	 * These fields are written by the lookup methods on the click's background thread and read by
	 * skip right after; one adapter instance holds them for every row.
	 */
	private String typeId;
	private String userId;
	private String userId_blog;
	private boolean hasTypeId;
	private boolean hasUserId;
	private boolean hasUserId_blog;

	public SearchListAdapter(Context context) {
		super(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.news_list_item_search, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
			// The holder is kept under a keyed tag because the plain tag carries the row position
			// that the click listener reads back.
			convertView.setTag(R.id.llContent, holder);
		} else {
			holder = (HolderView) convertView.getTag(R.id.llContent);
		}

		TsouBean bean = mData.get(position);
		convertView.setTag(position);
		String logo = bean.getLogo();
		holder.title.setText(bean.getTitle());
		// A non-empty global search type overrides each bean's own type, so every row is shown and
		// opened as that type.
		String type;
		if(!StaticConstant.searchType.equals("")){
			type = StaticConstant.searchType;
		}else {
			type = bean.getType();
		}

		if(type.equals("company")){
			imagebean = new ImageListBean();
			imagebean.setChid(bean.getChid());
			imagebean.setDes(bean.getDes());
			imagebean.setId(bean.getId());
			imagebean.setLogo(bean.getLogo());
			imagebean.setRegtime(bean.getRegtime());
			imagebean.setTitle(bean.getTitle());
			imagebean.setType(bean.getType());
		}

		if (TextUtils.isEmpty(bean.getDes())) {
			// Without a description, the first 16 characters of the registration time are shown; a
			// regtime shorter than that makes substring throw.
			holder.date.setText(bean.getRegtime().substring(0, 16));
		} else {
			holder.date.setText(bean.getDes());
		}

		// A logo of "0.gif" or an empty string means no image: the view is hidden and its width
		// set to 0 so the text takes the freed space; otherwise it is shown and sized to 130 × 130
		// through UIResize.
		if (logo.equals("0.gif") || (logo.equals(""))) {
			holder.imageView.setVisibility(View.GONE);
			holder.imageView.getLayoutParams().width = 0;
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			// Needs and blog logos are loaded with setBlogBackgroundURL; every other type uses
			// setImageURL.
			if(type.equals("needs")){
				holder.imageView.setBlogBackgroundURL(logo);
			}else if(type.equals("blog")){
				holder.imageView.setBlogBackgroundURL(logo);
			}else {
				holder.imageView.setImageURL(logo);
			}
			UIResize.setLinearResizeUINew3(holder.imageView, 130, 130);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = (Integer) view.getTag();
				final TsouBean bean = mData.get(position);
				// The lookups are network requests, so they run on a background task (one click
				// after another). Each click first clears what an earlier one found: the skip
				// happens only after this click's type lookup succeeded, and a failed user lookup
				// leaves no user id.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						hasTypeId = false;
						userId = userId_blog = null;
						blogbean = null;
						if (StaticConstant.searchType.equals("")) {
							getTypeId(bean.getChid());
							if (hasTypeId) {
								if (bean.getType().equals("company")) {
									skip(bean.getChid(), bean.getType(),typeId,bean,bean.getUid());
								}else if(bean.getType().equals("needs")){
									getNeedsUserId(bean.getId());
									// getNeedsUserId sets userId only on success; when it fails, no user
									// id is passed on.
									skip(bean.getId(),bean.getType(),typeId,bean,userId);
								}else if(bean.getType().equals("blog")){
									getBlogUserId(bean.getId());
									skip(bean.getId(),bean.getType(),typeId,bean,userId_blog);
								}else {
									skip(bean.getId(), bean.getType(),typeId,bean,bean.getUid());
								}
							}
						} else {
							// Needs results are looked up by id and all others by bid; for needs
							// and blog an empty or null id stops the click before any user lookup
							// or skip. The id passed to skip still comes from InitialID.
							String id;
							if(StaticConstant.searchType.equals("needs")){
								id = bean.getId();
							}else{
								id = bean.getBid();
							}

							getTypeId(bean.getChid());
							if(hasTypeId) {
								if (StaticConstant.searchType.equals("company")) {
									skip(bean.getChid(), StaticConstant.searchType, typeId, bean,bean.getUid());
								} else if (StaticConstant.searchType.equals("needs")) {
									if(id!=null&&!id.equals("")) {
										getNeedsUserId(id);
										skip(InitialID(bean, StaticConstant.searchType), StaticConstant.searchType, typeId, bean, userId);
									}
								} else if (StaticConstant.searchType.equals("blog")) {
									if(id!=null&&!id.equals("")){
										getBlogUserId(id);
										skip(InitialID(bean, StaticConstant.searchType), StaticConstant.searchType, typeId, bean, userId_blog);
									}
								} else {
									skip(InitialID(bean, StaticConstant.searchType), StaticConstant.searchType, typeId, bean,bean.getUid());
								}
							}
						}
						return null;
					}
				}.execute();
			}
		});
		return convertView;
	}

	/**
	 * Runs on the click task's thread and blocks on the network. It does nothing when offline. A
	 * null, empty or "[]" reply closes the progress dialog through Utils.onfinishDialog. Otherwise
	 * the reply is read as one JSON object and its "uid" becomes userId. Failures are only logged,
	 * so userId keeps the null the click task set.
	 */
	public void getNeedsUserId(String infoId) {
		if (Utils.isConnect(mContext)) {
			String httpUrl = mServersPort.Needs_Json(infoId);
			try {
				String newsListString = mProtocol.getJsonData(httpUrl);
				if (newsListString == null || newsListString.equals("")|| newsListString.equals("[]")) {
					Utils.onfinishDialog();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(newsListString);
						userId = jsonObject.getString("uid");
						hasUserId = true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works like getNeedsUserId against the blog endpoint, and also keeps the parsed blog object
	 * for skip.
	 */
	public void getBlogUserId(String infoId) {
		if (Utils.isConnect(mContext)) {
			String httpUrl = mServersPort.Blog_Json(infoId);
			try {
				String newsListString = mProtocol.getJsonData(httpUrl);
				if (newsListString == null || newsListString.equals("")|| newsListString.equals("[]")) {
					Utils.onfinishDialog();
				} else {
					try {
						Type listType = new TypeToken<BlogBean>() {}.getType();
						Gson gson = new Gson();
						// The same reply is parsed twice: Gson maps the whole object into a
						// BlogBean that skip hands to the blog screen, and JSONObject pulls out
						// "uid".
						blogbean = gson.fromJson(newsListString, listType);
						JSONObject jsonObject = new JSONObject(newsListString);
						userId_blog = jsonObject.getString("uid");
						hasUserId_blog = true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks up the channel's "typeid" for a chid. hasTypeId becomes true only when that field was
	 * read, which is why the click task clears it first and navigates only when it is set.
	 */
	public void getTypeId(String chidId) {
		if (Utils.isConnect(mContext)) {
			String httpUrl = mServersPort.Channel_Json(chidId);
			try {
				String newsListString = mProtocol.getJsonData(httpUrl);
				if (newsListString == null || newsListString.equals("")|| newsListString.equals("[]")) {
					Utils.onfinishDialog();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(newsListString);
						typeId = jsonObject.getString("typeid");
						hasTypeId = true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picks the bean's id field for a type: iid for news and image, id for needs and company,
	 * proid for product, bid for blog. Any other type gives an empty string.
	 */
	private String InitialID(TsouBean bean,String type) {
		String id = "";
		if (TypeConstant.NEWS.equals(type)) {
			id = bean.getIid();
		} else if (TypeConstant.IMAGE.equals(type)) {
			id = bean.getIid();
		} else if (TypeConstant.NEEDS.equals(type)) {
			id = bean.getId();
		} else if (TypeConstant.COMPANY.equals(type)) {
			id = bean.getId();
		} else if (TypeConstant.PRODUCT.equals(type)) {
			id = bean.getProid();
		} else if (TypeConstant.BLOG.equals(type)) {
			id = bean.getBid();
		}
		return id;
	}

	/**
	 * Dispatches on type to the matching Skip screen, passing an empty string as the fourth
	 * argument. Only needs and blog receive uid, and blog also gets the blogbean from the last
	 * getBlogUserId call. A type matching none of the listed constants opens nothing.
	 */
	private void skip(String mChid,String mType,String mTypeID,TsouBean bean,String uid) {
		Skip skip = new Skip(mContext);
		if (TypeConstant.NEWS.equals(mType)) {
			skip.skipToNewsContentActivity(mChid, mType, mTypeID, "", bean);
		} else if (TypeConstant.NEEDS.equals(mType)) {
			skip.skipToNeedsContentActivity(mChid, mType, mTypeID, "", bean, null,uid);
		} else if (TypeConstant.COMPANY.equals(mType)) {
			skip.skipToCompanyContentActivity(mChid, mType, mTypeID, "", bean, null);
		} else if (TypeConstant.PRODUCT.equals(mType)) {
			skip.skipToProductContentActivity(mChid, mType, mTypeID, "", bean, null);
		} else if (TypeConstant.GROUP.equals(mType)) {
			skip.skipToGroupContentActivity(mChid, mType, mTypeID, "", bean, null);
		} else if (TypeConstant.SHOW.equals(mType)) {
			skip.skipToShowContentActivity(mChid, mType, mTypeID, "", bean, null);
		} else if (TypeConstant.IMAGE.equals(mType)) {
			skip.skipToImageContentActivity(mChid, mType, mTypeID, "", bean, null);
		} else if (TypeConstant.BLOG.equals(mType)) {
			skip.skipToBlogContentActivity(mChid, mType, mTypeID, "", bean, blogbean,uid);
		}
	}

	class HolderView {
		LinearLayout llContent;
		TextView title;
		TextView date;
		XImageView imageView;
	}
}
