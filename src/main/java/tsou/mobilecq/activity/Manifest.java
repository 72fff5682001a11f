/*
 * Holds the location-service permission name as a string constant for code to reference.
 */
package tsou.mobilecq.activity;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
