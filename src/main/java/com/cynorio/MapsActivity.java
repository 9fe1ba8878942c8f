/*
 * Shows a map centred on the user's position, with one marker for each station the price server
 * returns for the chosen fuel. onCreate settles gpslat, gpslong and carbu from the "gaspref"
 * preferences, replacing the position with a fresh fix when GPS use is on and one is known. Only
 * then does it ask for the map. onMapReady reads those fields to move the camera and build the
 * request, so they must be set before getMapAsync is called.
 */
package com.cynorio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Map centred on the chosen position, with one marker a station that the server lists with
 * vue=carte for the chosen fuel.
 */
public class MapsActivity extends Activity implements OnMapReadyCallback {

	static final int DEFAULT_TIMEOUT = 20000;
	public SharedPreferences prefs;
	public Integer gpsok,carbu;
	public double gpslat, gpslong;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps);

        prefs = getSharedPreferences("gaspref",Context.MODE_PRIVATE);
        gpsok = prefs.getInt("gpsok", 1);
        carbu = prefs.getInt("carbu", 0);
        gpslat = prefs.getFloat("gpslat", 45.0f);
        gpslong = prefs.getFloat("gpslong", 2.0f);

        // When GPS use is on but no location is known, the alert is shown and the saved or default
        // position stays in use.
        if (gpsok>0) {	GPSTracker gps = new GPSTracker(MapsActivity.this);
        if (gps.canGetLocation()){	gpslat = gps.getLatitude(); gpslong = gps.getLongitude();
        // The fix is saved for later screens and runs, but only at float precision, so the stored
        // value can differ from the double in its last digits.
        prefs.edit().putFloat("gpslat", (float) gpslat).apply();
        prefs.edit().putFloat("gpslong", (float) gpslong).apply();
        }else{	gps.showSettingsAlert();	} }

        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
	}

	@Override
	public void onMapReady(final GoogleMap map) {
		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(gpslat, gpslong)));
    	AsyncHttpClient client = new AsyncHttpClient();
    	client.setMaxRetriesAndTimeout(5, DEFAULT_TIMEOUT);
    	RequestParams params = new RequestParams();
		params.put("lat", String.valueOf(gpslat) );
		params.put("lng", String.valueOf(gpslong) );
		params.put("c", String.valueOf(carbu) );
		params.put("vue", "carte" );
    	// The "serveur" preference, when set, replaces the default URL. The response handler's
    	// callbacks run later, after onMapReady has returned.
    	client.get(prefs.getString("serveur", "https://fuelprices.example/getlist.php"),params,
    			new AsyncHttpResponseHandler() {
    		@Override
    		public void onSuccess(int statusCode, Header[] headers,
    				byte[] response) {
    			// One line a station, "name price,lat,lng" as in arraycity.
    			for (String ligne : new String(response).split("\n")) {
    				// Only lines with exactly three comma-separated fields become markers. For
    				// example "BP Prado 1.789 €/L,43.27,5.38" gives the title "BP Prado 1.789 €/L"
    				// at (43.27, 5.38). An empty body splits to one empty line, and a name
    				// containing a comma gives more than three fields; both are skipped.
    				String[] ll = ligne.split(",");
    				if (ll.length == 3) {
    					map.addMarker(new MarkerOptions().title(ll[0])
    							.position(new LatLng(Double.parseDouble(ll[1]), Double.parseDouble(ll[2]))));
    				}
    			}
    		}
    		@Override
    		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
    			// Any failed request only shows this short toast, so the map keeps its centre and
    			// has no markers.
    			Toast.makeText(MapsActivity.this, "Problème réseau !", Toast.LENGTH_SHORT).show();
    		}
    	});
	}

}
