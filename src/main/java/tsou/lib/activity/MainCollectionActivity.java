/*
 * Shows the user's favorites in a paged pull-to-load list, opens a favorite's content screen on
 * tap, and deletes a favorite after a long-press confirmation. List pages and deletes run as Task
 * objects on TaskManager and report back through mHandler, which updates the adapter, closes the
 * progress dialog and ends the load-more state. A tap runs an AsyncTask instead, which makes one
 * or two blocking lookups (a chid then a typeid, or a uid) and then calls skip to open the
 * matching screen. The shared httpUrl must be set before a task is constructed, because
 * CollectListTask and Fav_DelTask copy it when they are created.
 */
package tsou.lib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import org.json.JSONException;
import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.adapter.MainCollectionAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.CollectBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.Utils;
import tsou.widget.XListView;

public class MainCollectionActivity extends TsouProtocolActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {
	private XListView mXListView;
	boolean isRefresh = true, isFirstRun = true;
	private MainCollectionAdapter mAdapter = null;
	/**
	 * Buffer that CollectListTask clears and refills on the background thread and then hands to
	 * the adapter through the handler.
	 */
	private List<CollectBean> list = new ArrayList<CollectBean>();
	/**
	 * httpUrl is shared by the list and delete paths and is overwritten before each request; chid,
	 * typeId, userId and userId_blog are lookup results that the get methods leave here for
	 * onItemClick to read.
	 */
	private String httpUrl, chid, typeId, userId,userId_blog,deleteCode;
	private ImageListBean imagebean;
	private BlogBean blogbean;
	private boolean hasTypeId, hasChid, hasUserId,hasUserId_blog;
	/**
	 * Row index of the pending delete, set by Fav_DelTask's constructor; -100 means no row, and
	 * the handler then skips the removal.
	 */
	private int item = -100;

	public static final int NEWSLISTBEAN_DATA_END = 1001;
	public static final int DELETE_DATA_END = 1003;

	/**
	 * True while a list request is in flight, so onLoadMore does not submit a second one; the
	 * handler clears it on any message.
	 */
	private boolean ifFinish = false;

	/**
	 * Runs on the main thread. Every message, including the 0 sent when a list request fails, ends
	 * by closing the dialog and stopping the load-more footer.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ifFinish = false;
			switch (msg.what) {
			case 1000:// 列表为空
				mToastShow.show(R.string.not_data);
				break;
			case NEWSLISTBEAN_DATA_END:// 读取列表完成
				mAdapter.refresh(list);
				break;
			case DELETE_DATA_END :
				// deleteCode is the raw server response, or null when the request failed; no body or
				// "0" reports failure, "1" removes the row, and any other body is ignored silently.
				if(HelpClass.isEmpty(deleteCode) || deleteCode.equals("0")){
					mToastShow.show(R.string.delete_error);
				}else if(deleteCode.equals("1")){
					if (item != -100) {
						mAdapter.getList().remove(item);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
			Utils.onfinishDialog();
			mXListView.stopLoadMore();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_collection);
		initView();
		setListData();
	}

	/**
	 * Does nothing when offline, which leaves ifFinish false. Otherwise it shows the dialog and
	 * sets httpUrl before it creates the task, because CollectListTask copies httpUrl in its field
	 * initializer.
	 */
	public void setListData() {
		if (Utils.isConnect(mContext)) {
			Utils.onCreateDialog(this);
			httpUrl = mServersPort.Fav_List();
			ifFinish = true;
			TaskManager.getInstance().submit(
					new CollectListTask(Task.TASK_PRIORITY_HEIGHT));
		}
	}

