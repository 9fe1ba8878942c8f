// Stand-in for Google Maps (play-services-maps is not served): a move to a new centre.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng centre;

	CameraUpdate(LatLng centre) {
		this.centre = centre;
	}
}
