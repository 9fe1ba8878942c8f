package com.cynorio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example, not part of the test run: the stand-in price server on a free loopback port,
 * then MainActivity launched as the host launches it, and a PNG of its screen.
 * mvn test -Dtest=Demarrage
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage {

	@Test
	public void demarrer() throws Exception {
		Hote.prefs();
		Activity activite = Robolectric.setupActivity(MainActivity.class);
		View ecran = activite.getWindow().getDecorView();
		Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
		ecran.draw(new Canvas(image));
		File png = new File("target/demarrage.png").getAbsoluteFile();
		try (FileOutputStream sortie = new FileOutputStream(png)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
		System.out.println("Écran de démarrage : " + png);
	}
}
