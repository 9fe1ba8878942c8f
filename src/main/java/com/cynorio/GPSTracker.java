/*
 * Reads the device's last known position once, when constructed, from the GPS provider or, failing
 * that, the network provider; later calls only read that snapshot. Callers must check
 * canGetLocation before getLatitude or getLongitude, which dereference the stored Location. When
 * it is false, showSettingsAlert can offer the system location settings.
 */
package com.cynorio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's position, as the enabled providers (GPS first, then network) last knew it.
 */
public class GPSTracker {

	private final Context mContext;
	private Location location;

	public GPSTracker(Context context) {
		mContext = context;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			// A disabled provider is skipped, and once a location is found the network provider is
			// not asked. getLastKnownLocation can still give null, which lets the loop go on to
			// the network provider.
			if (location == null && lm.isProviderEnabled(provider)) {
				location = lm.getLastKnownLocation(provider);
			}
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext)
		.setTitle("Localisation désactivée")
		.setMessage("Aucune position n'est connue. Voulez-vous ouvrir les paramètres de localisation ?")
		.setPositiveButton("Paramètres", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		}).setNegativeButton("Annuler", null).show();
	}
}
