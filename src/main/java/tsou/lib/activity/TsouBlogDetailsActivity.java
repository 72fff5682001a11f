/*
 * Shows one blog entry. A WebView loads the entry's content page, while BeanAsyncTask fetches the
 * same entry as JSON and contentHandler fills the title, time, logo and poster details from it.
 * Each resume reloads the newest comment through getFirstComment, whose result goes to
 * firstCommentHandler and then to a UserInfo lookup for the commenter's name. Script in the page
 * calls js2java.imageIndex, which routes through galleryHandler to open a full-screen image
 * preview. The static StaticConstant.isShowPic flag makes the back button and back key close that
 * preview instead of finishing. Comment, collect and share first send users who are not logged in
 * to LoadOrRegister.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.api.sns.UMSNSException;
import com.umeng.api.sns.UMSnsService;

import java.lang.reflect.Type;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.common.Async;
import tsou.lib.common.CallClient;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.tools.MyGallery;
import tsou.lib.tools.TsouConstants;
import tsou.lib.util.HelpClass;
import tsou.lib.util.MyDialog;
import tsou.lib.util.UIResize;
import tsou.lib.util.Utils;
import tsou.lib.view.PhotoView;
import tsou.share.UMShareUtil;
import tsou.widget.XImageView;

/**
 * Which views show depends on TsouConfig.APP_CID, on the blog channel id from the "blogBean"
 * extra, and on whether the image preview is open. Background work posts to the handlers below,
 * which run on the main thread and may touch views.
 */
