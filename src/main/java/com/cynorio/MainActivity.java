/*
 * Serves as the settings and launch screen: two spinners save the chosen fuel type and city to the
 * "gaspref" preferences, which the map and list screens read when they start. Choosing a city
 * whose latitude is "99" turns GPS use on; any other city stores its fixed coordinates and turns
 * GPS off. A launch counter asks for a rating every tenth start, and the two buttons open the map
 * or the tabbed lists, sometimes showing an interstitial ad first. Pressing back asks for
 * confirmation before finishing.
 */
package com.cynorio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {
	
	static final int DEFAULT_TIMEOUT = 20000;
	public SharedPreferences prefs;
	/**
	 * gpsok is 1 when the live GPS position should be used and 0 when the chosen city's
	 * coordinates apply; gpschoixnum is the index of the selected city.
	 */
	public Integer gpsok,carbu; public TextView postxt;
	public double gpslat, gpslong; public Integer gpschoixnum;
	public TextView linktxt;

	/**
	 * After each show this field is replaced by a new, loading ad, so the next click uses a fresh
	 * one.
	 */
	private InterstitialAd interstitial;

	@Override
	public void onBackPressed() {
		// The dialog cannot be cancelled by touching outside; "Non" has no listener and just
		// closes it, only "Oui" finishes the activity.
		new AlertDialog.Builder(this)
		.setMessage("Voulez-vous quitter votre comparateur de stations service ?")
		.setCancelable(false)
		.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				MainActivity.this.finish();
			}
		}).setNegativeButton("Non", null).show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);
		
        findViewById(R.id.mapbut).setOnClickListener(this);
        findViewById(R.id.listebut).setOnClickListener(this);

		linktxt = (TextView) findViewById(R.id.linktxt);
		if(linktxt!=null){
			linktxt.setMovementMethod(LinkMovementMethod.getInstance());
		}

        prefs = getSharedPreferences("gaspref",Context.MODE_PRIVATE);
        // Defaults when nothing is stored: fuel index 0, GPS on, city index 1.
        carbu = prefs.getInt("carbu", 0);
		gpsok = prefs.getInt("gpsok", 1);
		gpschoixnum = prefs.getInt("gpschoixnum", 1);

		getActionBar().setTitle("Le bon Prix des Carburants");
		  
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.arraycarbu, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		Spinner sItems = (Spinner) findViewById(R.id.spincarbu);
		sItems.setAdapter(adapter);
		// The saved index restores the fuel choice; the listener saves each new position, so the
		// order of arraycarbu defines the number the list screens send as "c".
		sItems.setSelection(carbu);
		sItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
		        ((TextView) parentView.getChildAt(0)).setTextSize(22);
		        prefs.edit().putInt("carbu", pos).apply();
		    }
		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		    }
		});
		
	      Resources res = getResources();
	      // Each arraycity entry has the form "name,latitude,longitude" and is split into three
	      // parallel lists indexed by spinner position.
	      String[] liste = res.getStringArray(R.array.arraycity);
	   	  final List<String> citiz = new ArrayList<String>();
	      final List<String> latz  = new ArrayList<String>();
	      final List<String> longz  = new ArrayList<String>();

	      for (int i = 0; i < liste.length; i++) {
	    	  String[] ll = liste[i].split(",");
	    	  citiz.add(ll[0]);
	    	  latz.add(ll[1]);
	    	  longz.add(ll[2]);
	      }
	      
	      Spinner spinnerC = (Spinner) findViewById(R.id.spincity);  
	      ArrayAdapter<String> spinnerCArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, citiz); 
	      spinnerC.setAdapter(spinnerCArrayAdapter); 
	      spinnerC.setSelection(gpschoixnum);
	      spinnerC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
		        ((TextView) parentView.getChildAt(0)).setTextSize(22);
		        gpschoixnum=pos;
		        // a latitude of "99" means: use the GPS position
		        if (latz.get(gpschoixnum).equals("99")){
					gpsok=1;
				}else{
					// Coordinates are parsed as float, the same precision they are stored with.
					gpslat = Float.parseFloat(latz.get(gpschoixnum));
					gpslong = Float.parseFloat(longz.get(gpschoixnum));
					gpsok=0;
				}
		        // All four keys are rewritten on each selection; for a GPS entry gpslat and
		        // gpslong keep their previous values until a screen obtains a fix.
		        prefs.edit().putInt("gpschoixnum", gpschoixnum).apply();
				prefs.edit().putInt("gpsok", gpsok).apply();
				prefs.edit().putFloat("gpslat", (float) gpslat).apply();
				prefs.edit().putFloat("gpslong", (float) gpslong).apply();
		    }
		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		    }
		});
		
		// Unlike the list screens, a fix read here stays in the fields and is not saved.
		if (gpsok>0) {	GPSTracker gps = new GPSTracker(MainActivity.this);
		if (gps.canGetLocation()){	gpslat = gps.getLatitude(); gpslong = gps.getLongitude();
		}else{	gps.showSettingsAlert();	} }
		
		//Notation de l'Application
		Integer nota = prefs.getInt("nota", 1);
		// The counter stops at 9000. With the default of 1, the first launch stores 2, so the
		// ninth launch reaches 10 and shows the prompt, then again at 20, 30 and so on.
		if (nota<9000){
		nota++;
		prefs.edit().putInt("nota", nota).apply();
		// nota is at least 2 here, so nota%10<1 holds only for multiples of 10.
		if (nota%10<1){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Votre avis est important");
			alertDialogBuilder.setMessage("Si vous aimez cette application gratuite, merci de le faire savoir en nous donnant quelques secondes !")
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						// "Ok" opens the store page through an ACTION_VIEW intent.
						public void onClick(DialogInterface dialog, int id) {
							Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cynorio&hl=fr");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					})
					.setNegativeButton("Pas maintenant",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel(); } });
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		}//notation
	        
        // Prepare the Interstitial Ad
        interstitial = new InterstitialAd(MainActivity.this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Create ad request
        AdRequest adRequ1 = new AdRequest.Builder().build();
        // Begin loading your interstitial
        interstitial.loadAd(adRequ1);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequ2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequ2);
	}

	@Override
    public void onClick(View v) {
        Intent int1;
        // Both buttons call FaitmaPub before startActivity, so an interstitial may appear just
        // before the new screen opens.
        switch (v.getId()) {
        case (R.id.mapbut):
            int1 = new Intent(this, MapsActivity.class);
            FaitmaPub();
            startActivity(int1);
            break;
        case (R.id.listebut):
            int1 = new Intent(this, ListeActivity.class);
            FaitmaPub();
            startActivity(int1);
            break;
        default: break;
        }
    }

	/**
	 * r.nextInt(9) returns 0 to 8; values 3 to 8 pass the test, so 6 of every 9 clicks on average
	 * try to show an ad, and only if one has finished loading.
	 */
	public void FaitmaPub(){
		Random r = new Random();
		int aleat = r.nextInt(9);
		if (aleat>2){
			// Show Interstitial Ad
			if (interstitial.isLoaded()) {
				// Once shown, a new ad is created and loaded so the next click has one ready; if
				// none was loaded yet, the current one keeps loading and nothing is shown.
				interstitial.show();
				// Prepare the Interstitial Ad
				interstitial = new InterstitialAd(MainActivity.this);
				interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				// Create ad request
				AdRequest adRequest = new AdRequest.Builder().build();
				// Begin loading your interstitial
				interstitial.loadAd(adRequest);
			}
		}
	}

}
