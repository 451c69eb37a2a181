/*
 * Reads the engagement from the launching intent, asks the map fragment for its map, then drops a
 * marker for each usable location and frames the camera around them. The engagement comes from
 * bindViews and the fragment from initExtras. onAfterInit starts the asynchronous map request, and
 * its callback, showLocations, uses both. Markers and the point list are filled together in
 * addMarker, so the camera step sees exactly the points that were drawn.
 */
package com.dalveno.generic.ui.engagement;

import android.os.Bundle;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.linnex.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows where the engagement (extra ENGAGEMENT) was checked in and checked out, one marker each.
 * A point without a valid coordinate is left out; with none the map stays empty.
 */
public class EngagementMapActivity extends ToolbarActivity {

    private EngagementDTO engagement;
    private SupportMapFragment mapFragment;

    /**
     * Draws one marker titled with the given string resource and records its point. A null
     * location, or one CommonUtils rejects as invalid, adds neither, so points only ever holds
     * markers that are on the map.
     */
    private void addMarker(GoogleMap googleMap, List<LatLng> points, LocationDTO location, int title) {
        if (location == null
                || CommonUtils.isInvalidCoordinate(location.getLatitude(), location.getLongitude())) {
            return;
        }
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        googleMap.addMarker(new MarkerOptions().position(point).title(getString(title)));
        points.add(point);
    }

    private void showLocations(GoogleMap googleMap) {
        // Either can be missing: the map callback may hand over null, and engagement stays null
        // when the intent carried no ENGAGEMENT extra. In both cases nothing is drawn.
        if (googleMap == null || engagement == null) return;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        List<LatLng> points = new ArrayList<>();
        addMarker(googleMap, points, engagement.getCheckInLocation(), R.string.engagement_check_in_location);
        addMarker(googleMap, points, engagement.getCheckOutLocation(), R.string.engagement_check_out_location);
        // With one point the camera centres on it at zoom 16. With two it fits the bounds of both
        // with 100 pixels of padding. With none the camera keeps its default position.
        if (points.size() == 1) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 16f));
        } else if (points.size() > 1) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(UiHelper.buildBounds(points), 100));
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_engagement_map);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            engagement = (EngagementDTO) extras.getSerializable("ENGAGEMENT");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_engagement);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        if (mapFragment != null) {
            mapFragment.getMapAsync(this::showLocations);
        }
    }
}
