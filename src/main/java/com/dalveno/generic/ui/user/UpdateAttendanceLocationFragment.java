/*
 * Collects the device's current position and submits it as the user's attendance location, then
 * refreshes the saved user profile. onActivityCreated builds the view model, wires the submit
 * button and connects a GoogleApiClient. Once connected, onConnected registers fused location
 * updates that write each non-zero fix into the view model and mark the binding as having found a
 * location. Separately, the last known location is drawn on the embedded map with a single marker.
 * Submitting checks the view model's coordinates and sends them through AttendanceLocationTask;
 * after a success, onResult fetches the user through UserSelfTask and saves the reply to
 * UserPrefs, and onDestroy stops updates and disconnects the client.
 */
package com.dalveno.generic.ui.user;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.AttendanceLocationUpdateReqDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.linnex.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.UserPrefs;
import databinding.UpdateAttendanceLocationFragmentBinding;
import app.user.request.AttendanceLocationTask;
import app.user.request.UserSelfTask;
import viewmodel.UpdateAttendanceLocationViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Screen that takes the device's current position and submits it as the user's attendance
 * location. Server results arrive in onResult, and Play services connection events arrive in the
 * connection callbacks.
 */
public class UpdateAttendanceLocationFragment
  extends Fragment
  implements ResultListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

  private UpdateAttendanceLocationViewModel viewModel;
  private UpdateAttendanceLocationFragmentBinding binding;
  private Context context;
  private final String logTag = UpdateAttendanceLocationFragment.class.getSimpleName();

  private GoogleApiClient googleApiClient;
  private LocationRequest locationRequest;
  private FusedLocationProviderClient fusedLocationClient;
  private LocationCallback locationCallback;

  private SupportMapFragment mapFragment;
  /**
   * Receives one point each time a location is drawn on the map.
   */
  private List<LatLng> latLngs = new ArrayList<>();

  private void submitIfLocationValid() {
    if (!isLocationValid()) {
      return;
    }

    submitAttendanceLocation();
  }

  /**
   * Builds a high-accuracy request for a fix every 10 seconds (10 * 1000 ms, with the fastest
   * interval equal to it), then connects a fresh GoogleApiClient whose callbacks land in
   * onConnected or onConnectionFailed.
   */
  private void setupLocationClient() {
    locationRequest = LocationRequest.create();
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    locationRequest.setInterval(10 * 1000);
    locationRequest.setFastestInterval(10 * 1000);

    // Any earlier client is detached and disconnected first, so once it is replaced it can no
    // longer call back into this fragment.
    if (googleApiClient != null) {
      googleApiClient.unregisterConnectionCallbacks(this);
      googleApiClient.unregisterConnectionFailedListener(this);
      googleApiClient.disconnect();
    }
    // Needs onAttach to have run; with no context no new client is built.
    if (context != null) {
      googleApiClient =
        new GoogleApiClient.Builder(context)
          .addApi(LocationServices.API)
          .addConnectionCallbacks(this)
          .addOnConnectionFailedListener(this)
          .build();
    }
    if (googleApiClient != null) {
      googleApiClient.connect();
    }
  }


  /*************************************************************************************************
   * PRIVATE METHODS
   ***********************************************************************************************/

  private void onSubmitClicked(View view) {
    submitIfLocationValid();
  }

  /**
   * Clears earlier markers before adding one, so the map shows only the newest position; with a
   * null map nothing is drawn.
   */
  private void showLocationOnMap(@NonNull Location location, GoogleMap googleMap) {
    if (googleMap == null) {
      return;
    }
    googleMap.clear();
    googleMap.setMyLocationEnabled(true);
    latLngs.add(new LatLng(location.getLatitude(), location.getLongitude()));
    addMarkerAndZoom(googleMap, location.getLatitude(), location.getLongitude());
  }

  private void showMapAtLocation(Location location) {
    if (location == null) {
      return;
    }

    // The map loads asynchronously, so drawing happens in the callback and not at this point.
    mapFragment.getMapAsync(googleMap -> showLocationOnMap(location, googleMap));
  }

  /**
   * Returns without asking when neither fine nor coarse location is granted; otherwise the cached
   * last fix, which may be null, goes to showMapAtLocation. Only the map is updated here, not the
   * view model.
   */
  private void requestLastLocation() {
    if (
      ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
      ) !=
      PackageManager.PERMISSION_GRANTED &&
      ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_COARSE_LOCATION
      ) !=
      PackageManager.PERMISSION_GRANTED
    ) {
      return;
    }
    fusedLocationClient
      .getLastLocation()
      .addOnSuccessListener(location -> {
        showMapAtLocation(location);
      });
  }

  /**
   * Sends whatever coordinates the view model holds. The reply comes back to onResult under
   * AttendanceLocationTask.requestTag.
   */
  private void submitAttendanceLocation() {
    // Coordinates come from the view model, which the location callback in onConnected fills; the
    // description text comes from the view model's attendanceLocationInfo LiveData.
    AttendanceLocationUpdateReqDTO req = new AttendanceLocationUpdateReqDTO();
    req.setLat(viewModel.getLatitude());
    req.setLon(viewModel.getLongitude());
    req.setAttendanceLocationInfo(viewModel.getAttendanceLocationInfo().getValue());
    AttendanceLocationTask task = new AttendanceLocationTask(context, this);
    task.updateLocation(req);
  }

  /**
   * Asks for the current user's profile; the reply lands in onResult under UserSelfTask.requestTag
   * and is saved to UserPrefs.
   */
  private void fetchUserProfile() {
    UserSelfTask task = new UserSelfTask(context, this);
    task.fetchSelf();
  }

  private void addMarkerAndZoom(GoogleMap googleMap, Double latitude, Double longitude) {
    if (
      ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
      ) !=
      PackageManager.PERMISSION_GRANTED &&
      ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_COARSE_LOCATION
      ) !=
      PackageManager.PERMISSION_GRANTED
    ) {
      return;
    }
    if (googleMap == null) {
      return;
    }

    googleMap.getUiSettings().setZoomControlsEnabled(true);
    LatLng loc = new LatLng(latitude, longitude);
    googleMap.addMarker(new MarkerOptions().position(loc));
    // Zoom level 18 centres the camera closely on the marker.
    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 18.0F));
  }

  /**
   * Rejects a missing coordinate or one equal to 0.0 and shows a toast. For example, latitude 23.8
   * with longitude 0.0 fails, because a zero on either axis counts as no fix, which matches the
   * zero values the location callback skips.
   */
  private boolean isLocationValid() {
    if (
      viewModel.getLatitude() == null ||
      viewModel.getLongitude() == null ||
      CommonUtils.isEqualDouble(viewModel.getLatitude(), 0.0) ||
      CommonUtils.isEqualDouble(viewModel.getLongitude(), 0.0)
    ) {
      UiHelper.showToastRes(context, R.string.user_attendance_location_validation);
      return false;
    }
    return true;
  }

  /*************************************************************************************************
   * API
   ***********************************************************************************************/

  @Override
  public void onResult(@Nullable Result result) {
    if (result == null) {
      return;
    }
    // Requests are told apart by the result's code, compared against each task's requestTag.
    if (CommonUtils.isIntegerEqual(result.getCode(), AttendanceLocationTask.requestTag)) {
      try {
        // A Message payload marks a failed request. Throwing skips the profile refresh and the
        // success dialog, and the catch only prints the stack trace.
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        fetchUserProfile();
        // The profile is fetched again so the user saved in UserPrefs is replaced with the
        // server's current copy; the dialog navigates up when OK is pressed.
        UiHelper.showDialogNavigateUpOnOk(
          context,
          binding.getRoot(),
          R.string.dialog_title_success,
          R.string.submit_successful
        );
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (CommonUtils.isIntegerEqual(result.getCode(), UserSelfTask.requestTag)) {
      try {
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        // A payload of any other type makes this cast throw, which the catch absorbs without
        // saving anything.
        UserDTO user = (UserDTO) result.getData();
        UserPrefs.saveUser(context, user);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /*************************************************************************************************
   * LIFECYCLE
   ***********************************************************************************************/

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Order matters here. binding.setViewModel and the click listener need the view model, and
    // setupLocationClient must run so that onConnected finds locationRequest set.
    viewModel = new ViewModelProvider(this).get(UpdateAttendanceLocationViewModel.class);
    binding.setViewModel(viewModel);
    binding.submitButton.setOnClickListener(view -> onSubmitClicked(view));
    setupLocationClient();
    // Only fine permission triggers the last-location lookup here, although requestLastLocation
    // itself also accepts coarse permission.
    if (
      ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
      ) ==
      PackageManager.PERMISSION_GRANTED
    ) {
      requestLastLocation();
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Kept for permission checks, client construction and the tasks, all of which run after
    // attach.
    this.context = context;
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    // Either fine or coarse permission is enough to register for updates; with neither, no
    // callback is set up and the view model gets no coordinates from here.
    if (
      ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
      ) ==
      PackageManager.PERMISSION_GRANTED ||
      ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_COARSE_LOCATION
      ) ==
      PackageManager.PERMISSION_GRANTED
    ) {
      // Replaces the client created in onCreateView, so onDestroy removes updates from the same
      // client they were registered on.
      fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
      locationCallback =
        new LocationCallback() {
          @Override
          public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
              return;
            }
            // Each valid fix in a batch overwrites the one before, so the last wins. A batch of
            // (0.0, 90.4) followed by (23.7, 90.4) skips the first and stores the second.
            for (Location location : locationResult.getLocations()) {
              if (location == null) {
                continue;
              }
              double latitude = location.getLatitude();
              double longitude = location.getLongitude();
              // A fix with latitude or longitude equal to 0.0 is skipped, the same rule
              // isLocationValid applies before submitting.
              if (!CommonUtils.isNotEqualDouble(latitude, 0.0)) {
                continue;
              }
              if (!CommonUtils.isNotEqualDouble(longitude, 0.0)) {
                continue;
              }
              Log.d(logTag, "lat: " + latitude + ", lng: " + longitude);

              viewModel.setLatitude(latitude);
              viewModel.setLongitude(longitude);
              binding.setLocationFound(true);
            }
          }
        };
      // Updates keep arriving every 10 seconds until removeLocationUpdates runs in onCreateView or
      // onDestroy.
      fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }
  }

  @Override
  public void onConnectionSuspended(int i) {
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
  }

  @Nullable
  @Override
  public View onCreateView(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState
  ) {
    binding =
      DataBindingUtil.inflate(inflater, R.layout.update_attendance_location_fragment, container, false);
    binding.setLifecycleOwner(this);

    if (getActivity() != null) {
      ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      // requireNonNull throws if the hosting activity has no support action bar.
      Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
    }
    // The map is a child fragment of the inflated layout, so it is looked up through the child
    // fragment manager; showMapAtLocation relies on it when calling getMapAsync.
    mapFragment =
      (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_attendance);
    // If the view is recreated while this instance lives on, updates from an earlier onConnected
    // are stopped before the client is replaced.
    if (fusedLocationClient != null && locationCallback != null) {
      fusedLocationClient.removeLocationUpdates(locationCallback);
    }
    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops updates and closes the Play services connection so neither outlives the fragment.
    if (fusedLocationClient != null && locationCallback != null) {
      fusedLocationClient.removeLocationUpdates(locationCallback);
    }
    if (googleApiClient != null && googleApiClient.isConnected()) {
      googleApiClient.disconnect();
    }
  }
}
