/*
 * Shows the server-rendered list for the "prix" view, the first tab of ListeActivity. onCreate
 * loads the fuel index and coordinates from "gaspref", optionally refreshes the coordinates from
 * GPS, sends them to the server and loads a banner ad. The HTML answer arrives later on the
 * response handler, which writes it into the WebView, so the page appears only after onCreate has
 * returned. Every request parameter comes from the fields set in onCreate, so getListe must run
 * after them.
 */
package com.cynorio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ListePrix extends Activity {
	
	static final int DEFAULT_TIMEOUT = 20000;
	public SharedPreferences prefs;
	/**
	 * carbu holds the fuel index chosen in MainActivity; gpsok above 0 means the live GPS position
	 * is wanted.
	 */
	public Integer gpsok,carbu; public String nomcarbu;
	public double gpslat, gpslong;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liste);

        prefs = getSharedPreferences("gaspref",Context.MODE_PRIVATE);
        gpsok = prefs.getInt("gpsok", 1);
        carbu = prefs.getInt("carbu", 0);
        if (carbu == 0) { nomcarbu="GASOIL"; }
        if (carbu == 1) { nomcarbu="SP98"; }
        if (carbu == 2) { nomcarbu="SP95"; }
        if (carbu == 3) { nomcarbu="SP95E10"; }
        if (carbu == 4) { nomcarbu="GPL"; }
        // Defaults of 45.0 and 2.0 apply when no position was ever saved.
        gpslat = prefs.getFloat("gpslat", 45.0f);
        gpslong = prefs.getFloat("gpslong", 2.0f);

        // A new fix replaces the fields and is also saved, so the next screen opened reads it; if
        // location is unavailable the stored values are used and the user is pointed to the
        // settings.
        if (gpsok>0) {	GPSTracker gps = new GPSTracker(ListePrix.this);
        if (gps.canGetLocation()){	gpslat = gps.getLatitude(); gpslong = gps.getLongitude();
        prefs.edit().putFloat("gpslat", (float) gpslat).apply();
        prefs.edit().putFloat("gpslong", (float) gpslong).apply();
        }else{	gps.showSettingsAlert();	} }

		getListe();

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	
    public void getListe(){
    	AsyncHttpClient client = new AsyncHttpClient();
    	// 5 retries, 20000 ms timeout per attempt.
    	client.setMaxRetriesAndTimeout(5, DEFAULT_TIMEOUT);
    	RequestParams params = new RequestParams();    
		params.put("lat", String.valueOf(gpslat) );
		params.put("lng", String.valueOf(gpslong) );
		params.put("c", String.valueOf(carbu) );
		// "prix" selects the server's price-sorted view; lat, lng and c carry the position and
		// fuel index read above.
		params.put("vue", "prix" );
    	client.get(prefs.getString("serveur", "https://fuelprices.example/getlist.php"),params,
    			new AsyncHttpResponseHandler() {
    		@Override
    		public void onSuccess(int statusCode, Header[] headers,
    				byte[] response) {
    			// called when response HTTP status is "200 OK" 
    			String html = new String(response);

					// Loading with the asset folder as base lets relative links in the HTML
					// resolve to the app's bundled files.
					WebView wv = (WebView) ListePrix.this.findViewById(R.id.webView);
					wv.getSettings().setLoadsImagesAutomatically(true);
					wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html",
							"utf-8", null);

    		}
    		@Override
    		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
    			// On failure a short toast is shown and the WebView is left unchanged.
    			Toast.makeText(ListePrix.this, "Problème réseau !", Toast.LENGTH_SHORT).show();

    		}
    	});
    }

}
