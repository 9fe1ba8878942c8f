/*
 * Robolectric tests of MainActivity: its spinners, the saving and reselection of the chosen fuel
 * and city, the rating prompt, the quit dialog, and the buttons that open the map and list screens
 * while rotating the interstitial ad. Every test starts with GPS off and city 0 saved, against the
 * local price server. demarrer creates the activity and idles the main looper, so work posted
 * during start-up has run before anything is checked.
 */
package com.cynorio;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private SharedPreferences prefs;

	@Before
	public void preferences() throws Exception {
		prefs = Hote.prefs();
		prefs.edit().putInt("gpsok", 0).putInt("gpschoixnum", 0).commit();
	}

	private MainActivity demarrer() {
		MainActivity activite = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return activite;
	}

	private static void cliquer(int bouton) {
		// getLatestAlertDialog is the dialog shown last. Idling afterwards lets the click's
		// effects, such as finish or startActivity, take place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(bouton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void demarreSurLEcranDeReglages() {
		MainActivity activite = demarrer();
		assertEquals("Le bon Prix des Carburants", activite.getActionBar().getTitle());
		Spinner carbu = activite.findViewById(R.id.spincarbu), villes = activite.findViewById(R.id.spincity);
		assertEquals(5, carbu.getCount());
		assertEquals("SP95E10", carbu.getItemAtPosition(3));
		assertEquals(activite.getResources().getStringArray(R.array.arraycity).length, villes.getCount());
		assertEquals("Lyon", villes.getItemAtPosition(2));
	}

	@Test
	public void leCarburantChoisiEstGardeEtReselectionne() {
		((Spinner) demarrer().findViewById(R.id.spincarbu)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, prefs.getInt("carbu", -1));
		// A second demarrer builds a new activity from the same preferences, so position 3 must
		// come back from the saved "carbu".
		assertEquals(3, ((Spinner) demarrer().findViewById(R.id.spincarbu)).getSelectedItemPosition());
	}

	@Test
	public void laVilleChoisieEstGardeeEtReselectionnee() {
		((Spinner) demarrer().findViewById(R.id.spincity)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing city 2 stores its index, turns GPS use off and saves that city's coordinates,
		// here 45.764 and 4.8357.
		assertEquals(2, prefs.getInt("gpschoixnum", -1));
		assertEquals(0, prefs.getInt("gpsok", -1));
		assertEquals(45.764f, prefs.getFloat("gpslat", 0), 1e-4);
		assertEquals(4.8357f, prefs.getFloat("gpslong", 0), 1e-4);

		Spinner villes = demarrer().findViewById(R.id.spincity);
		assertEquals(2, villes.getSelectedItemPosition());
		assertEquals(2, prefs.getInt("gpschoixnum", -1));
		villes.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Unlike city 2, position 1 of the city list must set gpsok back to 1.
		assertEquals(1, prefs.getInt("gpsok", -1));
	}

	@Test
	public void laNotationEstDemandeeAuDixiemeDemarrage() {
		// Starting from 8, the first start brings the count to 9 and shows no dialog. The second
		// brings it to 10, which shows the rating prompt.
		prefs.edit().putInt("nota", 8).commit();
		demarrer();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		MainActivity activite = demarrer();
		assertEquals(10, prefs.getInt("nota", 0));
		cliquer(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(activite).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The positive button opens a view intent whose "id" query parameter is the app's package.
		assertEquals("com.cynorio", store.getData().getQueryParameter("id"));
	}

	@Test
	public void retourDemandeDeQuitter() {
		MainActivity activite = demarrer();
		activite.onBackPressed();
		cliquer(AlertDialog.BUTTON_NEGATIVE);
		// The negative button leaves the activity running, and the positive one finishes it.
		assertFalse(activite.isFinishing());
		activite.onBackPressed();
		cliquer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activite.isFinishing());
	}

	@Test
	public void lesBoutonsOuvrentLesEcransEtMontrentLaPub() {
		MainActivity activite = demarrer();
		activite.findViewById(R.id.mapbut).performClick();
		assertEquals(MapsActivity.class.getName(), shadowOf(activite).getNextStartedActivity().getComponent().getClassName());
		// The private field "interstitial" is read by name, so renaming it breaks this test.
		// Clicking the list button, at most 30 times, must eventually replace the ad, and every
		// click must still start ListeActivity.
		InterstitialAd avant = ReflectionHelpers.getField(activite, "interstitial");
		for (int i = 0; i < 30 && ReflectionHelpers.getField(activite, "interstitial") == avant; i++) {
			activite.findViewById(R.id.listebut).performClick();
			assertEquals(ListeActivity.class.getName(), shadowOf(activite).getNextStartedActivity().getComponent().getClassName());
		}
		InterstitialAd apres = ReflectionHelpers.getField(activite, "interstitial");
		assertNotSame(avant, apres);
		// In the InterstitialAd stub, show() marks an ad as no longer loaded and loadAd marks it
		// loaded. So the old ad was shown and the new one was already loading.
		assertFalse(avant.isLoaded());
		assertTrue(apres.isLoaded());
	}
}
