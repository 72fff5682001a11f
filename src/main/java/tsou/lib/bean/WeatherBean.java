/*
 * Parsed result of the older weather endpoint.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 旧天气接口的数据：temp1 温度，weather 天气，cityName 城市
 */
public class WeatherBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	private String temp1, weather, cityName;

	public String getTemp1() { return temp1; }
	public String getWeather() { return weather; }
	public String getCityName() { return cityName; }
}
