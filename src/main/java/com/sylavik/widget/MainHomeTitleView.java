/*
 * Builds the home screen title bar: a weather block and a personal button that opens
 * MainSettingActivity2 with ExtraHasBack set. When data is attached, HOME_HAS_WEATHER decides
 * whether the weather block shows. If it does, weather loads at once and, when
 * HOME_IS_WEATHER_FIXED is set, loads again when the application's location client reports a
 * location. Each weather result writes the temperature and city into the text view and a raw
 * resource icon into the image.
 */
package com.sylavik.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.activity.MainSettingActivity2;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.WeatherUtil;
import tsou.lib.view.BaseView;
import tsou.mobilecq.activity.R;

public class MainHomeTitleView extends BaseView {
	private RelativeLayout homeWeatherLayout;
	private ImageView mWeatherImage;
	private TextView mWeatherText;
	private ImageView ivPersonal;
	private List<ChannelBean> originalData;
	private List<String> data = new ArrayList<String>();

	public MainHomeTitleView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.main_home_title, null);

		homeWeatherLayout = (RelativeLayout) mContainer
				.findViewById(R.id.homeWeatherLayout);
		mWeatherImage = (ImageView) mContainer
				.findViewById(R.id.main_weather_img);
		mWeatherText = (TextView) mContainer.findViewById(R.id.main_weather_text);
		ivPersonal = (ImageView) mContainer.findViewById(R.id.personal);
		ivPersonal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, MainSettingActivity2.class)
						.putExtra("ExtraHasBack", true);
				startActivity(it);
			}
		});

	}
	/**
	 * Treats an empty AppShareData.userId as logged out; a null userId would throw
	 * NullPointerException.
	 */
	public boolean isUserLogin(){
		boolean isSet=true;
		if(AppShareData.userId.equals("")){
			isSet=false;
		}
		return isSet;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result)
			throws Exception {
		if (TsouConfig.HOME_HAS_WEATHER) {
			homeWeatherLayout.setVisibility(View.VISIBLE);
			loadNewWeatherInfo();

			if (TsouConfig.HOME_IS_WEATHER_FIXED) {
				TsouApplication app = (TsouApplication) mContext
						.getApplicationContext();
				app.setNotifyLocation(new TsouApplication.NotifyLocation() {

					@Override
					public void knowLocation() {
						loadNewWeatherInfo();
					}
				});
				// The listener is set before startLocationClient, so a location reported after the
				// start reaches it.
				app.startLocationClient();

			}

		} else {
			homeWeatherLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * 
	 * @Description:加载新的天气信息
	 */
	private void loadNewWeatherInfo() {
		WeatherUtil.loadNewWeatherInfo(mContext, new WeatherUtil.CallBack() {
			@Override
			public void back(WeatherJsonBean bean) {
				mWeatherText.setText(new StringBuilder().append(
						bean.getWeather0().getTemperature())
						.append("\n").append(bean.getCity().getCity()).toString());
                int id = mContext.getResources().getIdentifier(bean.getWeather0().getLogo(), "raw", mContext.getPackageName());  
                Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/"  
                        + id); 
				mWeatherImage.setImageURI(uri);
				// Width and height are both set to 28dp converted to pixels, and invalidate
				// redraws the image at the new size.
				mWeatherImage.getLayoutParams().width= mWeatherImage.getLayoutParams().height=DimensionUtility.dip2px(mContext, 28f);
				mWeatherImage.invalidate();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1 replays the personal button click, reopening the settings screen,
		// before the base handling runs.
		if(resultCode==1){
			ivPersonal.performClick();
		}
		super.onActivityResult(requestCode, resultCode, data);		
	}
}
