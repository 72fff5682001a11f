/*
 * Runs the app-wide startup and the one-shot location lookup. onCreate stores the running
 * instance, then calls the subclass hooks initConstant and initResource in that order.
 * startLocationClient reads the newest last-known fix on a background thread and geocodes it to a
 * city name. It stores that name in StaticConstant.city and calls the registered NotifyLocation on
 * the main thread.
 */
package tsou.lib.base;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import tsou.lib.config.StaticConstant;

/**
 * 框架的Application：先初始化配置，再初始化资源；提供定位
 */
public abstract class TsouApplication extends Application {
	public interface NotifyLocation {
		void knowLocation();
	}

	/**
	 * Assigned in onCreate, so getInstance returns null until the platform has created the
	 * application.
	 */
	private static TsouApplication sInstance;
	private NotifyLocation mNotifyLocation;

	public static TsouApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the two init hooks run, so subclass initialisation can already call
		// getInstance.
		sInstance = this;
		initConstant();
		initResource();
	}

	protected abstract void initConstant();

	protected abstract void initResource();

	public void setNotifyLocation(NotifyLocation notifyLocation) {
		mNotifyLocation = notifyLocation;
	}

	/**
	 * 取最后一次已知位置，经 Geocoder 得到城市后在主线程通知
	 */
	public void startLocationClient() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
					Location loc = null;
					// Only enabled providers are asked; the fix with the latest timestamp wins,
					// whichever provider gave it.
					for (String provider : lm.getProviders(true)) {
						Location l = lm.getLastKnownLocation(provider);
						if (l != null && (loc == null || l.getTime() > loc.getTime())) {
							loc = l;
						}
					}
					// With no cached fix at all, the city is left unchanged and the listener is
					// never called.
					if (loc == null) {
						return;
					}
					List<Address> list = new Geocoder(TsouApplication.this).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
					if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
						StaticConstant.city = list.get(0).getLocality();
						// Posted to the main looper because the listener usually touches views; it
						// is read at run time, so a listener set after the lookup started still
						// gets the call.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (mNotifyLocation != null) {
									mNotifyLocation.knowLocation();
								}
							}
						});
					}
				} catch (Exception e) {
					// Any failure, such as a geocoder I/O error, is only printed, and no callback
					// follows.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
