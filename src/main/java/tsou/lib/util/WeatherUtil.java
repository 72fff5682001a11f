/*
 * Fetches weather JSON for the chosen city, either asynchronously with a main-thread callback or
 * synchronously returning a bean or null, and picks an icon from weather text. The city is the
 * located city when the fixed-weather setting is on and a city is known, otherwise the app's
 * default city string.
 */
package tsou.lib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import tsou.lib.R;
import tsou.lib.bean.WeatherBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;

/**
 * 天气：新接口异步回调，旧接口同步返回
 */
public class WeatherUtil {
	public interface CallBack {
		void back(WeatherJsonBean bean);
	}

	/** 固定为当地天气时用定位城市，否则（或尚未定位）用默认城市 */
	private static String city(Context context) {
		// When the fixed-weather setting is off, the located city is ignored.
		String city = TsouConfig.HOME_IS_WEATHER_FIXED ? StaticConstant.city : "";
		return HelpClass.isEmpty(city) ? context.getString(R.string.tsou_city_tianqi) : city;
	}

	/** 回调时城市已变（定位到了新城市）的旧结果不再显示 */
	public static void loadNewWeatherInfo(final Context context, final CallBack callBack) {
		// The city is captured before the request so the callback can tell whether it is still
		// current.
		final String city = city(context);
		final String url = ServersPort.getInstance().Weather_Json(city);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final WeatherJsonBean bean = new Gson().fromJson(Protocol.getInstance(context).getJsonData(url),
							WeatherJsonBean.class);
					// Incomplete results are dropped silently; the callback is not called.
					if (bean != null && bean.getWeather0() != null && bean.getCity() != null) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								// Stale results are dropped. For example, a request for the
								// default city that returns after location sets
								// StaticConstant.city no longer matches, so nothing is shown.
								if (city.equals(city(context))) {
									callBack.back(bean);
								}
							}
						});
					}
				} catch (Exception e) {
					// On any failure the callback is never called.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 同步取天气，失败时为 null */
	public static WeatherBean getWeatherJosn(String city, Context context) {
		try {
			return new Gson().fromJson(Protocol.getInstance(context).getJsonData(ServersPort.getInstance().Weather(city)),
					WeatherBean.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** 按天气文字取图标 */
	public static Drawable getWeatherImgId(String weather, Context context) {
		// Rain is tested first, so text mentioning both rain and cloud gets the rain icon. A null
		// string throws.
		String name = weather.contains("雨") ? "w_rain" : weather.contains("云") || weather.contains("阴") ? "w_cloudy" : "w_sunny";
		// The icon is looked up by name among raw resources; a missing name gives id 0, and
		// getDrawable then throws.
		return context.getResources().getDrawable(context.getResources().getIdentifier(name, "raw", context.getPackageName()));
	}
}
