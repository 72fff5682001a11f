/*
 * Scans QR codes from the camera preview one frame at a time. The camera opens only when the
 * preview surface exists and camera permission is granted. openCamera is tried from onResume,
 * surfaceCreated and the permission result, and onPause releases the camera. Each frame comes
 * through a one-shot callback, so every failed decode re-arms it for the next frame. A web URL
 * opens in WebViewShow and ends the screen; other text shows in a dialog, and scanning resumes
 * when it is dismissed.
 */
package tsou.zxing;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.URLUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import tsou.lib.R;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.util.HelpClass;

/**
 * 扫一扫：逐帧解码摄像头预览中的二维码；网址用 WebViewShow 打开，其他文字在对话框中显示
 */
public class MipcaActivityCapture extends TsouProtocolActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private SurfaceHolder mHolder;
	private boolean hasSurface;
	private Camera camera;
	private Camera.Size mSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		// The scan title is used only when the base class supplied no title.
		if (HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText(R.string.scan);
		}
		mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		mHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 有预览界面且已获摄像头权限时打开摄像头，开始预览并取下一帧 */
	private void openCamera() {
		// Guards against opening twice, and against opening before the surface exists to show the
		// preview.
		if (camera != null || !hasSurface) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Scanning waits for the permission result, which calls openCamera again on grant.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			return;
		}
		try {
			camera = Camera.open();
			// The preview size is kept so each frame can be decoded at its true width and height.
			mSize = camera.getParameters().getPreviewSize();
			// This only rotates what is displayed; the frame data reaching the decoder stays in
			// the sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(mHolder);
			camera.setOneShotPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// Any open or setup error ends the screen with the camera-denied message.
			mToastShow.show(R.string.camera_denied);
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result, as when the request is cancelled, counts as denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			mToastShow.show(R.string.camera_denied);
			finish();
		}
	}

	/** 预览帧的亮度部分交给 zxing 解码；没有二维码时取下一帧 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		try {
			// Only the first width*height bytes are read as luminance, which is the Y plane of the
			// default NV21 preview format. The whole frame is used with no crop.
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, mSize.width, mSize.height, 0, 0, mSize.width, mSize.height, false)))).getText();
			// Only http and https texts are opened as pages.
			if (URLUtil.isNetworkUrl(text)) {
				startActivity(new Intent(this, WebViewShow.class).putExtra("ExtraWebUrl", text)
						.putExtra("ExtraTitle", getString(R.string.scan_result)));
				finish();
			} else {
				// No callback is armed while the dialog shows, so scanning pauses until it is
				// dismissed.
				new AlertDialog.Builder(this).setTitle(R.string.scan_result).setMessage(text)
						.setPositiveButton(R.string.determine, null).show()
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// The camera may have been released by onPause while the dialog
								// was open.
								if (camera != null) {
									camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
								}
							}
						});
			}
		} catch (Exception e) {
			// Failing to find or read a code is the normal case; arming the callback again moves
			// on to the next frame.
			cam.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface can appear after onResume, so opening is retried here.
		hasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared; onPause is what releases the camera.
		hasSurface = false;
	}
}
