/*
 * Pairs the camera lifecycle with QR decoding. The camera is opened in onResume and released in
 * onPause. Preview starts only when both the camera and the surface exist, started by whichever
 * comes second: onResume or the first surfaceChanged. Each preview frame goes to a zxing
 * QRCodeReader, and the first successful read stops the callbacks, opens LoginActivity with the
 * text and finishes.
 */
package com.lorverio.posonline.baidu.login.scanning;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.login.LoginActivity;

/**
 * Scans a QR code with the camera and hands its text to LoginActivity as the String extra
 * "RESULT" (LoginActivity reads it in onCreate), then closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * True from the first surfaceChanged until surfaceDestroyed; onResume relies on it to know
	 * whether the surface is already there.
	 */
	private boolean hasSurface;
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		holder = ((SurfaceView) findViewById(R.id.surfaceview)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.back_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// When the surface has survived a pause, the preview has to start here, because the
		// first-time branch in surfaceChanged will not run again.
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The frame callback is cleared before stopping and releasing, so onPreviewFrame does
			// not run against a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		try {
			// If setting the display fails, this is only logged, and the callback and preview are
			// still started.
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			Log.e("CaptureActivity", "no preview display", e);
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// surfaceChanged can fire more than once, for example on a size change, but only the first
		// call starts the preview.
		if (!hasSurface) {
			hasSurface = true;
			if (camera != null) {
				startPreview();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** Tries to read a QR code from each preview frame (YUV, luminance plane first). */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The crop covers the whole frame from 0,0 and is not mirrored; only the first
		// width*height bytes, the luminance plane, are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return; // no code in this frame: wait for the next one
		} finally {
			// Runs on both success and failure, including the early return, so the next frame
			// starts from a clean reader.
			reader.reset();
		}
		// Stops further frames, so a second decode cannot open LoginActivity again before finish
		// takes effect.
		cam.setPreviewCallback(null);
		Intent intent = new Intent(this, LoginActivity.class);
		// CLEAR_TOP removes any activities above an existing LoginActivity in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("RESULT", result.getText());
		startActivity(intent);
		finish();
	}
}
