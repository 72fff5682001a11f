/*
 * Builds the app's main screen: a header, a content frame and a bottom bar of tab buttons. Each
 * button is tied to an activity slot in the TabManager singleton. initView builds the buttons and
 * fills the slots from TsouConfig. The static position records the last checked slot. Most tab
 * checks send a numbered message to MainHomeActivity.handler, while MyBroadcastreceiver,
 * registered only between onResume and onPause for the "Map" action, rewrites the slot at position
 * and starts it. For special-category apps a header with logo and optional weather is shown,
 * filled by a background thread through a UI Handler. Back returns to the home tab first and asks
 * before quitting.
 */
package tsou.lib.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.WeatherUtil;

public class MainTabhostActivity extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener {
	private boolean isShow=true;// 底部按钮是否显示
	private boolean isPersonalInit=false;
	/**
	 * True until the HOME tab is first checked. That first check builds and starts the home slot
	 * directly; later checks send message 8 instead.
	 */
	private boolean isInit=true;
	private ImageView mLineView;
	private ImageView mLogoView;
	private LinearLayout homeTitleLayout;
	private RelativeLayout mHomeWeatherLayout;
	private ImageView mWeatherImageView;
	private ImageView bottom_bar1;
	private ImageView bottom_bar2;
	private TextView mWeatherTextView;
	private LinearLayout layout_bar;
	private Drawable mWeatherDrawable;
	private String mWeatherTemp1;
	public static String cityName;
	private Context mContext;

