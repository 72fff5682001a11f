/*
 * Parsed result of the weather JSON endpoint, with nested objects for the day's weather and the
 * city.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 天气接口的数据：weather0 当天天气，city 城市
 */
public class WeatherJsonBean extends TsouBean {
	private static final long serialVersionUID = 1L;
	private Weather0 weather0;
	private City city;

	public Weather0 getWeather0() { return weather0; }
	public City getCity() { return city; }

	/**
	 * Nested static classes match the nested JSON objects, so Gson can build them without an outer
	 * instance.
	 */
	public static class Weather0 {
		private String temperature, logo;

		public String getTemperature() { return temperature; }
		public String getLogo() { return logo; }
	}

	public static class City {
		private String city;

		public String getCity() { return city; }
	}
}
