package com.cynorio;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Window;
import android.widget.TabHost;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import serveur.ServeurPrix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: its own shadows of the tab classes let the framework's tab
 * code run, and each tab's activity is started as the host would start it. The app is pointed at
 * the stand-in price server on a free loopback port.
 */
@SuppressWarnings("deprecation")
public class Hote {

	private static HttpServer serveur;

	/** "gaspref", with "serveur" set to the stand-in price server. */
	static SharedPreferences prefs() throws IOException {
		if (serveur == null) serveur = ServeurPrix.demarrer(0);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gaspref", Context.MODE_PRIVATE);
		prefs.edit().putString("serveur", "http://127.0.0.1:" + serveur.getAddress().getPort() + "/getlist.php").commit();
		return prefs;
	}

	/** Runs the main looper, where the server's answers are posted, until the condition holds (10 s at most). */
	static void attendre(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Implements(TabHost.class)
	public static class OmbreTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class OmbreTabSpec {
	}

	@Implements(TabActivity.class)
	public static class OmbreTabActivity extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class OmbreLocalActivityManager {
		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(classe, intent).create().start().resume().get().getWindow();
		}
	}
}