@SuppressLint("DefaultLocale")
public class TsouBlogDetailsActivity extends TsouProtocolActivity implements
		View.OnClickListener {
	/**
	 * Message codes for firstCommentHandler. COMMENTUPDATE means at least one comment came back
	 * and firstCommentBean holds it; COMMENTNULL means the list was null or empty.
	 */
	public static final int COMMENTUPDATE = 0;
	public static final int COMMENTNULL = 1;
	private LinearLayout layout_needs_call;
	private TextView text_needs_constact;
	private TextView text_needs_tel;
	private TextView text_needs_address;
	private Button btn_news_back, btn_news_share, btn_news_collection, btn_hot,
			btn_save, btn_express, btn_news_comment2, btn_news_collection2;
	private XImageView img_logo_news;
	private UMShareUtil mUMShareUtil;
	private WebView mWebView;
	private TextView text_title_news, text_time_news, text_main_title_news;
	private RelativeLayout rl_image;
	private MyGallery gallery;
	private TextView text_title;
	private PhotoView photoView;
	private EditText edit_text_comment;
	private String commentStr;
	private LinearLayout layout_hot_comment;
	private TextView layout_hot_comment_text;
	private XImageView img_user_logo, img_logo_bg;
	private TextView text_user_name;
	private TextView text_comment_time;
	/**
	 * Set in the list callback just before COMMENTUPDATE is posted; the handler reads content, uid
	 * and regtime from it.
	 */
	private MyCommentsBean firstCommentBean;
	private TextView text_comment_content;
	private String mID;
	private String mType;
	private String mTitle;
	private String mPageUrl;
	private String mTypeId;
	private String mExtra;
	private ContentBean bean;
	private BlogBean blogbean;
	/**
	 * Identifies the poster whose contact details contentHandler loads. It comes from the "userId"
	 * extra and is overridden by the blogBean's uid when that extra is present; the value "1"
	 * skips the lookup.
	 */
	private String userId = "";
	private String mChid;
	/**
	 * Stays empty unless a blogBean extra supplies a channel, so the "55826"/"55827" checks in
	 * onCreate and contentHandler do not match without one.
	 */
	private String mChid_blog = "";
	private LinearLayout rl_show_content_detail;
	private LinearLayout layout_bottom;
	/**
	 * Written by UserInfo on a worker thread and read by userInfoHandler after the task ends.
	 * result_formeitan plays the same role between UserInfo_formeitan and
	 * userInfoHandler_formeitan.
	 */
	private AsyncResult<UserInfoBean> result = new AsyncResult<UserInfoBean>();
	private AsyncResult<UserInfoBean> result_formeitan = new AsyncResult<UserInfoBean>();

	/**
	 * Replaces the placeholder uid that COMMENTUPDATE shows with the commenter's real name. When
	 * the lookup failed, result.t is null and the name is cleared to an empty string; when the
	 * real name is empty, it falls back to the uid followed by the user_text string.
	 */
	Handler userInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			String name = "";

			if (result.t != null) {
				name = result.t.getRealname();
				if (TextUtils.isEmpty(name)) {
					name = firstCommentBean.getUid()
							+ getResources().getString(R.string.user_text);
				}
			}
			text_user_name.setText(name);
		}
	};
	/**
	 * Fills the poster's name, address and phone. The phone is also kept in the phone field for
	 * call(), and the call row is hidden when no phone came back. A null result leaves every view
	 * as it was.
	 */
	Handler userInfoHandler_formeitan = new Handler() {
		public void handleMessage(Message msg) {
			if (result_formeitan.t != null) {
				String name = result_formeitan.t.getRealname();
				phone = result_formeitan.t.getPhone();
				String address = result_formeitan.t.getAddress();

				text_needs_constact.setText(name);
				text_needs_address.setText(address);
				if (phone == null || phone.equals("")) {
					layout_needs_call.setVisibility(View.GONE);
				} else {
					text_needs_tel.setText(phone);
					layout_needs_call.setVisibility(View.VISIBLE);
				}

			}
		};

	};

	/**
	 * The WebView bridge calls imageIndex off the main thread, so the image index arrives here as
	 * msg.what and the preview is built on the UI thread.
	 */
	Handler galleryHandler = new Handler() {
		public void handleMessage(Message msg) {
			int index = msg.what;
			photoView.setIndex(index);
			showGallery(index);
		};
	};

	/**
	 * Shows or hides the newest-comment block. For COMMENTUPDATE it first shows the uid as a
	 * placeholder name, then starts two background jobs: one decodes the commenter's logo and one
	 * (UserInfo) looks up the real name.
	 */
	Handler firstCommentHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMENTUPDATE:
				text_user_name.setVisibility(View.VISIBLE);
				text_comment_time.setVisibility(View.VISIBLE);
				img_user_logo.setVisibility(View.VISIBLE);
				img_logo_bg.setVisibility(View.VISIBLE);
				text_comment_content.setText(firstCommentBean.getContent());
				/* 获取用户 的logo 并且 获取用户 的姓名 */
				text_user_name.setText(firstCommentBean.getUid());
				/* 处理时间 */
				text_comment_time.setText(getSpecialTime(firstCommentBean
						.getRegtime()));
				/* 获取用户Logo（网络请求，在后台进行） */
				final String uid = firstCommentBean.getUid();
				// uid is copied into a final local so the anonymous task can capture it;
				// getUserLogo does network work, so it must stay in doInBackground. A null bitmap,
				// from an empty reply or a failed decode, falls back to default_icon.
				new AsyncTask<Void, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Void... params) {
						return getUserLogo(uid);
					}

					@Override
					protected void onPostExecute(Bitmap userLogoBitmap) {
						if (userLogoBitmap != null) {
							img_user_logo.setImageBitmap(userLogoBitmap);
						} else {
							img_user_logo.setImageBitmap(BitmapFactory.decodeResource(
									getResources(), R.drawable.default_icon));
						}
					}
				}.execute();
				new UserInfo(firstCommentBean.getUid()).execute();
				break;

			// With no comment, show the notice text and hide the author name, the time and both
			// logo views.
			case COMMENTNULL:
				text_comment_content.setText(getResources().getString(
						R.string.text_no_comment));
				text_user_name.setVisibility(View.GONE);
				text_comment_time.setVisibility(View.GONE);
				img_user_logo.setVisibility(View.GONE);
				img_logo_bg.setVisibility(View.GONE);
				break;
			}
		};
	};

	/**
	 * Registered as "js2java" in initData, so page script calls js2java.imageIndex(n). On API 17
	 * and later, only methods carrying the JavascriptInterface annotation can be reached from
	 * script.
	 */
	class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context c) {
			this.context = c;
		}

		@android.webkit.JavascriptInterface
		public void imageIndex(int idx) {
			Message msg = new Message();
			msg.what = idx;
			galleryHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.blog_detail_activity);
		mUMShareUtil = new UMShareUtil(this, TsouConfig.APP_WX_ID);

		Intent intent = this.getIntent();
		bean = (ContentBean) intent
				.getSerializableExtra("ExtraContentBean");
		mID = intent.getExtras().getString("ExtraID");
		mType = intent.getStringExtra("ExtraType");
		mTitle = intent.getStringExtra("ExtraTitle");
		mPageUrl = intent.getStringExtra("ExtraPageURL");
		mTypeId = intent.getStringExtra("ExtraTypeID");
		mExtra = intent.getStringExtra("Extra");
		mChid = intent.getStringExtra("ExtraChid");
		userId = intent.getStringExtra("userId");

		mHeaderView.setVisibility(View.GONE);

		// Order matters here. initView must find the views before initData configures the WebView
		// and before PhotoView receives rl_image, gallery and text_title. The intent's ContentBean
		// is only a first value, which BeanAsyncTask replaces when the detail request succeeds.
		initView();
		initData();
		initProgress();
		photoView = new PhotoView(this, mType, mID, rl_image, gallery,
				text_title, bean);
		// A blogBean extra replaces userId with the blog's uid and supplies the channel id. With
		// APP_CID "1531" and channel "55826" or "55827", the detail block, share button and second
		// comment and collect buttons are hidden, while the top collect button and layout_bottom
		// are shown.
		blogbean = (BlogBean) intent.getSerializableExtra("blogBean");
		if (null != blogbean) {
			userId = blogbean.getUid();
			mChid_blog = blogbean.getChid();
			if (TsouConfig.APP_CID.equals("1531")) {

				if (HelpClass.isEqual(mChid_blog, "55826", "55827")) {
					rl_show_content_detail.setVisibility(View.GONE);
					btn_news_collection.setVisibility(View.VISIBLE);
					btn_news_share.setVisibility(View.GONE);
					btn_news_comment2.setVisibility(View.GONE);
					btn_news_collection2.setVisibility(View.GONE);
					layout_bottom.setVisibility(View.VISIBLE);
				}
			}
		}

		// Started last because its result handler writes to the views and fields prepared above.
		new BeanAsyncTask().execute();

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Refreshes the newest comment each time the activity returns to the foreground, including
		// after a screen opened from here closes.
		getFirstComment();
	}

	private void initView() {
		rl_show_content_detail = (LinearLayout) findViewById(R.id.rl_show_content_detail);
		text_needs_constact = (TextView) findViewById(R.id.text_needs_constact);
		text_needs_tel = (TextView) findViewById(R.id.text_needs_tel);
		text_needs_address = (TextView) findViewById(R.id.text_needs_address);
		layout_needs_call = (LinearLayout) findViewById(R.id.layout_needs_call);
		btn_news_comment2 = (Button) findViewById(R.id.btn_news_comment2);
		layout_needs_call.setOnClickListener(this);
		btn_news_comment2.setOnClickListener(this);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		btn_news_collection2 = (Button) findViewById(R.id.btn_news_collection2);
		btn_news_collection2.setOnClickListener(this);
		// For APP_CID "1531" the poster contact block is shown; otherwise it and the call row are
		// hidden. onCreate and userInfoHandler_formeitan can change these again later.
		if (TsouConfig.APP_CID.equals("1531")) {
			rl_show_content_detail.setVisibility(View.VISIBLE);
			text_needs_constact.setVisibility(View.VISIBLE);
			text_needs_tel.setVisibility(View.VISIBLE);
			text_needs_address.setVisibility(View.VISIBLE);
		} else {
			rl_show_content_detail.setVisibility(View.GONE);
			text_needs_constact.setVisibility(View.GONE);
			text_needs_tel.setVisibility(View.GONE);
			text_needs_address.setVisibility(View.GONE);
			layout_needs_call.setVisibility(View.GONE);
		}
		img_user_logo = (XImageView) findViewById(R.id.img_user_logo);
		img_logo_bg = (XImageView) findViewById(R.id.img_logo_bg);
		UIResize.setRelativeResizeUINew3(img_user_logo, 100, 100);
		UIResize.setRelativeResizeUINew3(img_logo_bg, 100, 100);
		text_user_name = (TextView) findViewById(R.id.text_user_name);
		text_comment_time = (TextView) findViewById(R.id.text_comment_time);
		text_comment_content = (TextView) findViewById(R.id.text_comment_content);
		edit_text_comment = (EditText) findViewById(R.id.edit_text_comment);
		btn_express = (Button) findViewById(R.id.btn_express);
		layout_hot_comment = (LinearLayout) findViewById(R.id.layout_hot_comment);
		layout_hot_comment.setVisibility(View.GONE);
		layout_hot_comment_text = (TextView) findViewById(R.id.layout_hot_comment_text);

		text_main_title_news = (TextView) findViewById(R.id.text_main_title_news);
		btn_news_back = (Button) findViewById(R.id.btn_news_back);

		btn_news_share = (Button) findViewById(R.id.btn_news_share);
		// Share is hidden in both branches; only the second comment button depends on APP_CID.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "1531")) {
			btn_news_share.setVisibility(View.GONE);
			btn_news_comment2.setVisibility(View.VISIBLE);
		} else {
			btn_news_share.setVisibility(View.GONE);
			btn_news_comment2.setVisibility(View.GONE);
		}
		btn_news_collection = (Button) findViewById(R.id.btn_news_collection);

		text_title_news = (TextView) findViewById(R.id.text_title_news);
		text_time_news = (TextView) findViewById(R.id.text_time_news);

		btn_hot = (Button) findViewById(R.id.btn_hot);
		btn_hot.setVisibility(View.GONE);

		img_logo_news = (XImageView) findViewById(R.id.img_logo_news);
		mWebView = (WebView) findViewById(R.id.news_webview);

		rl_image = (RelativeLayout) findViewById(R.id.rl_image);

		gallery = (MyGallery) findViewById(R.id.gallery_view);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_news_back.setOnClickListener(this);

		btn_save.setOnClickListener(this);

		btn_news_share.setOnClickListener(this);
		btn_news_collection.setOnClickListener(this);
		btn_express.setOnClickListener(this);
		layout_hot_comment.setOnClickListener(this);

	}

	private void initData() {
		// A transparent background lets the layout show through the page. JavaScript must be on
		// for the js2java image bridge to work.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Before 4.2 a page's script could reach any public method of the bridge through reflection
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new JavascriptInterface(this), "js2java");
		}
		mWebView.setWebViewClient(new CallClient(this,
				(ViewSwitcher) findViewById(R.id.viewSwitcherWebLayout)));
		mWebView.requestFocus();
		// The page path comes from mType: IMAGE uses the NEWS path, PRODUCT uses "pro" and any
		// other type uses itself. HelpClass.firstLetterToUpper is applied to that, then
		// "_Content?id=" plus mID is appended, so mType must be non-null here.
		String url = NetworkConstant.sPortServe()
				+ HelpClass.firstLetterToUpper(mType
						.equals(TypeConstant.IMAGE) ? TypeConstant.NEWS : mType
						.equals(TypeConstant.PRODUCT) ? "pro" : mType)
				+ "_Content?id=" + mID;
		mWebView.loadUrl(url);
	}

	/**
	 * Reads the raw field text, not the trimmed commentStr, so surrounding spaces count toward the
	 * 200-character limit. For example, 199 characters plus two trailing spaces (201) are
	 * rejected. Empty or whitespace-only text is rejected too, and each rejection focuses the
	 * field and shows a MyDialog tagged "dialog".
	 */
	@SuppressLint("NewApi")
	private boolean checkInformation() {
		boolean flag = true;
		String requestString = edit_text_comment.getText().toString();

		if (requestString.equals("")
				|| requestString.trim().equals("")) {

			edit_text_comment.requestFocus();
			edit_text_comment.setFocusable(true);
			flag = false;
			String tag = "dialog";
			DialogFragment myFragment;
			myFragment = MyDialog.newInstance("提示！",
					getString(R.string.text_no_comment_notice));
			myFragment.show(getFragmentManager(), tag);
		} else {
			if (requestString.length() > 200) {
				edit_text_comment.requestFocus();
				edit_text_comment.setFocusable(true);
				flag = false;
				String tag = "dialog";
				DialogFragment myFragment;
				myFragment = MyDialog.newInstance("提示！", "评论长度不得多于200字");
				myFragment.show(getFragmentManager(), tag);
				return flag;
			}
		}
		return flag;
	}

	/**
	 * Called on a background thread. The User_Logo reply is treated as Base64 image bytes; a null
	 * or empty reply, invalid Base64 or undecodable bytes all give null, which the caller turns
	 * into the default icon.
	 */
	@SuppressLint("NewApi")
	private Bitmap getUserLogo(String uid) {

		Bitmap toBitmap = null;
		String url_head = NetworkConstant.sPortServe() + "User_Logo" + "?id=";
		String logoStr = Protocol.getInstance(this).getHttpGep(
				url_head + uid);

		try {
			if (logoStr != null && !logoStr.equals("")) {
				byte[] bytes = Base64.decode(logoStr, Base64.DEFAULT);
				toBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		} catch (Exception e) {

		}

		return toBitmap;
	}

	/**
	 * Takes characters 5 to 9, which is MM-dd for a value laid out as yyyy-MM-dd HH:mm. A string
	 * shorter than 10 characters throws StringIndexOutOfBoundsException.
	 */
	private String getSpecialTime(String time) {
		return time.substring(5, 10);
	}

	/**
	 * The shared static flag is set first so that back presses close the preview. The top collect
	 * and share buttons become invisible while the title shows the preview text.
	 */
	private void showGallery(int index) {
		StaticConstant.isShowPic = true;
		rl_image.setVisibility(View.VISIBLE);
		if (StaticConstant.isShowPic) {
			btn_news_collection.setVisibility(View.INVISIBLE);
			btn_news_share.setVisibility(View.INVISIBLE);
			text_main_title_news.setText("预览");
		}
		photoView.initGalleryView(index);
	}

	private ProgressDialog progressDialog = null;

	/**
	 * Built once and passed to saveBitMap on every save; its title and message come from string
	 * resources.
	 */
	private void initProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(
				R.string.text_dialog_wait));
		progressDialog.setMessage(getResources()
				.getString(R.string.text_is_save));
	}

	@Override
	public void onClick(View v) {
		// Saves the image currently in the preview, StaticConstant.currentImageUrl, then asks the
		// media scanner to index the external storage root so the picture can appear in gallery
		// apps.
		if (v.getId() == R.id.btn_save) {
			TsouConstants.asynImageLoaderCouponList.saveBitMap(StaticConstant.currentImageUrl,
					1000, progressDialog, mToastShow);
			// Only the system may send MEDIA_MOUNTED from 4.4 on
			sendBroadcast(new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					? Intent.ACTION_MEDIA_SCANNER_SCAN_FILE : Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		} else if (v.getId() == R.id.btn_news_back) {
			// With the preview open, back closes it and restores the collect button instead of
			// finishing; onKeyDown repeats the same steps.
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(View.VISIBLE);
				btn_news_share.setVisibility(View.GONE);
				text_main_title_news.setText("详情");
			} else {
				finish();
			}

		} else if (v.getId() == R.id.btn_news_share) {
			share();
		} else if (v.getId() == R.id.btn_news_collection
				|| v.getId() == R.id.btn_news_collection2) {
			collect();
		} else if (v.getId() == R.id.btn_express) {
			comment();
		} else if (v.getId() == R.id.layout_hot_comment) {
			// Opens the full comment list. ExtraChid receives mID here, whereas getFirstComment
			// queries with mChid; bean.getTitle() requires bean to be non-null.
			Intent intent = new Intent(mContext, DetailCommentActivity.class);
			intent.putExtra("ExtraType", mType);
			intent.putExtra("ExtraChid", mID);
			intent.putExtra("isShowKb", 1);
			intent.putExtra("beanTitle", bean.getTitle());
			this.startActivity(intent);
		} else if (v.getId() == R.id.layout_needs_call) {
			call();
		} else if (v.getId() == R.id.btn_news_comment2) {
			Intent intent = new Intent(mContext, DetailCommentActivity.class);
			intent.putExtra("ExtraType", mType);
			intent.putExtra("ExtraChid", mID);
			intent.putExtra("isShowKb", 1);
			intent.putExtra("beanTitle", bean.getTitle());
			this.startActivity(intent);
		}

	}

	/**
	 * Set by userInfoHandler_formeitan from the poster's profile; call() does nothing while it is
	 * null or empty.
	 */
	String phone = "";

	private void call() {

		if (phone == null || phone.equals("")) {

		} else {
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));
			startActivity(intent);
		}
	}

	/**
	 * Three outcomes. Without a login it opens LoadOrRegister with TASK_FINISH; without a network
	 * it shows mToastShow; otherwise a valid comment is sent, and on success the field is cleared
	 * and the newest comment is fetched again so it appears at once.
	 */
	private void comment() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, LoadOrRegister.class);
			intent.putExtra("ExtraHasBack", true);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			this.startActivity(intent);
		} else {
			if (Utils.isConnect(mContext)) {
				// commentStr is the trimmed text that gets sent, while checkInformation validates
				// the untrimmed field.
				commentStr = edit_text_comment.getText().toString().trim();

				boolean comment = checkInformation();
				if (comment) {
					mCommonAsyncTask.taskSendReport(mID, mType, bean.getTitle(),
							commentStr, null,
							new Async.TaskStatusListener<AsyncResult<Integer>>() {

								@Override
								public void onResult(
										AsyncResult.ResultType status,
										AsyncResult<Integer> t,
										Async.LoadedFrom loadedFrom) {
									if (status == AsyncResult.ResultType.SUCCESS) {
										edit_text_comment.setText("");
										edit_text_comment.clearFocus();
										getFirstComment();
									}
								}
							});
				}
			} else {
				mToastShow.show();
			}
		}
	}

	private void getFirstComment() {
		// Passes mChid with COMMENT, ID_1, BLOG and 0, then casts the first element to
		// MyCommentsBean. The status is not inspected; a null or empty list posts COMMENTNULL.
		mCommonAsyncTask.taskGetList(mChid, TypeConstant.COMMENT, TypeConstant.ID_1,
				TypeConstant.BLOG, 0, new Async.TaskStatusListener<AsyncResult<TsouBean>>() {

					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result,
							Async.LoadedFrom loadedFrom) {
						if (result.list != null && result.list.size() > 0) {
							firstCommentBean = (MyCommentsBean) result.list.get(0);
							firstCommentHandler.sendEmptyMessage(COMMENTUPDATE);
						} else {
							firstCommentHandler.sendEmptyMessage(COMMENTNULL);
						}
					}
				});
	}

	/* 收藏 */
	private void collect() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);

		} else {
			// No listener is passed, so nothing here reacts to the outcome of the collect request.
			mCommonAsyncTask.taskCollection(mType, mID, null);
		}
	}

	/**
	 * Maps the detail reply to a result type: a null or empty string gives FAILED, "[]" gives
	 * EMPTY, and any exception, including a Gson parse error, gives ERROR. A parsed body goes into
	 * result.t with its type set to mType, and result.type stays as AsyncResult created it.
	 */
	class BeanAsyncTask extends AsyncTask<Integer, Void, AsyncResult<ContentBean>> {
		@SuppressLint("NewApi")
		@Override
		protected AsyncResult<ContentBean> doInBackground(Integer... params) {
			AsyncResult<ContentBean> result = new AsyncResult<ContentBean>();
			Gson gson = new Gson();
			String httpUrl = mServersPort.Detail(mType, mID);
			Type listType = new TypeToken<ContentBean>() {
			}.getType();
			try {
				String JSONString = mProtocol.getJsonData(httpUrl);
				if (JSONString != null) {
					if (JSONString.isEmpty() || JSONString.equals("[]")) {
						if (JSONString.equals("[]")) {
							result.type = AsyncResult.ResultType.EMPTY;
						} else {
							result.type = AsyncResult.ResultType.FAILED;
						}
					} else {
						result.t = gson.fromJson(JSONString, listType);
						result.t.setType(mType);
					}
				} else {
					result.type = AsyncResult.ResultType.FAILED;
				}
			} catch (Exception e) {
				result.type = AsyncResult.ResultType.ERROR;
			}
			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<ContentBean> result) {
			super.onPostExecute(result);
			// Only SUCCESS replaces bean and posts to contentHandler. Any other outcome keeps the
			// bean from the intent and leaves the header views unset.
			if (result.type == AsyncResult.ResultType.SUCCESS) {
				bean = result.t;
				contentHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Fills the header from bean and starts the poster lookup. regtime needs at least 16
	 * characters; a yyyy-MM-dd HH:mm:ss value shows as yyyy-MM-dd HH:mm. A logo of "0.gif" or an
	 * empty logo hides the logo view.
	 */
	Handler contentHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (userId.equals("1")) {// 如果是匿名用户 则不调用该方法。
				text_needs_constact.setText(getResources().getString(
						R.string.text_no_name));
			} else {
				new UserInfo_formeitan(userId).execute();
			}

			text_title_news.setText(bean.getTitle());
			String newDate = bean.getRegtime().substring(0, 16);
			text_time_news.setText(newDate);
			text_main_title_news
					.setText(getResources().getString(R.string.text_detail_info));
			if (bean.getLogo().equals("0.gif") || bean.getLogo().equals("")) {
				img_logo_news.setVisibility(View.GONE);
			} else {
				img_logo_news.setBackgroundURL(bean.getLogo(), true);
				img_logo_news.setVisibility(View.VISIBLE);
			}
			// Under APP_CID "1531", the hot-comment block, its text and the time are shown only
			// for channels "55826" and "55827"; other apps show the hot-comment block.
			if (TsouConfig.APP_CID.equals("1531")) {
				if (HelpClass.isEqual(mChid_blog, "55826", "55827")) {
					layout_hot_comment.setVisibility(View.VISIBLE);
					text_time_news.setVisibility(View.VISIBLE);
					layout_hot_comment_text.setVisibility(View.VISIBLE);
				} else {
					layout_hot_comment.setVisibility(View.GONE);
					text_time_news.setVisibility(View.GONE);
					layout_hot_comment_text.setVisibility(View.GONE);
				}
			} else {
				layout_hot_comment.setVisibility(View.VISIBLE);
			}
		};
	};

	/* 用户 信息 */
	public class UserInfo extends AsyncTask<Void, Void, Void> {
		private String uid;

		public UserInfo(String uid) {
			this.uid = uid;
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			// result.t is cleared first, so a failed or empty lookup leaves null and the handler
			// shows an empty name instead of an earlier user's. An empty or "[]" reply skips
			// parsing, and exceptions are only printed.
			result.t = null;
			try {
				String userData = Protocol.getInstance(
						TsouBlogDetailsActivity.this).getJsonData(
						mServersPort.User_Json(uid));
				if (!userData.isEmpty() && !userData.equals("[]")) {
					Type listType = new TypeToken<UserInfoBean>() {
					}.getType();
					Gson gson = new Gson();
					result.t = gson.fromJson(userData, listType);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			userInfoHandler.sendEmptyMessage(1);
		}

	}

	/* 用户 信息 */
	public class UserInfo_formeitan extends AsyncTask<Void, Void, Void> {
		private String uid;

		public UserInfo_formeitan(String uid) {
			this.uid = uid;
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			// Writes result_formeitan.t only when a reply is parsed; otherwise the handler sees
			// whatever value it held before.
			try {
				String userData = Protocol.getInstance(
						TsouBlogDetailsActivity.this).getJsonData(
						mServersPort.User_Json(uid));
				if (!userData.isEmpty() && !userData.equals("[]")) {
					Type listType = new TypeToken<UserInfoBean>() {
					}.getType();
					Gson gson = new Gson();
					result_formeitan.t = gson.fromJson(userData,
							listType);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			userInfoHandler_formeitan.sendEmptyMessage(1);
		}

	}

	/* 分享 */
	private void share() {
		if (!isUserLogin()) {
			this.startActivity(new Intent(this, LoadOrRegister.class)
					.putExtra("ExtraHasBack", true).putExtra(
							"Extra", LoadOrRegister.TASK_FINISH));
		} else {
			// The share text is the share_info string, the title, three spaces and a page URL
			// built from the server root, mPageUrl and mID.
			String strShare = getResources().getString(R.string.text_share_info)+bean.getTitle()+"   "+ NetworkConstant.sPortServe() + mPageUrl + mID;
			// A DETAIL_SHARE_TYPE of 1 hands the text to UMShareUtil. Any other value uses
			// UMSnsService, where only an UPDATED status records the share through taskShareAdd
			// and failures are ignored.
			if (TsouConfig.DETAIL_SHARE_TYPE == 1) {
				mUMShareUtil.share(strShare);
			} else {
				UMSnsService.share(mContext, strShare,
						new UMSnsService.DataSendCallbackListener() {

					@Override
					public void onDataSendFinished(UMSnsService.RETURN_STATUS status, UMSnsService.SHARE_TO target) {
						if (status == UMSnsService.RETURN_STATUS.UPDATED) {
							mCommonAsyncTask.taskShareAdd(mID, mType, bean.getTitle(), null);
						}
					}

					@Override
					public void onDataSendFailedWithException(UMSNSException e, UMSnsService.SHARE_TO target) {

					}
				});
			}

		}

	}

	/**
	 * Back with the preview open closes the preview and returns false; back without it goes to the
	 * superclass. Every other key returns false without reaching super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean isContinue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StaticConstant.isShowPic) {
				rl_image.setVisibility(View.GONE);
				StaticConstant.isShowPic = false;
				btn_news_collection.setVisibility(View.VISIBLE);
				btn_news_share.setVisibility(View.GONE);
				text_main_title_news.setText("详情");
			} else {
				isContinue = super.onKeyDown(keyCode, event);
			}
		}
		return isContinue;

	}

}
