/*
 * Grants the camera, opens the scanner from the settings screen and runs the preview surface
 * callbacks so the activity opens its camera. It then feeds made-up NV21 preview frames through
 * the shadow camera. A frame without a code opens no dialog. Plain text shows a dialog with that
 * text and starts nothing. An address under NetworkConstant.SERVER finishes the scanner and loads
 * that address in WebViewShow.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.SettingsTest.next;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import tsou.lib.activity.WebViewShow;
import tsou.lib.config.NetworkConstant;
import tsou.mobilecq.activity.R;
import tsou.zxing.MipcaActivityCapture;

public class ScanTest extends AppTestCase {
	@Test
	public void qrCodeTextShowsDialogAndAddressOpensPage() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		SettingsTest.openSettings().findViewById(R.id.personal_code_layout).performClick();
		MipcaActivityCapture a = (MipcaActivityCapture) startNext();
		ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) a.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// The fake surface holder does not call its callbacks itself, so surfaceCreated is called
		// by hand; this is what opens the camera and starts the preview.
		for (SurfaceHolder.Callback c : h.getCallbacks()) {
			c.surfaceCreated(h);
		}
		// The camera sits in a private field of the activity and is read by reflection.
		Camera camera = ReflectionHelpers.getField(a, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(camera).invokePreviewCallback(frame(null, size));
		// assertSame proves no new dialog appeared for the blank frame.
		assertSame(before, ShadowDialog.getLatestDialog());
		shadowOf(camera).invokePreviewCallback(frame("023-63000000", size));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("023-63000000", shadowOf(d).getMessage().toString());
		assertNull(next());
		d.dismiss();
		String url = NetworkConstant.SERVER + "Help_Page?id=801";
		shadowOf(camera).invokePreviewCallback(frame(url, size));
		assertTrue(a.isFinishing());
		WebViewShow web = (WebViewShow) startNext();
		assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.news_webview)).getLastLoadedUrl());
	}

	/** A camera preview frame (NV21: luminance, then chroma) with the QR code of text at its top left. */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		// An NV21 frame is a full-size luminance plane plus half as many chroma bytes, e.g.
		// 640x480 gives 307200 + 153600 = 460800.
		byte[] f = new byte[size.width * size.height * 3 / 2];
		// All-255 luminance makes a white image for the QR code to sit on.
		Arrays.fill(f, (byte) 255);
		if (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (m.get(x, y)) {
						// Dark modules set luminance to 0 at index y * width + x, so the preview
						// must be at least 300 pixels wide and tall; the chroma bytes are left
						// white.
						f[y * size.width + x] = 0;
					}
				}
			}
		}
		return f;
	}
}
