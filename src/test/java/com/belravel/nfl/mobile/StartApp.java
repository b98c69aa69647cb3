package com.belravel.nfl.mobile;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The start, not a test: starts the content stand-in and the launcher activity of the manifest, lets
 * its loads finish, prints what the screen shows and writes a picture of the window to target/start.png.
 * Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Activity activity = App.launch();
		System.out.println("Screen: " + activity.getClass().getName());
		for(String text : App.texts(activity))
			System.out.println("  " + text);

		View window = activity.getWindow().getDecorView();
		// The decor view has its laid-out size after setup. A zero width or height makes
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory, and target/ must already exist.
		OutputStream out = new FileOutputStream("target/start.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture of the window: target/start.png");
	}
}
