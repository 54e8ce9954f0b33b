/*
 * Feeds camera preview frames by hand to CaptureActivity through Robolectric's camera shadow. A
 * frame with no code leaves the activity running; a frame holding a QR code of an IMEI starts
 * LoginActivity with it as the RESULT extra. LoginActivity then shows that IMEI as the account and
 * switches the account type to IMEI.
 */
package com.lorverio.posonline.baidu.login.scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void aScannedImeiIsHandedToTheLoginScreen() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.surfaceview);
		// The surface callbacks are called directly, as a real surface would call them, so the
		// activity opens its camera and preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceChanged(preview.getHolder(), 0, 0, 0);
		}
		// The camera is read by reflection from the activity's field named camera.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		ShadowCamera shadowCamera = shadowOf(camera);

		// a frame with no code in it is passed over
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		shadowCamera.invokePreviewCallback(frame);
		assertFalse(capture.isFinishing());

		BitMatrix code = new QRCodeWriter().encode("358899051234567", BarcodeFormat.QR_CODE, size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luma plane is written: a dark module becomes 0 and a light one 255,
				// which is enough for a decoder that reads brightness.
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowCamera.invokePreviewCallback(frame);
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals("358899051234567", next.getStringExtra("RESULT"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals("358899051234567", ((EditText) login.findViewById(R.id.account_input)).getText().toString());
		assertEquals(login.getString(R.string.imei), ((TextView) login.findViewById(R.id.account_choose)).getText());
	}
}
