/*
 * Lets a signed-in user check in or check out of attendance, gated by a device location fix, an
 * optional shift choice and an optional selfie. Location comes from the fused location provider. A
 * last-known fix draws the map with the point of interest, its allowed radius and the nearest
 * distance seen, while ongoing updates mark the location as verified. A check-in or check-out
 * click saves a snapshot, opens the camera when the view model requires a photo for that type,
 * then asks for a comment and posts the attendance. Every network reply (shift list, attendance
 * list, add) comes back through onResult, which routes it by request code and refreshes the
 * buttons.
 */
package com.dalveno.generic.ui.attendance;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.linnex.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import app.core.AttendancePrefs;
import app.core.BooleanListener;
import app.core.CameraImagePicker;
import app.core.ImageCallback;
import app.core.LocationHelper;
import app.core.PrefsStore;
import app.sites.dao.DailyShiftRepository;
import databinding.AttendanceAddFragmentBinding;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.claims.DailyShiftListPresenter;
import app.attendance.AddAttendanceTask;
import app.attendance.AttendanceListTask;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.attendance2.AttendanceViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static app.enums.AttendanceType.IN;
import static app.enums.AttendanceType.OUT;
import static app.common.CommonUtils.isBooleanNotFalse;
import static app.common.CommonUtils.isEqualDouble;
import static app.common.CommonUtils.isEmptyCollectionOrNull;
import static app.common.CommonUtils.isEmptyString;
import static app.common.CommonUtils.isIntegerEqual;
import static app.common.CommonUtils.isLongEqual;
import static app.common.CommonUtils.isMatchingName;
import static app.common.CommonUtils.isNotEmptyCollection;
import static app.common.CommonUtils.isNotEqualDouble;
import static app.common.CommonUtils.normalizeText;
import static app.common.CommonUtils.sizeOrZero;

/**
 * The host activity must implement BooleanListener, since onAttach casts it. The host is told true
 * when check-in is clicked and false only after a check-out is accepted.
 */
