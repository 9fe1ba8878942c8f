/*
 * Follows the path from MainActivity's map button to the markers. The intent that button starts is
 * used to build MapsActivity, and the map fragment's TextView, which shows the centre and one line
 * for each marker title, is then checked.
 */
package com.cynorio;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

	@Test
	public void laCarteMontreLesStationsAutourDeLaPosition() throws Exception {
		// GASOIL in Marseille
		SharedPreferences prefs = Hote.prefs();
		prefs.edit().putInt("carbu", 0).putInt("gpsok", 0).putInt("gpschoixnum", 3).commit();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.mapbut).performClick();
		MapsActivity carte = Robolectric.buildActivity(MapsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		TextView vue = (TextView) carte.getFragmentManager().findFragmentById(R.id.map).getView();
		// Four lines means the centre line plus three markers, so the wait ends once the server's
		// answer has been turned into markers. The centre shows float digits because the position
		// was passed through preferences as a float.
		Hote.attendre(() -> vue.getText().toString().split("\n").length == 4);
		assertEquals("Centre : 43.29650115966797, 5.369800090789795\n"
				+ "BP Prado 1.789 €/L\nLeclerc La Valentine 1.689 €/L\nTotal Vitrolles 1.729 €/L", vue.getText().toString());
	}
}
