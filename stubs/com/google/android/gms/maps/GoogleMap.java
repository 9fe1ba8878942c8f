// Stand-in for Google Maps (play-services-maps is not served): it writes its centre and its
// markers' titles into the MapFragment's text view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

	private final TextView vue;
	private String centre = "", marqueurs = "";

	GoogleMap(TextView vue) {
		this.vue = vue;
	}

	public void moveCamera(CameraUpdate update) {
		centre = "Centre : " + update.centre.latitude + ", " + update.centre.longitude;
		vue.setText(centre + marqueurs);
	}

	public void addMarker(MarkerOptions options) {
		marqueurs += "\n" + options.getTitle();
		vue.setText(centre + marqueurs);
	}
}
