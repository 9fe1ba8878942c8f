// Stand-in for Google Maps (play-services-maps is not served): no map is drawn, the fragment's
// view is plain text that shows the map's centre and the title of each marker.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {

	private GoogleMap carte;
	private OnMapReadyCallback rappel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView vue = new TextView(inflater.getContext());
		carte = new GoogleMap(vue);
		if (rappel != null) rappel.onMapReady(carte);
		return vue;
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		if (carte != null) callback.onMapReady(carte); else rappel = callback;
	}
}
