/*
 * Shows a Google map inside this fragment's layout and, once the map is ready, places one marker
 * from the arguments and zooms to it. newInstance writes each coordinate only when it is given,
 * and showLocation reads each one back only when its key is present. A missing value therefore
 * stays null and reaches the coordinate check instead of becoming 0.
 */
package com.dalveno.generic.ui.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalveno.linnex.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.common.CommonUtils;

/**
 * A map with one marker at the LATITUDE / LONGITUDE arguments (the dest_map destination, or
 * newInstance). With SHOW_DIRECTION_AT_MAP, tapping the marker offers directions to it through the
 * map toolbar. Without a valid coordinate the map shows no marker.
 */
public class MapFragment extends Fragment {

    /**
     * Camera zoom level used when centring on the marker; larger values show a closer view.
     */
    private static final float ZOOM = 16f;

    public static MapFragment newInstance(Double latitude, Double longitude) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        if (latitude != null) args.putDouble("LATITUDE", latitude);
        if (longitude != null) args.putDouble("LONGITUDE", longitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.map_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores the existing map fragment, so a new
        // one is added only when none is found.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_attendance);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.map_attendance, mapFragment).commit();
        }
        // getMapAsync calls showLocation later with the ready map, so the arguments are read there
        // rather than here.
        mapFragment.getMapAsync(this::showLocation);
    }

    private void showLocation(GoogleMap googleMap) {
        Bundle args = getArguments();
        Double latitude = args != null && args.containsKey("LATITUDE") ? args.getDouble("LATITUDE") : null;
        Double longitude = args != null && args.containsKey("LONGITUDE") ? args.getDouble("LONGITUDE") : null;
        boolean showDirection = args != null && args.getBoolean("SHOW_DIRECTION_AT_MAP", false);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        // The toolbar is enabled only with SHOW_DIRECTION_AT_MAP. newInstance never sets that
        // flag, so it can come only from other argument bundles.
        googleMap.getUiSettings().setMapToolbarEnabled(showDirection);
        // The UI settings are applied before this return, so zoom controls appear even on a map
        // without a marker.
        if (CommonUtils.isInvalidCoordinate(latitude, longitude)) {
            return;
        }
        LatLng point = new LatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(point));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, ZOOM));
    }
}
