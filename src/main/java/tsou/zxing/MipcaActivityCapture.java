package tsou.zxing;

import android.app.Activity;

// SKELETON: to be written
public class MipcaActivityCapture extends Activity {
}
