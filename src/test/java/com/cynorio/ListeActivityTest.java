/*
 * Robolectric tests of ListeActivity's three tabs, run against the local price server that
 * Hote.prefs starts. Each test begins from the preferences set in preferences(). page waits,
 * through Hote.attendre, for the HTML the current tab's WebView was given. ordre then checks that
 * the stations appear in a given order.
 */
package com.cynorio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListeActivityTest {

	private SharedPreferences prefs;

	@Before
	public void preferences() throws Exception {
		// SP98 in Paris, chosen in the city spinner
		prefs = Hote.prefs();
		// commit, unlike apply, writes before it returns, so the activity created next in each
		// test reads these values.
		prefs.edit().putInt("carbu", 1).putInt("gpsok", 0).putFloat("gpslat", 48.8566f).putFloat("gpslong", 2.3522f).commit();
	}

	private static WebView webView(ListeActivity liste) {
		// Each tab has its own content view, so the WebView is looked up under the current tab,
		// not the whole activity.
		return liste.getTabHost().getCurrentView().findViewById(R.id.webView);
	}

	/** The HTML that the current tab shows, once the server answered. */
	private static String page(ListeActivity liste) throws InterruptedException {
		WebView wv = webView(liste);
		// The last loadDataWithBaseURL stays null until the server's answer has been handled on
		// the main looper, so this polls for it. After a tab switch it reads the new tab's
		// WebView.
		Hote.attendre(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		return shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	private static void ordre(String page, String... stations) {
		int avant = -1;
		for (String station : stations) {
			// indexOf gives the first occurrence, and each station must come after the one before.
			// A missing station gives -1 and fails. If A is found at 120 and B at 80, B fails
			// because 80 is not above 120.
			assertTrue(station + " dans " + page, page.indexOf(station) > avant);
			avant = page.indexOf(station);
		}
	}

	@Test
	public void chaqueOngletMontreLesStationsDansSonOrdre() throws Exception {
		ListeActivity liste = Robolectric.setupActivity(ListeActivity.class);
		TabWidget onglets = liste.getTabWidget();
		assertEquals(3, onglets.getTabCount());
		assertEquals("Le Plus\nRentable", ((TextView) onglets.getChildTabViewAt(2).findViewById(android.R.id.title)).getText().toString());
		assertEquals(R.drawable.tab_selector, shadowOf(onglets.getChildTabViewAt(1).getBackground()).getCreatedFromResId());

		String prix = page(liste);
		// Auchan Vélizy sells no SP98, Intermarché Meaux is too far
		assertEquals(3, prix.split("<tr>").length - 1);
		// The first tab is loaded with no tab switch. Each later tab must list the same three
		// stations in its own order.
		ordre(prix, "Leclerc Corbeil", "Total Bercy", "Esso Rivoli");
		liste.getTabHost().setCurrentTab(1);
		ordre(page(liste), "Esso Rivoli", "Total Bercy", "Leclerc Corbeil");
		liste.getTabHost().setCurrentTab(2);
		ordre(page(liste), "Total Bercy", "Leclerc Corbeil", "Esso Rivoli");
	}

	@Test
	public void uneRequeteRefuseeMontreLeToast() throws Exception {
		// ServeurPrix rejects fuel indexes above 4 with status 400. The failure must show the
		// toast and leave the WebView without any data.
		prefs.edit().putInt("carbu", 7).commit();
		ListeActivity liste = Robolectric.setupActivity(ListeActivity.class);
		Hote.attendre(() -> "Problème réseau !".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(webView(liste)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void laPositionGpsEstEnvoyeeEtGardee() throws Exception {
		prefs.edit().putInt("gpsok", 1).commit();
		Location lyon = new Location(LocationManager.GPS_PROVIDER);
		lyon.setLatitude(45.764);
		lyon.setLongitude(4.8357);
		ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// Only the GPS provider is given a fix, so the Lyon stations coming back shows the fix was
		// used instead of the saved Paris position, and then saved over it.
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, lyon);
		ordre(page(Robolectric.setupActivity(ListeActivity.class)), "Carrefour Vénissieux", "Total Part-Dieu");
		assertEquals(45.764f, prefs.getFloat("gpslat", 0), 1e-4);
		// No alert, because a location was found.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// without a provider, the saved position is used
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// Both providers off leaves GPSTracker with nothing. The Paris position is written again
		// because the first part overwrote it with Lyon.
		prefs.edit().putFloat("gpslat", 48.8566f).putFloat("gpslong", 2.3522f).commit();
		ListeActivity liste = Robolectric.setupActivity(ListeActivity.class);
		ordre(page(liste), "Leclerc Corbeil", "Total Bercy");
		assertEquals(48.8566f, prefs.getFloat("gpslat", 0), 1e-4);
		// its alert offers the location settings
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's startActivity is recorded by the application's shadow and read once the main
		// looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}
}