public class AttendanceAddFragment extends Fragment implements ResultListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Holds the form state shared by all callbacks: the latitude in inDistance, the longitude in
     * outDistance, the chosen type in selectedDate, the shift, the note in filterText and the
     * attendance DTO being built.
     */
    private AttendanceViewModel viewModel;
    /**
     * Created in onCreateView, so it exists before onActivityCreated binds the view model to it.
     */
    private AttendanceAddFragmentBinding binding;

    private Context context;
    /**
     * Built in setupLocationRequest before the client connects, and read in onConnected when
     * updates are requested.
     */
    private LocationRequest locationRequest;
    private GoogleApiClient apiClient;
    private SupportMapFragment mapFragment;
    /**
     * First created in onCreateView for requestLastLocation, then replaced in onConnected by the
     * client that carries the update callback.
     */
    private FusedLocationProviderClient locationClient;
    /**
     * Exists only after onConnected; onDestroy removes it from the client.
     */
    private LocationCallback locationCallback;
    private BooleanListener listener;
    /**
     * Set when the camera is opened; onActivityResult builds one if it is still null.
     */
    private CameraImagePicker imagePicker;
    /**
     * Map points used to fit the camera. updateMap appends the device position and then the POI.
     * The code only adds to this list, so index 0 stays the first device fix.
     */
    private List<LatLng> latLngs = new ArrayList<>();

    /**
     * Receives the captured selfie. onFileDetails stores the content and its type on the
     * attendance DTO, where validateAttendance checks it and restoreAttendance carries it over.
     */
    ImageCallback imageCallback = new ImageCallback() {
        @Override
        public void onImageLoaded(Bitmap bitmap) {

        }

        @Override
        public void onFileDetails(String content, String contentType, String path) {
            viewModel.getAttendance().setSelfieImage(content);
            viewModel.getAttendance().setSelfieImageType(contentType);
        }

    };

    /**
     * Requests the user's attendance for the whole day of the view model's calendar, using its day
     * start and day end. Does nothing when submission is disabled or no user is set. The reply
     * arrives in onResult under AttendanceListTask.REQUEST_ID, which marks the list as loaded and
     * re-evaluates the buttons.
     */
    private void loadAttendanceList() {
        if (!viewModel.isSubmitAttendanceEnabled()) {
            return;
        }
        if (viewModel.getUser() == null) {
            return;
        }
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        searchCriteriaDTO.setUserId(viewModel.getUser().getId());
        searchCriteriaDTO.setFromDateTime(DateUtils.getDayStart(viewModel.getCalendar()));
        searchCriteriaDTO.setToDateTime(DateUtils.getDayEnd(viewModel.getCalendar()));
        // Without a selected shift, the search is not narrowed by shift.
        if (viewModel.getDailyShift() != null) {
            searchCriteriaDTO.setShiftId(viewModel.getDailyShift().getId());
        }
        AttendanceListTask task = new AttendanceListTask(context, this);
        task.fetchAttendanceList(searchCriteriaDTO);
    }

    /**
     * Shows a dialog with one text field. Both OK and Cancel lead to submitAttendance, but only OK
     * stores the typed note in filterText.
     */
    private void showCommentDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.common_comment);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 0, 20, 0);
        final EditText editText = new EditText(context);
        linearLayout.addView(editText);

        alertDialogBuilder.setView(linearLayout);

        // Back presses and outside taps cannot close the dialog, so every capture ends at one of
        // the two buttons and therefore at a submit attempt.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.action_dialog_ok,
                (dialog, id) -> {
                    AttendanceAddFragment.this.onCommentConfirmed(editText, dialog, id);
                });
        alertDialogBuilder.setNegativeButton(R.string.action_dialog_cancel, (dialog, id) -> {
            AttendanceAddFragment.this.onCommentCancelled(dialog, id);
        });
        alertDialogBuilder.show();
    }

    /**
     * Asks for active shifts only. The reply goes to onResult under
     * DailyShiftListPresenter.requestTag, which stores the shifts and rebuilds the spinner.
     */
    private void fetchDailyShifts() {
        DailyShiftListPresenter presenter = new DailyShiftListPresenter(context, this);
        presenter.setActiveOnly(true);
        presenter.loadDailyShifts();
    }

    /**
     * Copies the latitude (inDistance), longitude (outDistance), type, shift and note onto the DTO
     * right before sending, so values refilled by restoreAttendance are included. The reply
     * arrives under AddAttendanceTask.REQUEST_ID.
     */
    private void postAttendance() {
        viewModel.getAttendance().setLatitude(viewModel.getInDistance());
        viewModel.getAttendance().setLongitude(viewModel.getOutDistance());
        viewModel.getAttendance().setAttendanceType(viewModel.getSelectedDate());
        viewModel.getAttendance().setShift(viewModel.getDailyShift());
        viewModel.getAttendance().setNote(viewModel.getFilterText());
        AddAttendanceTask task = new AddAttendanceTask(context, this);
        task.addAttendance(viewModel.getAttendance());
    }

    /**
     * Needs fine or coarse location permission. Moves the camera to latLngs[0], the device fix, at
     * zoom 15, but only while the nearest distance is within maxDistance. For example, with
     * maxDistance 100, a currentDistance of 80 zooms in; a currentDistance of 120 returns here,
     * and updateMap then fits all points instead.
     */
    private void zoomToLocation(GoogleMap map, Double latitude, Double longitude) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.getUiSettings().setZoomControlsEnabled(true);
        // While currentDistance is still the -1 sentinel, this test passes and the camera zooms.
        // latLngs is never empty here, because updateMap, the only caller, appends before calling.
        // maxDistance is truncated by intValue, so 100.9 compares as 100.
        if (viewModel.getCurrentDistance() > viewModel.getMaxDistance().intValue() || latLngs.get(0) == null) {
            return;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs.get(0), 15f));
    }

    /**
     * Final step for both comment buttons. It refills missing values from saved data, then
     * validates, and posts only when validation passes. A failure shows a toast and leaves the
     * user on this screen.
     */
    private void submitAttendance() {
        restoreAttendance();
        if (validateAttendance()) {
            postAttendance();
        }
    }

    /**
     * First rejects when the latitude or longitude is null or zero. Then rejects when the selected
     * type needs a selfie and none is stored: IN needs one when imageRequiredIn is set, OUT when
     * imageRequiredOut is set. Example: OUT with imageRequiredOut true and an empty selfie shows
     * the image toast and returns false.
     */
    private boolean validateAttendance() {
        // inDistance and outDistance value check
        if (viewModel.getInDistance() == null || viewModel.getOutDistance() == null || isEqualDouble(viewModel.getInDistance(), 0d) || isEqualDouble(viewModel.getOutDistance(), 0d)) {
            UiHelper.showToastRes(context, R.string.user_attendance_location_validation);
            return false;
        }
        // image check
        String attendanceType = viewModel.getSelectedDate();
        boolean isImageRequiredIn = viewModel.isImageRequiredIn();
        boolean isImageRequiredOut = viewModel.isImageRequiredOut();
        String imageString = viewModel.getAttendance().getSelfieImage();
        if (((isMatchingName(viewModel.getSelectedDate(), IN.name()) && viewModel.isImageRequiredIn())
                || (isMatchingName(viewModel.getSelectedDate(), OUT.name()) && viewModel.isImageRequiredOut()))
                && isEmptyString(viewModel.getAttendance().getSelfieImage())) {
            UiHelper.showToastRes(context, R.string.user_attendance_image_validation);
            return false;
        }
        return true;
    }

    /**
     * Uses the same rule as validateAttendance to decide whether the camera opens first. After a
     * capture, onActivityResult shows the comment dialog; otherwise the dialog opens directly.
     */
    private void startAttendance() {
        if ((isMatchingName(viewModel.getSelectedDate(), IN.name()) && viewModel.isImageRequiredIn())
                || (isMatchingName(viewModel.getSelectedDate(), OUT.name()) && viewModel.isImageRequiredOut())) {
            openCamera();
        } else {
            showCommentDialog();
        }
    }

    private void openCamera() {
        imagePicker = new CameraImagePicker(context, this, imageCallback);
        imagePicker.openCamera();
    }

    /**
     * Records the chosen type, copies the current location and shift into the DTO, and saves a
     * JSON snapshot through AttendancePrefs before the camera or dialog takes over.
     */
    private void prepareAttendance(String selectedDate) {
        viewModel.setSelectedDate(selectedDate);
        viewModel.getAttendance().setLatitude(viewModel.getInDistance());
        viewModel.getAttendance().setLongitude(viewModel.getOutDistance());
        viewModel.getAttendance().setAttendanceType(viewModel.getSelectedDate());
        viewModel.getAttendance().setShift(viewModel.getDailyShift());
        // store current attendance status in preference
        Gson gson = new Gson();
        AttendancePrefs.saveLastAttendance(context, gson.toJson(viewModel.getAttendance()));
        startAttendance();
    }

    /**
     * Returns true when there is no POI or its coordinates fail isInvalidCoordinate. updateMap
     * then skips the distance, marker and circle.
     */
    private boolean isPoiInvalid() {
        if (viewModel.getPoi() == null) {
            return true;
        }

        return CommonUtils.isInvalidCoordinate(viewModel.getPoi().getLat(), viewModel.getPoi().getLon());
    }

    /**
     * Asks for high-accuracy updates every 10 seconds (10 * 1000 ms), and no faster. The API
     * client is built only when a context exists. Connecting leads to onConnected on success or
     * onConnectionFailed on failure, and the latter has an empty body.
     */
    private void setupLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(10 * 1000);

        if (context != null) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialize view model
        viewModel = new ViewModelProvider(this).get(AttendanceViewModel.class);
        binding.setViewModel(viewModel);

        // -1 means no distance measured yet. updateMap replaces it with the first measured
        // distance and hides the distance row while it stays -1.
        viewModel.setCurrentDistance(-1d);

        setupLocationRequest();
        // Only fine permission is checked here; requestLastLocation repeats the check and accepts
        // either fine or coarse.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            requestLastLocation();
        }

        // The view model is scoped to this fragment through ViewModelProvider, so shifts it
        // already holds are reused instead of fetched again.
        if (isEmptyCollectionOrNull(viewModel.getDailyShifts())) {
            fetchDailyShifts();
        }

        setupShiftSpinner();

        updateSubmitButtons();

        loadAttendanceList();

        binding.btnCheckIn.setOnClickListener(this::onCheckInClick);
        binding.btnCheckOut.setOnClickListener(this::onCheckOutClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 901 with RESULT_OK continues: the saved image is loaded and the
        // comment dialog is shown. Any other result ends the flow without a submit.
        if (requestCode == 901 && resultCode == AppCompatActivity.RESULT_OK) {

            // When this instance has no picker, one is built with the same imageCallback before
            // the saved image is loaded.
            if(imagePicker == null){
                imagePicker = new CameraImagePicker(context, imageCallback);
            }

            imagePicker.loadSavedImage();
            showCommentDialog();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.listener = (BooleanListener) context;
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();

                        // A coordinate of exactly 0 is treated as no fix; for example, (0.0, 12.5)
                        // is skipped.
                        if (isNotEqualDouble(latitude, 0d) && isNotEqualDouble(longitude, 0d)) {
                            viewModel.setInDistance(latitude);
                            viewModel.setOutDistance(longitude);
                            binding.setLocationFound(true);
                            viewModel.setLocationVerified(true);
                            updateSubmitButtons();
                        }
                    }
                }
            }
        };
        locationClient.requestLocationUpdates(locationRequest, locationCallback, null /* Looper */);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.attendance_add_fragment, container, false);
        // Setting the lifecycle owner lets LiveData used by the layout update the views.
        binding.setLifecycleOwner(this);

        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_attendance);
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        AlarmManager manager = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);


        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback exists only once the location client connected (onConnected).
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        // Disconnects only a client that is still connected.
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            viewModel.setInDistance(location.getLatitude());
            viewModel.setOutDistance(location.getLongitude());
            LocationHelper.handleLocation(location);
            // Validate location value
            if (viewModel.getInDistance() != null &&
                    viewModel.getOutDistance() != null &&
                    isNotEqualDouble(viewModel.getInDistance(), 0d) &&
                    isNotEqualDouble(viewModel.getOutDistance(), 0d)) {
                // enable submit button
                viewModel.setLocationVerified(true);
                updateSubmitButtons();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host is told true before the IN flow starts, whereas check-out tells the host nothing
     * here. false is sent only after an OUT is accepted in onResult.
     */
    private void onCheckInClick(View view) {
        listener.onToggled(true);
        prepareAttendance(IN.name());
    }

    private void onCheckOutClick(View view) {
        prepareAttendance(OUT.name());
    }

    /**
     * Clears the map, turns on the my-location layer and appends the device point. With a valid
     * POI, it computes the haversine distance to the POI, appends the POI, and keeps the smallest
     * distance seen. It then shows that distance and zooms, and draws a marker and a circle of
     * radius maxDistance. Afterwards it sets the distance row's visibility and the text color, and
     * fits the camera when the device is outside the radius.
     */
    private void updateMap(Location location, GoogleMap googleMap) {
        if (googleMap != null) {
            googleMap.clear();
            googleMap.setMyLocationEnabled(true);
            latLngs.add(new LatLng(location.getLatitude(), location.getLongitude()));
            Double distance;

            if (!isPoiInvalid()) {
                distance = CommonUtils.haversineDistance(location.getLatitude(), viewModel.getPoi().getLat(), location.getLongitude(), viewModel.getPoi().getLon());
                latLngs.add(new LatLng(viewModel.getPoi().getLat(), viewModel.getPoi().getLon()));
                if (distance != null) {
                    // Worked example: starting at -1, a distance of 250 is stored as 250; a later
                    // 180 replaces it; a later 300 leaves 180. The row therefore shows the nearest
                    // distance seen.
                    if (viewModel.getCurrentDistance() == -1d) {
                        viewModel.setCurrentDistance(distance);
                    }
                    if (viewModel.getCurrentDistance() != null && viewModel.getCurrentDistance() > distance) {
                        viewModel.setCurrentDistance(distance);
                    }
                }
                binding.tvDistance.setText(String.format(getResources().getString(R.string.attendance_distance_meter), viewModel.getCurrentDistance()));

                zoomToLocation(googleMap, viewModel.getPoi().getLat(), viewModel.getPoi().getLon());

                // adding marker on map point
                LatLng latLng = new LatLng(viewModel.getPoi().getLat(), viewModel.getPoi().getLon());
                googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("Attendance Location")
                        .icon(BitmapDescriptorFactory.defaultMarker()));

                // adding circle at map point
                CircleOptions circle = new CircleOptions();
                circle.center(latLng);
                // CircleOptions.radius is in meters; maxDistance is truncated to an int first.
                circle.radius(viewModel.getMaxDistance().intValue());
                circle.strokeColor(Color.BLACK);
                circle.fillColor(0x30ff0000);
                circle.strokeWidth(2);
                googleMap.addCircle(circle);
            } else {
                zoomToLocation(googleMap, location.getLatitude(), location.getLongitude());
            }

            // With an invalid POI, currentDistance stays at -1, so the row stays hidden.
            if (viewModel.getCurrentDistance() == null || viewModel.getCurrentDistance() == -1d) {
                binding.layoutDistance.setVisibility(View.GONE);

            } else {
                binding.layoutDistance.setVisibility(View.VISIBLE);
            }

            // -1 never exceeds a non-negative maximum, so without a distance the text stays green.
            // Example: 150 against a maximum of 100 turns the text red and fits the camera to all
            // latLngs with 8 px padding.
            if (viewModel.getCurrentDistance() > viewModel.getMaxDistance().intValue()) {
                binding.tvDistance.setTextColor(Color.RED);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(UiHelper.buildBounds(latLngs), 8));
            } else {
                binding.tvDistance.setTextColor(Color.GREEN);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void loadMap(Location location) {
        if (location != null) {
            mapFragment.getMapAsync(googleMap -> updateMap(location, googleMap));
        }
    }

    /**
     * Stores the normalized text as the note that postAttendance sends, then submits.
     */
    private void onCommentConfirmed(EditText editText, DialogInterface dialog, int id) {
        viewModel.setFilterText(normalizeText(editText.getText().toString()));
        submitAttendance();
    }

    private void onCommentCancelled(DialogInterface dialog, int id) {
        submitAttendance();
    }

    /**
     * Both buttons stay disabled until the location is verified and the attendance list has
     * loaded. Approved entries are then scanned for IN and OUT. An entry's shift id must match the
     * selected shift when both exist; otherwise the type alone counts. With no IN and no OUT,
     * check-in is enabled. With IN but no OUT, check-out is enabled. In every other case both stay
     * off. Either button also requires a chosen shift, unless no shifts exist.
     */
    private void updateSubmitButtons() {
        // enable buttons
        boolean inEnabled = false, outEnabled = false;
        boolean shiftSelected = false;
        if (viewModel.isLocationVerified() && viewModel.isAttendanceSubmitted()) {
            boolean isInList = false, isOutList = false;
            if (isNotEmptyCollection(viewModel.getAttendanceList().getValue())) {
                for (UserAttendanceDTO attendance : viewModel.getAttendanceList().getValue()) {
                    // Entries that fail isBooleanNotFalse on their approval flag are ignored.
                    if (attendance != null && isBooleanNotFalse(attendance.getIsApproved())) {
                        if (attendance.getShift() != null && viewModel.getDailyShift() != null) {
                            if (isMatchingName(IN.getName(), attendance.getAttendanceType()) && isLongEqual(attendance.getShift().getId(), viewModel.getDailyShift().getId())) {
                                isInList = true;
                            } else if (isMatchingName(OUT.getName(), attendance.getAttendanceType()) && isLongEqual(attendance.getShift().getId(), viewModel.getDailyShift().getId())) {
                                isOutList = true;
                            }
                        } else {
                            if (isMatchingName(IN.getName(), attendance.getAttendanceType())) {
                                isInList = true;
                            } else if (isMatchingName(OUT.getName(), attendance.getAttendanceType())) {
                                isOutList = true;
                            }
                        }
                    }
                }
            }

            // Example: an approved IN for shift 5 with shift 5 selected gives isInList true and
            // isOutList false, so only check-out is enabled. When an OUT entry is present, neither
            // branch matches and both buttons stay false.
            if (!isInList && !isOutList) {
                inEnabled = true;
                outEnabled = false;
            } else if (isInList && !isOutList) {
                inEnabled = false;
                outEnabled = true;
            }
            shiftSelected = viewModel.getDailyShift() != null || isEmptyCollectionOrNull(viewModel.getDailyShifts());
        }
        // enable/disable buttons
        binding.btnCheckIn.setEnabled(inEnabled && shiftSelected);
        binding.btnCheckOut.setEnabled(outEnabled && shiftSelected);

        // disabled color
        if (inEnabled) {
            binding.btnCheckIn.getBackground().setColorFilter(null);
        } else {
            binding.btnCheckIn.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }
        if (outEnabled) {
            binding.btnCheckOut.getBackground().setColorFilter(null);
        } else {
            binding.btnCheckOut.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }
    }


    @SuppressLint("MissingPermission")
    private void requestLastLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationClient.getLastLocation().addOnSuccessListener(location -> loadMap(location));
    }

    /**
     * Replaces a null list with an empty one. With no shifts, it hides the shift row and loads the
     * list if submission is enabled. Otherwise it records the count and preselects a sole shift.
     * It then puts a null placeholder, labeled attendance_shift_select, at index 0, so spinner
     * positions equal list indices. It runs from onActivityCreated and again after the shift
     * fetch.
     */
    private void setupShiftSpinner() {
        if (viewModel.getDailyShifts() == null) {
            viewModel.setDailyShifts(new ArrayList<>());
        }

        if (isEmptyCollectionOrNull(viewModel.getDailyShifts())) {
            UiHelper.setVisibleOrGone(binding.layoutShift, false);
            if (viewModel.isSubmitAttendanceEnabled()) {
                loadAttendanceList();
            }
            return;
        }
        binding.setShiftCount(sizeOrZero(viewModel.getDailyShifts()));
        // select first item if only one shift
        if (sizeOrZero(viewModel.getDailyShifts()) == 1) {
            viewModel.setDailyShift(viewModel.getDailyShifts().get(0));
        }

        List<String> shiftNames = new ArrayList<>();
        // The list is non-empty here, so only the first element decides. For example, [A, B]
        // becomes [null, A, B], and a later call on the same list adds no second placeholder.
        if (viewModel.getDailyShifts().isEmpty() || viewModel.getDailyShifts().get(0) != null) {
            viewModel.getDailyShifts().add(0, null);
        }

        for (DailyShiftDTO dailyShiftDTO : viewModel.getDailyShifts()) {
            shiftNames.add(dailyShiftDTO == null ? getResources().getString(R.string.attendance_shift_select) : dailyShiftDTO.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, shiftNames);
        binding.spinnerShift.setAdapter(adapter);
        // A size of 2 means the placeholder plus exactly one real shift, which is then shown
        // selected.
        if (viewModel.getDailyShifts().size() == 2) {
            binding.spinnerShift.setSelection(1);
        } else {
            binding.spinnerShift.setSelection(0);
        }
        binding.spinnerShift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives a null shift, which disables both buttons when shifts exist.
                // Clearing the list and the loaded flag keeps the buttons disabled until the new
                // shift's list arrives. Position 0 triggers no reload.
                viewModel.setDailyShift(viewModel.getDailyShifts().get(position));
                viewModel.postAttendanceList(null);
                viewModel.setAttendanceSubmitted(false);
                updateSubmitButtons();
                if (position != 0 && viewModel.isSubmitAttendanceEnabled()) {
                    loadAttendanceList();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * When the latitude or longitude is null or zero, or the type or shift is missing, the DTO is
     * replaced by JSON from PrefsStore. The replacement keeps this session's selfie fields, then
     * copies the latitude, longitude, type and shift back into the view model. When nothing is
     * saved, Gson returns null and setSelfieImage throws. The exception is caught before anything
     * is assigned, so the state stays unchanged.
     */
    public void restoreAttendance() {
        // inDistance and outDistance value check
        if (viewModel.getInDistance() == null || viewModel.getOutDistance() == null || isEqualDouble(viewModel.getInDistance(), 0d) || isEqualDouble(viewModel.getOutDistance(), 0d) || viewModel.getSelectedDate() == null || viewModel.getDailyShift() == null) {
            // restore saved data from preference, if any
            String savedJson = PrefsStore.getCurrentAttendanceData(context);
            try {
                Gson gson = new Gson();
                UserAttendanceDTO attendanceDTO = gson.fromJson(savedJson, UserAttendanceDTO.class);
                attendanceDTO.setSelfieImage(viewModel.getAttendance().getSelfieImage());
                attendanceDTO.setSelfieImageType(viewModel.getAttendance().getSelfieImageType());
                viewModel.setAttendance(attendanceDTO);
                viewModel.setInDistance(viewModel.getAttendance().getLatitude());
                viewModel.setOutDistance(viewModel.getAttendance().getLongitude());
                viewModel.setSelectedDate(viewModel.getAttendance().getAttendanceType());
                viewModel.setDailyShift(viewModel.getAttendance().getShift());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        if (isIntegerEqual(result.getCode(), AddAttendanceTask.REQUEST_ID)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // The shift name comes from the spinner's current item and is null when there is
                // none.
                DailyShiftDTO dailyShiftDTO = UiHelper.getSelectedItem(binding.spinnerShift, viewModel.getDailyShifts());
                String shiftName = dailyShiftDTO != null ? dailyShiftDTO.getName() : null;
                Long attendanceTime = null;
                // A BaseResponse reply supplies a server timestamp. When there is none, or parsing
                // yields null, the device clock is used instead.
                if (result.getData() instanceof BaseResponse) {
                    BaseResponse response = (BaseResponse) result.getData();
                    attendanceTime = response != null ? DateUtils.parseTimestamp(response.getTimestamp()) : null;
                }

                if (attendanceTime == null) {
                    attendanceTime = System.currentTimeMillis();
                }
                AttendancePrefs.saveAttendance(context, attendanceTime,
                        viewModel.getSelectedDate(), shiftName, null);
                AttendancePrefs.saveAttendanceEntry(context, attendanceTime, viewModel.getSelectedDate());
                if (isMatchingName(viewModel.getSelectedDate(), OUT.name())) {
                    listener.onToggled(false);
                }
                UiHelper.showDialogNavigateUpOnOk(context, binding.getRoot(), R.string.dialog_title_success,
                        R.string.user_attendance_submit_successful);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isIntegerEqual(result.getCode(), AttendanceListTask.REQUEST_ID)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // setAttendanceSubmitted(true) runs only after the cast and sort succeed, so a
                // failed reply keeps the buttons disabled.
                viewModel.sortAttendanceList((List<UserAttendanceDTO>) result.getData());

                viewModel.setAttendanceSubmitted(true);
                updateSubmitButtons();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isIntegerEqual(result.getCode(), DailyShiftListPresenter.requestTag)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<DailyShiftDTO> dtos = (List<DailyShiftDTO>) result.getData();
                DailyShiftRepository repository = new DailyShiftRepository(context);
                // The shifts are stored before setupShiftSpinner puts the null placeholder at
                // index 0 of the view model's list.
                repository.deleteAll();
                repository.insertAll(dtos);
                viewModel.setDailyShifts(dtos);
                setupShiftSpinner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
