// Stand-in for Google Maps (play-services-maps is not served): the stand-in map shows only the title.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private String title;

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public String getTitle() {
		return title;
	}
}
