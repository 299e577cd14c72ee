/*
 * A runner, not a check. Under Robolectric's native graphics it starts QuranActivity with no
 * intent, as the launcher does, draws its decor view into an ARGB bitmap and writes that bitmap as
 * a PNG. The page property is stored as the last page read before the activity starts, so the
 * reader opens on that page. If the image property is given, that file is first copied over the
 * page's image file.
 */
package com.torrador.quran.v3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.ui.activities.QuranActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app the way the launcher does and saves a picture of its window in
 * target/screenshot.png. -Dpage=N opens page N (as the last page read); -Dimage=FILE.png is the
 * user's image of that page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		int page = Integer.getInteger("page", 1);
		String image = System.getProperty("image");
		if (image != null) {
			// buildPagesIndexes(page)[0] gives the name that page's image file has, so the copy
			// lands where the reader reads it.
			File pageFile = new File(Constants.getSdCardPagesPath() + Constants.buildPagesIndexes(page)[0] + ".png");
			pageFile.getParentFile().mkdirs();
			Files.copy(new File(image).toPath(), pageFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("last_PAGE_INDEX", page).commit();
		QuranActivity activity = Robolectric.buildActivity(QuranActivity.class).setup().get();
		// Lets the posted layout finish so the decor view has a size; createBitmap throws on a
		// width or height of zero.
		ShadowLooper.idleMainLooper();
		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
