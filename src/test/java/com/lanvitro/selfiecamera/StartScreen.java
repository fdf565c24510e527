/*
 * A single Robolectric test that asserts nothing: it renders the launched camera screen into a
 * PNG, and it fails only if the launch, the drawing or the file write throws.
 */
package com.lanvitro.selfiecamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvitro.selfiecamera.activity.ActivityCamera;
import com.lanvitro.selfiecamera.standin.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): ActivityCamera launched on the stand-in device, its thumbnail rows loaded
 * and the filter list opened, and a picture of its screen written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

	@Test
	public void start() throws Exception {
		StandInDevice.install();
		ActivityCamera activity = Robolectric.buildActivity(ActivityCamera.class).setup().get();
		LinearLayout lastRow = (LinearLayout) activity.findViewById(R.id.iapframeLL);
		// The rows are filled off the main thread, and seven children in the last row (ids 69 to
		// 75) mean loading is done; runUntil gives up without failing after ten seconds.
		StandInDevice.runUntil(() -> lastRow.getChildCount() == 7);
		activity.findViewById(R.id.button_choose_filter).performClick();
		// Advances the main looper one second, so that work posted by the click, such as the
		// list's fade-in, runs before the screen is drawn.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// This path is relative to the working directory, and the target folder must already
		// exist, or FileOutputStream throws.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen picture: " + file.getAbsolutePath());
	}
}