	private FrameLayout mContent;
	private RelativeLayout layout_maintab;
	private RadioGroup mRadioGroup;
	/**
	 * Slot index of the HOME tab, also copied to AppShareData; it stays 0 when no tab is HOME.
	 */
	private int mHomePosition;
	public static final String action = "Map";
	private MyBroadcastreceiver receiver;
	/**
	 * Static index of the last checked tab slot. The broadcast receiver writes its intents into
	 * this slot, so it must be set before a broadcast arrives.
	 */
	private static int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.main_tabhost);

		// 需要特殊布局
		if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SPECIAL) {
			// Only special-category apps show the logo/weather header, and it is set up before
			// initView so the header exists when the tabs are built.
			homeTitleLayout = (LinearLayout) this.findViewById(R.id.in_home_title_layout);
			homeTitleLayout.setVisibility(View.VISIBLE);
			initSpecial1View();
		}
		initView();
	}
	/**
	 * 初始化特殊布局-
	 */
	private void initSpecial1View() {
		// 找到特殊界面
		mLogoView = (ImageView) this.findViewById(R.id.home_logo);
		mLogoView.setImageResource(R.drawable.logo);
		// mHomeWeatherLayout, mWeatherImageView and mWeatherTextView are looked up here only, so
		// loadWeatherInfo depends on this method having run first.
		mHomeWeatherLayout = (RelativeLayout) findViewById(R.id.homeWeatherLayout);
		mWeatherImageView = (ImageView) findViewById(R.id.main_weather_img);
		mWeatherTextView = (TextView) findViewById(R.id.main_weather_text);
		/**
		 * 天气布局
		 */
		if (TsouConfig.HOME_HAS_WEATHER) {
			// 显示天气布局
			mHomeWeatherLayout.setVisibility(View.VISIBLE);
			// 加载天气数据
			loadWeatherInfo();
			//注册回调接口
			if(TsouConfig.HOME_IS_WEATHER_FIXED){
				((TsouApplication) getApplication()).setNotifyLocation(new TsouApplication.NotifyLocation() {
					// In fixed-city mode weather is loaded again once the application reports a
					// location. The reload only fetches when the shared bean has no temperature
					// yet.
					@Override
					public void knowLocation() {
						// 加载天气数据
						loadWeatherInfo();
					}
				});
			}
		} else {
			mHomeWeatherLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 加载天气信息
	 */
	private void loadWeatherInfo() {
		// 设置天气信息
		final Handler handler = new Handler() {
			// When created from onCreate this Handler runs on the UI thread, so views are touched
			// here rather than in the worker thread. It reads the two fields the worker set just
			// before sending.
			public void handleMessage(Message msg) {
				mWeatherImageView.setBackgroundDrawable(mWeatherDrawable);
				mWeatherTextView.setText(mWeatherTemp1 + "\n"
						+ AppShareData.weatherBean.getCityName());
				super.handleMessage(msg);
			}
		};
		// 加载天气状态信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A cached temperature in the shared AppShareData.weatherBean skips the network
				// fetch, so data loaded by any earlier call is reused.
				if (AppShareData.weatherBean == null
						|| AppShareData.weatherBean.getTemp1() == null
						|| "".equals(AppShareData.weatherBean.getTemp1())) {
					// Fixed mode uses StaticConstant.city; otherwise, or when that city is empty,
					// the tsou_city_tianqi string resource is the city.
					String city = TsouConfig.HOME_IS_WEATHER_FIXED ? StaticConstant.city
							: getString(R.string.tsou_city_tianqi);
					AppShareData.weatherBean = WeatherUtil.getWeatherJosn(HelpClass.isEmpty(city)? getString(R.string.tsou_city_tianqi) : city,mContext);

				}
				try {
					if (AppShareData.weatherBean != null
							&& !"".equals(AppShareData.weatherBean.getTemp1())
							&& AppShareData.weatherBean.getTemp1() != null) {
						// The drawable and temperature are stored in fields before the message is
						// sent, because the Handler reads them, not the message.
						mWeatherDrawable = WeatherUtil.getWeatherImgId(
								AppShareData.weatherBean.getWeather(), mContext);
						mWeatherTemp1 = AppShareData.weatherBean.getTemp1();
						handler.sendEmptyMessage(0);
					}

				} catch (Exception e) {
				}
			}
		}).start();

	}
	/**
	 * Collapse and expand animations for the bottom bar, built only for the app ids with
	 * collapsible bars.
	 */
	private AnimationSet outAnimation,inAnimation;
	private void initAnim() {
		// fillAfter keeps the final transform after the animation. On end, the collapse listener
		// hides the bar and shows the bar1 handle.
		outAnimation = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		outAnimation.setFillAfter(true);
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation){
			}
			
			public void onAnimationRepeat(Animation animation){
			}
			
			public void onAnimationEnd(Animation animation){
				bottom_bar1.setVisibility(View.VISIBLE);
				layout_bar.setVisibility(View.GONE);
				bottom_bar2.setVisibility(View.GONE);
			}
		});
		inAnimation = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		inAnimation.setFillAfter(true);
		// The expand listener swaps the handles and shows the bar as soon as the animation starts,
		// so the bar is visible while it slides in.
		inAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation){
				bottom_bar1.setVisibility(View.GONE);
				bottom_bar2.setVisibility(View.VISIBLE);
				layout_bar.setVisibility(View.VISIBLE);
			}
			
			public void onAnimationRepeat(Animation animation){
			}
			
			public void onAnimationEnd(Animation animation){
			}
		});
	}
	private void initView() {
		layout_maintab = (RelativeLayout) findViewById(R.id.layout_maintab);
		mContent = (FrameLayout) findViewById(R.id.layout_content);
		layout_bar = (LinearLayout) findViewById(R.id.layout_bar);
		// The collapsible bottom bars exist only for these app ids. The check below uses the same
		// id list, so bottom_bar1 and bottom_bar2 are non-null wherever they are used.
		if (HelpClass.isEqual(TsouConfig.APP_CID,"1061", "1705", "1651","1752")) {
			bottom_bar1 = (ImageView) findViewById(R.id.bottom_bar1);
			bottom_bar2 = (ImageView) findViewById(R.id.bottom_bar2);
			// bar1 expands the menu bar and swaps itself for bar2; bar2 reverses it. Both switch
			// visibility at once, without the animations.
			bottom_bar1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bottom_bar1.setVisibility(View.GONE);
					bottom_bar2.setVisibility(View.VISIBLE);
					layout_bar.setVisibility(View.VISIBLE);
				}
			});
			bottom_bar2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bottom_bar1.setVisibility(View.VISIBLE);
					bottom_bar2.setVisibility(View.GONE);
					layout_bar.setVisibility(View.GONE);
				}
			});
		}
		// 设置Mcontent的显示位置
		RelativeLayout.LayoutParams  FLInfo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// These apps start collapsed. Content is placed only below the header, not above
		// layout_bar, so it reaches the bottom edge.
		if (HelpClass.isEqual(TsouConfig.APP_CID,"1061", "1705", "1651","1752")) {
			bottom_bar1.setVisibility(View.VISIBLE);
			bottom_bar2.setVisibility(View.GONE);
			layout_bar.setVisibility(View.GONE);
			initAnim();
			FLInfo.addRule(RelativeLayout.BELOW, layout_maintab.getId());
			mContent.setLayoutParams(FLInfo);
		}else if (TsouConfig.APP_CID.equals("1114")) {
			// Content sits between the header and the bottom bar. The 1114 branch and the general
			// branch apply the same rules.
			FLInfo.addRule(RelativeLayout.BELOW, layout_maintab.getId());
			FLInfo.addRule(RelativeLayout.ABOVE, layout_bar.getId());
			mContent.setLayoutParams(FLInfo);
		} else {
			FLInfo.addRule(RelativeLayout.BELOW, layout_maintab.getId());
			FLInfo.addRule(RelativeLayout.ABOVE, layout_bar.getId());
			mContent.setLayoutParams(FLInfo);
		}
		// 菜单条的上方线
		mLineView = (ImageView) findViewById(R.id.user_defined_line);
		if (TsouConfig.TAB_HAS_TOP) {
			// Line height scales with screen width against a 640-pixel base: 720 px wide gives 720
			// / 640 * 10 = 11.25, truncated to 11 px.
			mLineView.getLayoutParams().height = (int) ((float) StaticConstant.sWidth / 640 * 10);
			mLineView.setVisibility(View.VISIBLE);
		}
		DisplayMetrics metric = new DisplayMetrics();
		layout_maintab.setBackgroundResource(R.drawable.bg_body);
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int sWidth = metric.widthPixels;
		
		// After setLayoutParams above, lp is the RelativeLayout params, which extend
		// MarginLayoutParams, so the tsou_bottomMargin bottom margin is applied. Other margins are
		// reset to 0.
		ViewGroup.LayoutParams lp = mContent.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			// Adjust to TOP/LEFT/RIGHT/BOTTOM
			mlp.setMargins(0, 0, 0,
					mContext.getResources().getDimensionPixelSize(R.dimen.tsou_bottomMargin));
		}

		// The singleton gets this group and the content frame. It has one slot per TAB_BOTTOM_TYPE
		// entry, without counting the extra toggle button.
		TabManager tm = TabManager.instance();
		tm.setTabHost(this);
		tm.setContent(mContent);
		tm.initTabSpac(TsouConfig.TAB_BOTTOM_TYPE.length);
		mRadioGroup = (RadioGroup) findViewById(R.id.buttom_radioGroup);

		// Button width divides the screen among all children, counting the toggle button when
		// present.
		int size=0;
		if (TsouConfig.TAB_HAS_SHOW_EXTRA_ITEM)
			size = TsouConfig.TAB_BOTTOM_TYPE.length + 1;
		else
			size = TsouConfig.TAB_BOTTOM_TYPE.length;
		if (TsouConfig.TAB_HAS_SHOW_EXTRA_ITEM) {
			final Button btn = new Button(mContext);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
	               LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.weight=1.0f;
			btn.setBackgroundResource(R.drawable.bt_show);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The loops stop at index 1, leaving child 0 untouched; with the toggle added
					// first, that child is the toggle itself. INVISIBLE keeps each tab's space, so
					// the toggle does not move.
					int count = mRadioGroup.getChildCount();
					if(isShow){
						btn.setBackgroundResource(R.drawable.bt_show2);
						isShow=false;
						for(int i=count-1;i>0;i--){
							mRadioGroup.getChildAt(i).setVisibility(View.INVISIBLE);
						}
					}
					else{
						btn.setBackgroundResource(R.drawable.bt_show);
						isShow=true;
						for(int i=1;i<count;i++){
							mRadioGroup.getChildAt(i).setVisibility(View.VISIBLE);
						}
					}
					
				}
			});
			
			// Width is the screen share and height keeps the TAB_WIDTH:TAB_HEIGHT ratio. For 720
			// px and 5 children the width is 144; with TAB_HEIGHT 100 and TAB_WIDTH 128 the height
			// is 14400 / 128 = 112.
			ViewGroup.LayoutParams params= new ViewGroup.LayoutParams(sWidth / size, 0);
			params.height=(params.width*TsouConfig.TAB_HEIGHT)/TsouConfig.TAB_WIDTH;
			mRadioGroup.addView(btn, params);
		}

		for (int i = 0; i < TsouConfig.TAB_BOTTOM_TYPE.length; i++) {
			
			// Each tab button is inflated without a parent and added with explicit size params
			// below. It has no text, so its background image is its only visible content.
			RadioButton rb = (RadioButton) View.inflate(this,
					R.layout.main_tabhost_radio, null);
			rb.setBackgroundResource(getBottomImgId(TsouConfig.TAB_BOTTOM_TYPE[i]));
			rb.setOnCheckedChangeListener(this);
			// Two tags are stored: the plain tag holds the BottomType and the keyed tag holds the
			// slot index. onCheckedChanged reads both.
			rb.setTag(TsouConfig.TAB_BOTTOM_TYPE[i]);
			rb.setTag(R.id.buttom_radioGroup,i);
			ViewGroup.LayoutParams params= new ViewGroup.LayoutParams(sWidth / size, 0);
			params.height=(params.width*TsouConfig.TAB_HEIGHT)/TsouConfig.TAB_WIDTH;
			mRadioGroup.addView(rb,  params);

			// The class from getClassByType is the default target. SHARE, SPECIAL0, SPECIAL1 and
			// SPECIAL2 replace the whole intent below, so their default class is never used.
			Intent intent = new Intent(this,
					getClassByType(TsouConfig.TAB_BOTTOM_TYPE[i]));
			
			if (TsouConfig.TAB_BOTTOM_TYPE[i] == TsouConfig.BottomType.HOME) {
				intent.putExtra("ExtraTitleBarAble", false);
			} else if (TsouConfig.TAB_BOTTOM_TYPE[i] == TsouConfig.BottomType.COMMENT) {
			} else if (TsouConfig.TAB_BOTTOM_TYPE[i] == TsouConfig.BottomType.SHARE) {
				intent = new Skip(this).getListIntent(TypeConstant.SHARE,
						TypeConstant.ID_0, "", getString(R.string.my_share));
			} else if (TsouConfig.TAB_BOTTOM_TYPE[i] == TsouConfig.BottomType.SHOPPING) {
			} else if (TsouConfig.TAB_BOTTOM_TYPE[i] == TsouConfig.BottomType.SPECIAL0) {
				// App 85 gets fixed list intents for the first two special tabs instead of
				// channels from getSpcialIntent.
				if (HelpClass.isEqual(TsouConfig.APP_CID,"85")) {
					intent = new Skip(mContext) .getListIntent(TypeConstant.NEWS,TypeConstant.ID_0,"",  "折扣");
				} else {
					intent = getSpcialIntent(TsouConfig.SPECIAL_POS_ARRAY[0]);
				}
			} else if (TsouConfig.TAB_BOTTOM_TYPE[i] == TsouConfig.BottomType.SPECIAL1) {
				if (HelpClass.isEqual(TsouConfig.APP_CID,"85")) {
					intent = new Skip(mContext) .getListIntent(TypeConstant.MENU,TypeConstant.ID_1,"","便民");
				} else {
					intent = getSpcialIntent(TsouConfig.SPECIAL_POS_ARRAY[1]);
				}
			} else if (TsouConfig.TAB_BOTTOM_TYPE[i] == TsouConfig.BottomType.SPECIAL2) {
				intent = getSpcialIntent(TsouConfig.SPECIAL_POS_ARRAY[2]);
			}
			// Set after any replacement so that every slot intent, including Skip-built ones,
			// carries ExtraHasBack false.
			intent.putExtra("ExtraHasBack", false);
			// The slot is filled before the default check below. Checking a button fires
			// onCheckedChanged, which may start this slot at once.
			tm.setTabSpac(i, tm.new TabSpac("item", intent));

			// The listener is already attached, so this triggers onCheckedChanged. For HOME on
			// first run, that rebuilds the slot with the "home" extra, replacing the intent set
			// just above.
			if (TsouConfig.TAB_BOTTOM_TYPE[i] == TsouConfig.TAB_DEFAULT_CHECKED) {
				rb.setChecked(true);
			}
			if (TsouConfig.TAB_BOTTOM_TYPE[i]== TsouConfig.BottomType.HOME) {
				mHomePosition = i;
				AppShareData.mHomePosition = i; 
			}
		}

		
		// 这些应用隐藏底部菜单
		if (HelpClass.isEqual(TsouConfig.APP_CID,"1457","1473","1542","1553","1566","1537","1564","1625","1613","1611","1623","1591","1656","1676","1822","1755","1880","112") ) {
			// Only the bar is hidden; slots are still built, and the default tab has already been
			// checked and started.
			mRadioGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取特殊界面中的Intent
	 * 
	 * @param pos
	 *            栏目位置，-1 表示最后一个栏目
	 */
	private Intent getSpcialIntent(int pos) {
		// Returns a list intent for a special tab. With IS_PRODUCT_BY_SELECT set, pos is ignored
		// and a fixed category menu is returned.
		Intent intent;
		int index = 0;
		if (TsouConfig.IS_PRODUCT_BY_SELECT) {
			intent = new Skip(mContext).getListIntent(TypeConstant.MENU, TypeConstant.ID_1,
					"", "分类");
		} else {
			if (pos == -1) {
				// -1 selects the last channel: with 5 channels the index is 4.
				// AppShareData.channelList must already hold the index when the tabs are built.
				index = AppShareData.channelList.size() - 1;
			} else {
				index = pos;
			}
			ChannelBean bean = AppShareData.channelList.get(index);
			intent = new Skip(mContext).getListIntent(bean.getType(),
					bean.getTypeid(), bean.getChid(), bean.getTitle());
			// SPECIAL_INSIDE decides whether the opened list draws its own title bar.
			if (TsouConfig.SPECIAL_INSIDE) {
				intent.putExtra("ExtraTitleBarAble", false);
			} else {
				intent.putExtra("ExtraTitleBarAble", true);
			}
		}
		return intent;
	}

	/**
	 * 获取底部显示图片资源
	 */
	private int getBottomImgId(TsouConfig.BottomType type) {
		// Every type has a case; 0 (no background) would leave the text-less button invisible.
		int bk = 0;
		switch (type) {
		case HOME:
			bk = R.drawable.bottom_home;
			break;
		case PERSEONAL:
			bk = R.drawable.bottom_personal;
			break;
		case COLLECTION:
			bk = R.drawable.bottom_collection;
			break;
		case MAP:
			bk = R.drawable.bottom_map;
			break;
		case SET:
			bk = R.drawable.bottom_set;
			break;
		case MORE:
			bk = R.drawable.bottom_more;
			break;
		case SEARCH:
			bk = R.drawable.bottom_search;
			break;
		case COMMENT:
			bk = R.drawable.bottom_comment;
			break;
		case SHARE:
			bk = R.drawable.bottom_share;
			break;
		case SHOPPING:
			bk = R.drawable.bottom_shopping;
			break;
		case OTHER:
			bk = R.drawable.bottom_other;
			break;
		case SPECIAL0:
			bk = R.drawable.bottom_special0;
			break;
		case SPECIAL1:
			bk = R.drawable.bottom_special1;
			break;
		case SPECIAL2:
			bk = R.drawable.bottom_special2;
			break;
		case OTHER2:
			bk = R.drawable.bottom_other2;
			break;
		case OTHER3:
			bk = R.drawable.bottom_other3;
			break;
		}

		return bk;
	}
	/**
	 * 根据底部类型切换跳转界面
	 */
	private Class<?> getClassByType(TsouConfig.BottomType type) {
		// Gives the activity class for a tab's default intent. Map and More depend on app id and
		// category.
		Class cls = null;
		switch (type) {
		case HOME:
			cls = MainHomeActivity.class;
			break;
		case PERSEONAL:
			cls = PersonalCenterActivity.class;
			break;
		case COLLECTION:
			cls = MainCollectionActivity.class;
			break;
		case MAP:
			// App 1495 opens a web view for the map tab; every other app shows the map through
			// MainHomeActivity.
			if (HelpClass.isEqual(TsouConfig.APP_CID,"1495")) {
				 cls = WebViewShow2.class;
				 break;

			} else {
				cls = MainHomeActivity.class;
				break;
			}
		case SET:
			cls = MainSettingActivity2.class;
			break;
		case MORE:
			// Every branch of MORE yields MainSettingActivity2.
			if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SPECIAL) {
				cls = MainSettingActivity2.class;
			} else {
				if (TsouConfig.APP_CID.equals("1484")) {
					cls = MainSettingActivity2.class;
				} else {
					cls = MainSettingActivity2.class;
				}
			}
			break;
		case SEARCH:
			cls = MainSearchActivity.class;
			break;
		case COMMENT:
			cls = MainCommentActivity.class;
			break;
		case SHARE:
			cls = TypeOtherActivity.class;
			break;
		case SHOPPING:
			cls = MainShopcartActivity.class;
			break;
		case OTHER:
			// The class comes from app configuration, not a fixed activity.
			cls = TsouConfig.TAB_OTHER_CLASS;
			break;
		case OTHER2:
			cls = TypeOtherActivity2.class;
			break;
		case OTHER3:
			cls = TypeOtherActivity3.class;
			break;

		// Reached by SPECIAL0, SPECIAL1 and SPECIAL2, whose intents initView replaces anyway.
		default:
			cls = PersonalCenterActivity.class;
			break;
		}
		return cls;
	}

	/**
	 * An empty userId counts as logged out.
	 */
	public boolean isUserLogin() {
		if (AppShareData.userId.equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * Each received tag chooses what to load into the current tab slot. When isUserLogin() reports no
	 * user, the slot gets LoadOrRegister instead, with the target class in "DATA" so the tab can
	 * be switched to it after login.
	 */
	public class MyBroadcastreceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			TabManager tm = TabManager.instance();
			// A broadcast without a "tag" extra falls back to 8 and loads home. Tags 7, 9, 10 and
			// any other value reach the default case and change nothing, but the slot is still
			// restarted below.
			switch (intent.getIntExtra("tag", 8)) {

			case 0:
				if (isUserLogin()) {
					Intent intentPERSEONAL = new Intent(
							MainTabhostActivity.this,
							PersonalCenterActivity.class);
					tm.setTabSpac(position, tm.new TabSpac("item",
							intentPERSEONAL));
					// Records whether the personal slot holds the real page or the login screen.
					isPersonalInit = true;
				} else {
					Intent intentPERSEONAL = new Intent(
							MainTabhostActivity.this, LoadOrRegister.class);
					intentPERSEONAL.putExtra("Extra",
							LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS);
					intentPERSEONAL.putExtra("DATA",
							PersonalCenterActivity.class);
					tm.setTabSpac(position, tm.new TabSpac("item",
							intentPERSEONAL));
					isPersonalInit = false;
				}
				// Only the personal (0) and collection (1) tags switch the header background for
				// these two app ids.
				if (HelpClass.isEqual(TsouConfig.APP_CID,"1456","1509")) {
					layout_maintab.setBackgroundResource(TsouRescourse.drawable.bg_inbody);
				}
				break;
			case 1:
				if (isUserLogin()) {
					Intent intentCOLLECTION = new Intent(
							MainTabhostActivity.this,
							MainCollectionActivity.class);
					intentCOLLECTION.putExtra("ExtraTitle",
							getString(R.string.collection_title));
					tm.setTabSpac(position, tm.new TabSpac("item",
							intentCOLLECTION));
				} else {
					Intent intentCOLLECTION = new Intent(
							MainTabhostActivity.this, LoadOrRegister.class);
					intentCOLLECTION.putExtra("Extra",
							LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS);
					intentCOLLECTION.putExtra("DATA",
							MainCollectionActivity.class);
					tm.setTabSpac(position, tm.new TabSpac("item",
							intentCOLLECTION));
				}
				if (HelpClass.isEqual(TsouConfig.APP_CID,"1456","1509")) {
					layout_maintab.setBackgroundResource(TsouRescourse.drawable.bg_inbody);
				}
				break;
			case 2:
				if (isUserLogin()) {
					Intent intentCOMMENT = new Intent(MainTabhostActivity.this,
							MainCommentActivity.class);
					intentCOMMENT.putExtra("ExtraTitle", "我的评论");
					tm.setTabSpac(position, tm.new TabSpac("item",
							intentCOMMENT));
				} else {
					Intent intentCOMMENT = new Intent(MainTabhostActivity.this,LoadOrRegister.class)
					.putExtra("Extra",LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS);
					intentCOMMENT.putExtra("DATA", MainCommentActivity.class);
					tm.setTabSpac(position, tm.new TabSpac("item",intentCOMMENT));
				}
				break;
			case 3:
				if (isUserLogin()) {
					Intent intentSHOPPING = new Intent(
							MainTabhostActivity.this, MainShopcartActivity.class);
					intentSHOPPING.putExtra("ExtraTitle", "购物车");
					tm.setTabSpac(position, tm.new TabSpac("item",
							intentSHOPPING));
				} else {
					Intent intentSHOPPING = new Intent(
							MainTabhostActivity.this, LoadOrRegister.class)
							.putExtra("Extra",
									LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS);
					intentSHOPPING.putExtra("DATA", MainShopcartActivity.class);
					tm.setTabSpac(position, tm.new TabSpac("item",
							intentSHOPPING));
				}
				break;
			case 4:
				if (isUserLogin()) {
					Intent intentSHARE = new Skip(MainTabhostActivity.this)
							.getListIntent(TypeConstant.SHARE, TypeConstant.ID_0,
									"", getString(R.string.my_share));
					tm.setTabSpac(position, tm.new TabSpac("item", intentSHARE));
				} else {
					// Logged-out sharing sets the global IS_MENU_SEARCH_ALL flag. Unlike the other
					// tags, it asks LoadOrRegister to change the tab by type rather than by class.
					TsouConfig.IS_MENU_SEARCH_ALL = true;
					Intent intentSHARE = new Intent(MainTabhostActivity.this,LoadOrRegister.class)
					.putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE)
					.putExtra("ExtraType", TypeConstant.SHARE);
					tm.setTabSpac(position, tm.new TabSpac("item", intentSHARE));
				}
				break;
			case 5:
				if (isUserLogin()) {
					tm.setTabSpac(position, tm.new TabSpac("item", 
							new Intent(MainTabhostActivity.this, TsouConfig.TAB_OTHER_CLASS)));
				} else {
					// Logged-out users are sent to LoadOrRegister with TASK_OTHER and a TXT type,
					// not a target class.
					Intent intentOTHER = new Intent(MainTabhostActivity.this,
							LoadOrRegister.class).putExtra("Extra",LoadOrRegister.TASK_OTHER)
							.putExtra("ExtraType", TypeConstant.TXT);
					tm.setTabSpac(position, tm.new TabSpac("item", intentOTHER));
				}
				break;
			case 6:
				// Follows the same app-1495 rule as getClassByType's MAP case.
				if (HelpClass.isEqual(TsouConfig.APP_CID,"1495")) {
					 Intent intentMAP_toWebBaidu = new Intent(MainTabhostActivity.this,WebViewShow2.class);
					 tm.setTabSpac(position, tm.new TabSpac("item", intentMAP_toWebBaidu));
				} else {
					 Intent intentMAP = new Intent(MainTabhostActivity.this, MainHomeActivity.class);
					 intentMAP.putExtra("Extra","map");
					 tm.setTabSpac(position, tm.new TabSpac("item", intentMAP));
				}
				break;
			case 8:
				Intent intenthome = new Intent(MainTabhostActivity.this,MainHomeActivity.class);
				intenthome.putExtra("Extra", "home");
				tm.setTabSpac(position,tm.new TabSpac("item", intenthome));

				break;
			default:
				break;
			}
			// Runs for every tag, so even an unmatched tag restarts the slot with the spec it
			// already holds.
			tm.startTabActivity(position);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is registered on each resume and removed on each pause, so "Map"
		// broadcasts reach this screen only while it is in the foreground.
		IntentFilter filter = new IntentFilter(action);
		receiver = new MyBroadcastreceiver();
		mContext.registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mContext.unregisterReceiver(receiver);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		TabManager tm = TabManager.instance();

		// Checking one radio button unchecks the previous one, which fires this listener with
		// false; those calls are ignored.
		if (isChecked) {
			TsouConfig.BottomType type = (TsouConfig.BottomType) buttonView.getTag();
			// The position is stored before any message is sent, so a broadcast prompted by the
			// message targets this tab's slot.
			position=Integer.parseInt(buttonView.getTag(R.id.buttom_radioGroup).toString());
			
			switch (type) {
			case HOME:
				if (isInit) {
					Intent intenthome = new Intent(MainTabhostActivity.this,MainHomeActivity.class);
					intenthome.putExtra("Extra", "home");
					tm.setTabSpac(position,tm.new TabSpac("item", intenthome));
					tm.startTabActivity(position);
					isInit=false;
				} else {
					// After the first run, home is reopened through message 8, the same tag the
					// receiver uses to rebuild the home slot.
					MainHomeActivity.handler.sendEmptyMessage(8);
				}
				break;
			case PERSEONAL:
				// These message numbers match the receiver's tag cases: 0 personal, 1 collection,
				// 2 comment, 3 shopping, 4 share, 5 other, 6 map. 7, 9 and 10 have no receiver
				// case.
				MainHomeActivity.handler.sendEmptyMessage(0);
				break;
			case COLLECTION:
				MainHomeActivity.handler.sendEmptyMessage(1);
				break;
			case MAP:
				MainHomeActivity.handler.sendEmptyMessage(6);
				break;
			case SET:
				MainHomeActivity.handler.sendEmptyMessage(7);
				break;
			case MORE:
				MainHomeActivity.handler.sendEmptyMessage(9);
				break;
			case SEARCH:
				MainHomeActivity.handler.sendEmptyMessage(10);
				break;
			case COMMENT:
				MainHomeActivity.handler.sendEmptyMessage(2);
				break;
			case SHARE:
				MainHomeActivity.handler.sendEmptyMessage(4);
				break;
			case SHOPPING:
				MainHomeActivity.handler.sendEmptyMessage(3);
				break;
			case OTHER:
				MainHomeActivity.handler.sendEmptyMessage(5);
				break;
			default:
				// OTHER2, OTHER3 and the SPECIAL tabs have no message: their slot opens as set up
				tm.startTabActivity(position);
				break;
			}
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			TabManager tm = TabManager.instance();			
			// Back on any tab but home switches to the home slot. Only back ACTION_DOWN is handled
			// here; every other event goes to the superclass.
			if (tm.getCurPosition() !=mHomePosition) {
				// 返回退出HomeActivity外所有栏目
				tm.startTabActivity(mHomePosition);
				
				// The toggle button sits at child 0 when present, so radio buttons are offset by
				// one. Checking the button fires onCheckedChanged, which sends home message 8.
				if (TsouConfig.TAB_HAS_SHOW_EXTRA_ITEM)
					((RadioButton)mRadioGroup.getChildAt(mHomePosition+1)).setChecked(true);
				else
					((RadioButton) mRadioGroup.getChildAt(mHomePosition))
							.setChecked(true);
			} else {
				// On the home tab, back asks before calling finish(); choosing no just closes the
				// dialog.
				AlertDialog.Builder b = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.quit))
						.setMessage(getString(R.string.isQuit));
				b.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						}).setNeutralButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).show();
			}
			// Back down is always consumed, so the ActivityGroup never handles it itself.
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

}