	private void initView() {
		// mMainLeftView is shown only when this activity has no parent activity.
		if (getParent() != null) {
			mMainLeftView.setVisibility(View.GONE);
		} else {
			mMainLeftView.setVisibility(View.VISIBLE);
		}
		mMainTitleView.setText(R.string.collection_title);

		mXListView = (XListView) findViewById(R.id.xListView);
		// When APP_CID is "1456", no long-click listener is set, so rows cannot be deleted by long
		// press.
		if(TsouConfig.APP_CID.equals("1456")){
			mXListView.setOnItemLongClickListener(null);
		}else{
			mXListView.setOnItemLongClickListener(this);
		}
		mXListView.setPullLoadEnable(true);
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
		mAdapter = new MainCollectionAdapter(mContext.getApplicationContext());
		mXListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The lookups below are network requests, so they run on a background task (one click after
		// another); each click clears the flags first, so a lookup that fails opens nothing.
		final CollectBean bean = mAdapter.getList().get(position);
		final String type = bean.getInfotype();
		final String infoId = bean.getInfoid();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				hasTypeId = hasChid = hasUserId = hasUserId_blog = false;
				// company, news and image need a chid lookup and then a typeid lookup. company
				// opens with chid as the id and the parsed imagebean; news and image open with
				// infoId and the tapped CollectBean. Example: a news item whose chid is found but
				// whose typeid lookup fails opens nothing.
				if (type.equals("company") ||type.equals("news") ||type.equals("image")) {
					getChidId(infoId, type);
					if (hasChid) {
						getTypeId(chid);
					}
					if (hasTypeId) {
						if (type.equals("company")) {
							skip(chid, type, typeId,imagebean,bean.getUid());
						} else {
							skip(infoId, type, typeId,bean,bean.getUid());
						}
					}
				} else if (type.equals("needs") ) {
					getNeedsUserId(infoId);
					if (hasUserId) {
						skip(infoId, type, "", bean,userId);
					}
				}else if (type.equals("blog")){
					getBlogUserId(infoId);
					if (hasUserId_blog) {
						skip(infoId, type, "", bean,userId_blog);
					}
				}else {
					skip(infoId, type, "", bean,bean.getUid());
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Fetches the item's JSON and stores its chid; for company it also builds imagebean from the
	 * same object. Results go only into fields, so the caller tests hasChid afterwards.
	 */
	public void getChidId(String infoId, String type) {
		if (Utils.isConnect(mContext)) {
			if (type.equals("company")) {
				String httpUrl = mServersPort.Company_Json(infoId);
				try {
					String newsListString = mProtocol.getJsonData(httpUrl);
					// An empty body or "[]" counts as not found and leaves hasChid unchanged.
					if (newsListString != null && !newsListString.equals("") && !newsListString.equals("[]")) {
						try {
							// Any missing key throws at getString and skips hasChid = true, but
							// chid and the partly filled imagebean stay assigned.
							imagebean = new ImageListBean();
							JSONObject object = new JSONObject(newsListString);
							chid = object.getString("chid");
							
							imagebean.setAddress(object.getString("address"));
							imagebean.setChid(object.getString("chid"));
							imagebean.setChid1(object.getString("chid1"));
							imagebean.setCid(object.getString("cid"));
							imagebean.setClick(object.getString("click"));
							imagebean.setContent(object.getString("content"));
							imagebean.setDes(object.getString("des"));
							imagebean.setId(object.getString("id"));
							imagebean.setLogo(object.getString("logo"));
							imagebean.setMaplat(object.getString("maplat"));
							imagebean.setMaplng(object.getString("maplng"));
							imagebean.setRegtime(object.getString("regtime"));
							imagebean.setScore(object.getString("score"));
							imagebean.setSort(object.getString("sort"));
							imagebean.setTel(object.getString("tel"));
							imagebean.setTitle(object.getString("title"));
							
							
							hasChid = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (AppException e) {
					e.printStackTrace();
				}
			} else if (type.equals("news") || type.equals("image")) {
				String httpUrl = mServersPort.News_Json(infoId);
				try {
					String newsListString = mProtocol.getJsonData(httpUrl);
					if (newsListString != null && !newsListString.equals("") && !newsListString.equals("[]")) {
						try {
							imagebean = new ImageListBean();
							JSONObject object = new JSONObject(newsListString);
							chid = object.getString("chid");
							
							hasChid = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Reads the needs item and stores its uid in userId, which skip passes to the needs screen.
	 */
	public void getNeedsUserId(String infoId){
		if (Utils.isConnect(mContext)) {
			String httpUrl = mServersPort.Needs_Json(infoId);
			try {
				String newsListString = mProtocol.getJsonData(httpUrl);
				// On an empty reply the dialog is closed here, and hasUserId keeps its previous
				// value.
				if (newsListString == null || newsListString.equals("") || newsListString.equals("[]")) {
					Utils.onfinishDialog();
				} else {
					try {
						JSONObject object = new JSONObject(newsListString);
						userId = object.getString("uid");
									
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
	 * Parses the same body twice: Gson fills blogbean, which skip passes to the blog screen, and
	 * JSONObject reads the uid.
	 */
	public void getBlogUserId(String infoId){
		if (Utils.isConnect(mContext)) {
			String httpUrl = mServersPort.Blog_Json(infoId);
			try {
				String newsListString = mProtocol.getJsonData(httpUrl);
				if (newsListString == null || newsListString.equals("") || newsListString.equals("[]")) {
					Utils.onfinishDialog();
				} else {
					try {
						  Type listType = new TypeToken<BlogBean>(){}.getType();
			                Gson gson = new Gson();
			                blogbean = gson.fromJson(newsListString, listType);
			                
						JSONObject object = new JSONObject(newsListString);
						userId_blog = object.getString("uid");
									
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
	 * Looks up channel chidId and stores its typeid; onItemClick requires hasTypeId before it
	 * skips for company, news and image.
	 */
	public void getTypeId(String chidId) {
		if (Utils.isConnect(mContext)) {
			String httpUrl = mServersPort.Channel_Json(chidId);
			try {
				String newsListString = mProtocol.getJsonData(httpUrl);
				if (newsListString == null || newsListString.equals("") || newsListString.equals("[]")) {
					Utils.onfinishDialog();
				} else {
					try {
						JSONObject object = new JSONObject(newsListString);
						typeId = object.getString("typeid");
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
	 * Maps the type string to one Skip method and passes mChid on as the item id. uid reaches only
	 * the needs and blog screens, and blogbean reaches only the blog screen. A type that matches
	 * none of the constants opens nothing.
	 */
	private void skip(String mChid, String mType, String mTypeID,TsouBean bean,String uid) {
		Skip skip = new Skip(mContext);
		if (TypeConstant.NEWS.equals(mType)) {
			skip.skipToNewsContentActivity(mChid, mType, mTypeID, "", bean);
		} else if (TypeConstant.NEEDS.equals(mType)) {
			skip.skipToNeedsContentActivity(mChid, mType, mTypeID, "", bean, null,uid);
		} else if (TypeConstant.COMPANY.equals(mType)) {
			skip.skipToCompanyContentActivity(mChid, mType, mTypeID, "", bean,
					null);
		} else if (TypeConstant.PRODUCT.equals(mType)) {
			skip.skipToProductContentActivity(mChid, mType, mTypeID, "", bean,
					null);
		} else if (TypeConstant.GROUP.equals(mType)) {
			skip.skipToGroupContentActivity(mChid, mType, mTypeID, "", bean,
					null);
		} else if (TypeConstant.SHOW.equals(mType)) {
			skip.skipToShowContentActivity(mChid, mType, mTypeID, "", bean,
					null);
		} else if (TypeConstant.IMAGE.equals(mType)) {
			skip.skipToImageContentActivity(mChid, mType, mTypeID, "", bean,
					null);
		}else if (TypeConstant.BLOG.equals(mType)) {
			skip.skipToBlogContentActivity(mChid, mType, mTypeID, "", bean,
					blogbean,uid);
		}
	}

	/**
	 * Reads httpUrl when it runs rather than when it is built, so it uses whatever the field holds
	 * at that moment.
	 */
	class ChidIdTask extends Task {
		public ChidIdTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				String newsListString = mProtocol.getJsonData(httpUrl);
				if (newsListString != null && !newsListString.equals("")
						&& !newsListString.equals("[]")) {
					try {
						JSONObject object = new JSONObject(newsListString);
						chid = object.getString("chid");
						hasChid = true;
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
	 * Like ChidIdTask, reads httpUrl at run time; an empty reply closes the dialog and leaves
	 * hasTypeId unchanged.
	 */
	class TypeIdTask extends Task {
		public TypeIdTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				String newsListString = mProtocol.getJsonData(httpUrl);
				if (newsListString == null || newsListString.equals("")
						|| newsListString.equals("[]")) {
					Utils.onfinishDialog();
				} else {
					try {
						JSONObject object = new JSONObject(newsListString);
						typeId = object.getString("typeid");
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

	class CollectListTask extends Task {
		/**
		 * Copied at construction, so a later change to httpUrl by a delete does not alter this
		 * request.
		 */
		private final String url = httpUrl;

		public CollectListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				// The adapter's page index is appended as-is to the list URL.
				String newsListString = mProtocol.getJsonData(url
						+ mAdapter.getPageIndex());
				if (newsListString == null || newsListString.equals("")
						|| newsListString.equals("[]")) {
					mHandler.sendEmptyMessage(1000);
				} else {
					Type listType = new TypeToken<ArrayList<CollectBean>>() {
					}.getType();
					Gson gson = new Gson();
					// list is cleared before the refill, so the handler passes the adapter only
					// this page's beans.
					list.clear();
					list.addAll(gson
							.fromJson(newsListString, listType));
					mHandler.sendEmptyMessage(NEWSLISTBEAN_DATA_END);
				}

			} catch (AppException e) {
				e.printStackTrace();
				// No toast; the handler still closes the dialog and lets a later load-more retry.
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	class Fav_DelTask extends Task {
		/**
		 * Copied at construction from the Fav_Del URL that onItemLongClick sets just before.
		 */
		private final String url = httpUrl;

		public Fav_DelTask(int priority,int position) {
			super(priority);
			// Records the row for the handler; if a second delete is submitted before the first
			// one answers, item holds the newer position.
			item = position;
		}

		@Override
		protected void doTask() {
			try {
				deleteCode = mProtocol.getJsonData(url);
				
				mHandler.sendEmptyMessage(DELETE_DATA_END);

			} catch (AppException e) {
				e.printStackTrace();
				// A failed request is reported as a failed delete.
				deleteCode = null;
				mHandler.sendEmptyMessage(DELETE_DATA_END);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Skips the request while an earlier list request is still pending.
		if(!ifFinish){
			setListData();
		}
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, View view,
			final int position, long id) {
		AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("删除")
				.setMessage("是否删除当前数据？");
		b.setPositiveButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (Utils.isConnect(mContext)) {
					// Takes the favorite's id from the adapter's current list at the pressed
					// position; httpUrl must be set before Fav_DelTask is built.
					String id = mAdapter.getList().get(position).getId();
					httpUrl = mServersPort.Fav_Del(id);
					TaskManager.getInstance().submit(
							new Fav_DelTask(Task.TASK_PRIORITY_HEIGHT,position));
				} else {
					// Offline: shows the toast's default message, and no request is made.
					mToastShow.show();
				}
				dialog.cancel();

			}
		}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		}).show();
		// Consumed, so the item click does not also open the content screen.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the main_left_img view closes the activity.
		if (v.getId() == R.id.main_left_img) {
			finish();
		}
	}

}
