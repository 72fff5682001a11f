/*
 * Builds a settings screen that fetches a help list when it opens and shows the first two help
 * titles, fills eleven channel rows from a shared channel list, and sends taps to other screens.
 * onCreate calls initView before setDataList and setData, because both write into the views that
 * initView looks up. The help fetch runs as a HelpListTask on the TaskManager, fills mData on a
 * worker thread, then posts HELP_DATA_END to mHandler, whose setView writes the titles and closes
 * the loading dialog. httpUrl is shared state: setDataList and updateSoftware both assign it, and
 * the task copies it when the task is constructed.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.api.sns.UMSnsService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.Utils;
import tsou.share.UMShareUtil;
import tsou.zxing.MipcaActivityCapture;

/**
 * 说明：设置界面
 */
public class MainSettingActivity2 extends TsouProtocolActivity implements
		View.OnClickListener {

	/**
	 * Back control in the title bar; onClick finishes the activity when it is tapped.
	 */
	private View title_back_img;
	private TextView top_title_tv;
	private TextView tvVersion;
	private RelativeLayout personal_about_layout;
	private RelativeLayout personal_bianmin_layout;
	private RelativeLayout personal_personal_layout;
	private RelativeLayout personal_update_layout;
	private RelativeLayout personal_help_layout;
	private RelativeLayout personal_feedback_layout;
	/** 搜索&扫一扫 */
	private RelativeLayout personal_search_layout, personal_code_layout;

	/**
	 * The eleven channel rows. setData stores a ChannelBean as each row's tag, and onClick reads
	 * that tag to decide which list screen to open.
	 */
	private RelativeLayout meishi_layout,jiudian_layout,yangsheng_layout,yiliao_layout,yule_layout,jiaoyu_layout;
	private RelativeLayout fangchan_layout,qiche_layout,jiaoyou_layout,qiye_layout,bianmin_layout;
	/**
	 * Show the first and second help titles once setView runs; these are the same two mData
	 * entries that the about and help rows open.
	 */
	private TextView About_Us,newHandHelp;
	
	/**
	 * Row captions, written by setData from the same list positions as the tags of the matching
	 * rows.
	 */
	private TextView meishi_txt,jiudian_txt,yangsheng_txt,yiliao_txt,yule_txt,jiaoyu_txt;
	private TextView fangchan_txt,qiche_txt,jiaoyou_txt,qiye_txt,bianmin_txt;
	
	/**
	 * Wrapped in a synchronized list; HelpListTask clears and refills it on a worker thread while
	 * onClick and setView read it on the UI thread. Index 0 feeds the about row and index 1 feeds
	 * the help row.
	 */
	private List<TsouBean> mData = Collections.synchronizedList(new ArrayList<TsouBean>());
	/**
	 * Request URL shared by the help fetch and the update check. HelpListTask copies it in its
	 * field initializer, so it has to be set before the task is constructed.
	 */
	private String httpUrl;
	/**
	 * 异步返回完成标识
	 */
	private final int NEWSLISTBEAN_DATA_END = 1001;
	/**
	 * Posted by HelpListTask when its fetch ends, whether it succeeded or failed; mHandler answers
	 * it by calling setView.
	 */
	private final int HELP_DATA_END = 1003;
	
	// 判断最新版本集合变量对象
	private List<Ver_AndroidBean> verList = new ArrayList<Ver_AndroidBean>();
	/**
	 * Built in onCreate from TsouConfig.APP_WX_ID. The share row uses it only when system sharing
	 * is off and DETAIL_SHARE_TYPE is 1.
	 */
	private UMShareUtil mUmShareUtil;
	/**
	 * Holds AppShareData.channelList only if that list was non-empty at creation; otherwise it
	 * stays null.
	 */
	private List<ChannelBean> channelbean = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initView, because every findViewById call there searches
		// it.
		setContentView(R.layout.main_setting2);
		mUmShareUtil = new UMShareUtil(this, TsouConfig.APP_WX_ID);
		initView();
		// When offline this only shows the toast; mData then stays empty, so the about and help
		// rows keep their layout text and tapping them does nothing.
		setDataList();

		//如果当前过度界面里面加载数据成功之后
		if (null != AppShareData.channelList
				&& AppShareData.channelList.size() > 0) {
			channelbean = AppShareData.channelList;
			setData(channelbean);
		}
	}

	/**
	 * 改变内容
	 * @param channelbean
	 */
	private void setData(List<ChannelBean> channelbean) {
		// The tags and titles below come from fixed positions 3 to 13 of the channel list, so a
		// list of fewer than 14 entries leaves the items with their layout text and no tag.
		if (null != channelbean && channelbean.size() > 13) {
			meishi_layout.setTag(channelbean.get(3));
			meishi_txt.setText(channelbean.get(3).getTitle());
			
			jiudian_layout.setTag(channelbean.get(4));
			jiudian_txt.setText(channelbean.get(4).getTitle());
			
			yangsheng_layout.setTag(channelbean.get(5));
			yangsheng_txt.setText(channelbean.get(5).getTitle());
			
			yiliao_layout.setTag(channelbean.get(6));
			yiliao_txt.setText(channelbean.get(6).getTitle());
			
			yule_layout.setTag(channelbean.get(7));
			yule_txt.setText(channelbean.get(7).getTitle());
			
			jiaoyu_layout.setTag(channelbean.get(8));
			jiaoyu_txt.setText(channelbean.get(8).getTitle());
			
			fangchan_layout.setTag(channelbean.get(9));
			fangchan_txt.setText(channelbean.get(9).getTitle());
			
			qiche_layout.setTag(channelbean.get(10));
			qiche_txt.setText(channelbean.get(10).getTitle());
			
			jiaoyou_layout.setTag(channelbean.get(11));
			jiaoyou_txt.setText(channelbean.get(11).getTitle());
			
			qiye_layout.setTag(channelbean.get(12));
			qiye_txt.setText(channelbean.get(12).getTitle());
			
			bianmin_layout.setTag(channelbean.get(13));
			bianmin_txt.setText(channelbean.get(13).getTitle());
		}
	}

	/**
	 * 请求网络帮助列表数据
	 */
	private void setDataList() {
		if (Utils.isConnect(mContext)) {// 判断是否连网
			// setView closes this loading dialog when HELP_DATA_END arrives, which also happens
			// after a failed fetch.
			Utils.onCreateDialog(MainSettingActivity2.this);
			// HelpListTask takes httpUrl when it is created, so a later updateSoftware does not
			// change what it fetches.
			httpUrl = mServersPort.Help_List();
			TaskManager.getInstance().submit(
					new HelpListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			mToastShow.show();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title_back_img = findViewById(R.id.main_left_img);
		title_back_img.setOnClickListener(this);

		top_title_tv = (TextView) findViewById(R.id.main_title_tv);
		// Falls back to the install string when no title was passed in mTitle.
		if (HelpClass.isEmpty(mTitle)) {
			top_title_tv.setText(R.string.install);
		} else {
			top_title_tv.setText(mTitle);
		}

		personal_about_layout = (RelativeLayout) findViewById(R.id.personal_about_layout);
		personal_about_layout.setOnClickListener(this);

		personal_bianmin_layout = (RelativeLayout) findViewById(R.id.personal_bianmin_layout);
		personal_bianmin_layout.setOnClickListener(this);

		personal_search_layout = (RelativeLayout) findViewById(R.id.personal_search_layout);
		personal_search_layout.setOnClickListener(this);
		personal_code_layout = (RelativeLayout) findViewById(R.id.personal_code_layout);
		personal_code_layout.setOnClickListener(this);

		// Row visibility follows config flags; a GONE row keeps its listener but cannot be tapped.
		if (TsouConfig.SETTING_IS_BIAN_MIN_IN_SETTING) {
			personal_bianmin_layout.setVisibility(View.VISIBLE);
		} else {
			personal_bianmin_layout.setVisibility(View.GONE);
		}

		personal_personal_layout = (RelativeLayout) findViewById(R.id.personal_personal_layout);
		personal_personal_layout.setOnClickListener(this);
		if (TsouConfig.SETTING_IS_PERSONAL_IN_SETTING) {
			personal_personal_layout.setVisibility(View.VISIBLE);
		} else {
			personal_personal_layout.setVisibility(View.GONE);
		}

		personal_update_layout = (RelativeLayout) findViewById(R.id.personal_update_layout);
		personal_update_layout.setOnClickListener(this);

		tvVersion = (TextView) findViewById(R.id.tvVersion);
		// verName stays null if the package lookup throws, and then the label keeps its layout
		// text. For example, a versionName of 1.2 appends (V1.2).
		String verName = null;
		try {
			// 显示版本信息
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			verName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (verName != null) {
			tvVersion.append("(V" + verName + ")");
		}
		
		personal_help_layout = (RelativeLayout) findViewById(R.id.personal_help_layout);
		personal_help_layout.setOnClickListener(this);

		personal_feedback_layout = (RelativeLayout) findViewById(R.id.personal_feedback_layout);
		personal_feedback_layout.setOnClickListener(this);

		// These two rows have no fields; their listeners are attached directly.
		findViewById(R.id.temp_layout).setOnClickListener(this);

		findViewById(R.id.personal_share_layout).setOnClickListener(this);
		
		About_Us = (TextView)findViewById(R.id.About_Us);
		newHandHelp = (TextView)findViewById(R.id.newHandHelp);
		
		meishi_layout = (RelativeLayout)findViewById(R.id.meishi_layout);
		jiudian_layout = (RelativeLayout)findViewById(R.id.jiudian_layout);
		yangsheng_layout = (RelativeLayout)findViewById(R.id.yangsheng_layout);
		yiliao_layout = (RelativeLayout)findViewById(R.id.yiliao_layout);
		yule_layout = (RelativeLayout)findViewById(R.id.yule_layout);
		jiaoyu_layout = (RelativeLayout)findViewById(R.id.jiaoyu_layout);
		fangchan_layout = (RelativeLayout)findViewById(R.id.fangchan_layout);
		qiche_layout = (RelativeLayout)findViewById(R.id.qiche_layout);
		jiaoyou_layout = (RelativeLayout)findViewById(R.id.jiaoyou_layout);
		qiye_layout = (RelativeLayout)findViewById(R.id.qiye_layout);
		bianmin_layout = (RelativeLayout)findViewById(R.id.bianmin_layout);
		
		meishi_layout.setOnClickListener(this);
		jiudian_layout.setOnClickListener(this);
		yangsheng_layout.setOnClickListener(this);
		yiliao_layout.setOnClickListener(this);
		yule_layout.setOnClickListener(this);
		jiaoyu_layout.setOnClickListener(this);
		fangchan_layout.setOnClickListener(this);
		qiche_layout.setOnClickListener(this);
		jiaoyou_layout.setOnClickListener(this);
		qiye_layout.setOnClickListener(this);
		bianmin_layout.setOnClickListener(this);
		
		meishi_txt = (TextView)findViewById(R.id.meishi_txt);
		jiudian_txt = (TextView)findViewById(R.id.jiudian_txt);
		yangsheng_txt = (TextView)findViewById(R.id.yangsheng_txt);
		yiliao_txt = (TextView)findViewById(R.id.yiliao_txt);
		yule_txt = (TextView)findViewById(R.id.yule_txt);
		jiaoyu_txt = (TextView)findViewById(R.id.jiaoyu_txt);
		fangchan_txt = (TextView)findViewById(R.id.fangchan_txt);
		qiche_txt = (TextView)findViewById(R.id.qiche_txt);
		jiaoyou_txt = (TextView)findViewById(R.id.jiaoyou_txt);
		qiye_txt = (TextView)findViewById(R.id.qiye_txt);
		bianmin_txt = (TextView)findViewById(R.id.bianmin_txt);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Any exception thrown while handling a tap is caught and ignored, so the screen stays
		// open.
		try {
			// Every row, including back, needs a connection; when offline, each tap only shows the
			// toast.
			if (Utils.isConnect(mContext)) {// 判断是否连网
				if (v.getId() == R.id.personal_about_layout) {
					// Opens nothing until the help list has loaded at least one entry; the help
					// row below needs two.
					if (mData.size() > 0) {
						toOtherActivity(mData.get(0).getId(), mData.get(0).getTitle());
					}
				} else if (v.getId() == R.id.personal_bianmin_layout) {
					// -1 means the position is not set yet. The first tap stores the last channel
					// index in the shared config, so 15 channels give 14, and later taps reuse
					// that value.
					if (TsouConfig.BIAN_MIN_POS == -1) {
						TsouConfig.BIAN_MIN_POS = AppShareData.channelList.size() - 1;
					}
					new Skip(mContext).skipToListActivity(AppShareData.channelList.get(TsouConfig.BIAN_MIN_POS));
				} else if (v.getId() == R.id.personal_personal_layout) {// 查看个人中心
					// An empty userId is treated as logged out; the login screen receives
					// PersonalCenterActivity in DATA as the screen to open afterwards.
					if (!AppShareData.userId.equals("")) {// 已登录则进入个人中心界面,否则进入登录界面
						startActivity(new Intent(this, PersonalCenterActivity.class).putExtra("ExtraHasBack", true));// 个人信息
					} else {
						Intent intent = new Intent(this, LoadOrRegister.class).putExtra("Extra",LoadOrRegister.TASK_SPECIAL_PERSONAL).putExtra("DATA",PersonalCenterActivity.class).putExtra("ExtraHasBack", true);
						startActivity(intent);
					}
				} else if (v.getId() == R.id.personal_update_layout) {
					updateSoftware();
				} else if (v.getId() == R.id.personal_help_layout) {
					if (mData.size() > 1) {
						toOtherActivity(mData.get(1).getId(), mData.get(1).getTitle());
					}
				}else if (v.getId() == R.id.personal_feedback_layout) {// 意见反馈
					Intent intent = new Intent(this, EditBBSReport.class);
					intent.putExtra("Extra", EditBBSReport.TASK_FEEDBACK);
					startActivity(intent);
				}else if (v.getId() == R.id.main_left_img) {
					finish();
				}else if (v.getId() == R.id.meishi_layout || v.getId() == R.id.jiudian_layout 
						|| v.getId() == R.id.yangsheng_layout || v.getId() == R.id.yiliao_layout
						|| v.getId() == R.id.yule_layout || v.getId() == R.id.jiaoyu_layout
						|| v.getId() == R.id.fangchan_layout || v.getId() == R.id.qiche_layout
						|| v.getId() == R.id.jiaoyou_layout || v.getId() == R.id.qiye_layout
						|| v.getId() == R.id.bianmin_layout) {
					
					Skip skip = new Skip(mContext);
					// The tag comes from setData; a row with no tag, left when the channel list
					// has fewer than 14 entries, does nothing. A TsouBean tag opens a content
					// screen of the bean's type instead of a list.
					Object obj = v.getTag();

					if (obj != null) {
						if (obj instanceof ChannelBean) {// ChannelBean
							skip.skipToListActivity((ChannelBean) v.getTag());
						} else if (obj instanceof TsouBean) {// TsouBean
							TsouBean b = (TsouBean) obj;
							skip.skipToContentActivity(b.getType(), "", b);
						}
					}
				}else if (v.getId() == R.id.personal_share_layout) {// 分享
					// An indent that starts with http is used as the whole link; any other value
					// is appended to the fixed base. Both branches build an anchor whose text
					// matches its target.
					String indent = TsouConfig.APP_SHARE_URL_INDENT;
					String shareUrl;
					if (indent.startsWith("http")) {
						shareUrl = "<a href='"+ indent+ "'>" + indent + "</a>";
					} else {
						shareUrl = "<a href='http://share.example/"+indent+"'>http://share.example/" + indent + "</a>";
					}
					// Html.fromHtml removes the markup, so shareText adds only the visible link
					// text when it is joined into the message or converted to a string.
					Spanned shareText = Html.fromHtml(shareUrl);

					// There are three paths: the system chooser, UMShareUtil with plain text, or
					// UMSnsService, which receives the raw anchor markup.
					if (TsouConfig.SETTING_SHARE_IN_SYSTEM) {
						// 通过系统Intent分享
						Intent softwareShare = new Intent(Intent.ACTION_SEND);
						softwareShare.setType("text/plain");
						softwareShare.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
						softwareShare.putExtra(Intent.EXTRA_TEXT,"我正在使用“" + getString(R.string.app_name)+ "”,这是一款非常好的软件，推荐给你哦！下载地址 "+ shareText);
						startActivity(Intent.createChooser(softwareShare,"分享到"));
					} else {
						if (TsouConfig.DETAIL_SHARE_TYPE == 1) {
							mUmShareUtil.share(shareText.toString());
						} else {
							UMSnsService.share(MainSettingActivity2.this,shareUrl, null);
						}
					}

				} else if (v.getId() == R.id.temp_layout) {
					Intent intent = new Intent(this, TempActivity.class);
					intent.putExtra("ExtraTitle", "招商电话");
					intent.putExtra("ExtraHasBack", true);
					intent.putExtra("ExtraHasRight", false);
					startActivity(intent);
				} else if (v.getId() == R.id.personal_search_layout) {
					Intent intent = new Intent(this, MainSearchActivity.class);
					startActivity(intent);
				}else if (v.getId() == R.id.personal_code_layout) {
					Intent intent = new Intent(this, MipcaActivityCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			} else {
				mToastShow.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 软件介绍帮助
	 */
	 private void toOtherActivity(String id,String title){
	 // The page URL is the service root plus Help_Page and the entry id; for example, id 7 gives
	 // the root followed by Help_Page?id=7.
	 startActivity(new Intent(this,WebViewShow.class)
	 .putExtra("ExtraWebUrl", NetworkConstant.sPortServe()+"Help_Page?id="+id)
	 .putExtra("ExtraTitle", title));
	 }

	/**
	 * 软件更新
	 */
	private void updateSoftware() {
		// The dialog opens before the update task starts. Reassigning httpUrl to the version
		// endpoint replaces the help URL for any HelpListTask constructed after this.
		Utils.onCreateDialog(MainSettingActivity2.this);
		httpUrl = mServersPort.Ver_Android();
		new UpdateSoft.UpdateSoftware(this).execute();
	}

	/**
	 * 异步结束后,更改界面内容
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSLISTBEAN_DATA_END:
					// verList is initialized to a list and never reassigned here, so this branch
					// is the one taken. The dialog closes only when the local version code is
					// nonzero and below the fixed comparison value.
					if(verList != null) {
						int versionLocalCode = Utils
								.getAppVersionName(MainSettingActivity2.this.mContext);// 获取本地应用的版本
						// For example, a local code of 1 is nonzero and below 2, so the dialog
						// closes; a code of 0 or 3 leaves the dialog open.
						int versionNewCode = 2;
						
						if (versionLocalCode != 0
								&& (versionLocalCode < versionNewCode)) {
							Utils.onfinishDialog();
						}
					} else {
						Utils.onfinishDialog();
					}
				break;
			case HELP_DATA_END:
				setView();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Loops over every entry but uses only indices 0 and 1. With one entry only About_Us changes,
	 * and with none neither text changes.
	 */
	private void setView() {
		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				if (i == 0) {
					About_Us.setText(mData.get(0).getTitle());
				} else if (i == 1) {
					newHandHelp.setText(mData.get(1).getTitle());
				}
			}
		}
		// Runs after every fetch, including empty or failed ones, so the dialog opened in
		// setDataList always closes.
		Utils.onfinishDialog();
	}
	
	/**
	 * 获取网络数据
	 */
	class HelpListTask extends Task {
		/**
		 * Copied from httpUrl when the task object is created, before doTask runs on the worker.
		 */
		private final String url = httpUrl;

		public HelpListTask(int priority) {
			super(priority);
		}
		@Override
		protected void doTask() {
			try {
				// Runs off the UI thread. An empty response or "[]" keeps the previous data.
				String newsListString = mProtocol.getJsonData(url);
				// HelpClass.isEmpty screens out an empty response before the literal empty-array
				// check.
				if (!HelpClass.isEmpty(newsListString)) {
					if (!newsListString.equals("[]")) {
						// A TypeToken supplies the full ArrayList<TsouBean> type that Gson needs,
						// because generic types are erased at runtime.
						Type listType = new TypeToken<ArrayList<TsouBean>>() {
						}.getType();
						Gson gson = new Gson();
						mData.clear();
						mData.addAll(gson
								.fromJson(newsListString, listType));
					}
				}
			} catch (Exception e) {
				// A network or parse failure is logged; setView still closes the loading dialog.
				e.printStackTrace();
			}
			// Sent after the try block, so it is posted whether parsing succeeded, was skipped, or
			// threw.
			mHandler.sendEmptyMessage(HELP_DATA_END);
		}
	}
}
