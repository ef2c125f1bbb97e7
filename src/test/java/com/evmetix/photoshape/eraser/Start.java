package com.evmetix.photoshape.eraser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the start command of the README. It launches the manifest's launcher activity in
 * Robolectric, the Android host here, and saves its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Frames of 100 ms, as a screen draws them, until the buttons' bounce has ended.
		for (int frame = 0; frame < 20; frame++) {
			root.draw(new Canvas(b));
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
		root.draw(new Canvas(b));
		File out = new File("target/start.png");
		FileOutputStream fos = new FileOutputStream(out);
		b.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println("Home screen saved to " + out.getAbsolutePath());
	}
}
