/*
 * Records the outcome of a visit that was checked in earlier, and sends it as an engagement tied
 * to that check-in. The check-in is a comma-separated record stored under "PREF_ENGAGEMENT". The
 * screen reads it for the visit's start time, its location, a key and the engagement time. Fused
 * location updates keep latitude and longitude current, and these become the check-out point.
 * Submitting validates the form, then either uploads each pending field file, then the audio, then
 * posts through a presenter and clears the record in onResult. Or, when the SAVE_ENGAGEMENT
 * setting is on, it stores the engagement locally and schedules a periodic worker that needs a
 * network.
 */
package com.dalveno.generic.ui.visit;

import androidx.work.Constraints;
import androidx.work.WorkManager;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.dto.VisitFieldDTO;
import com.dalveno.generic.dto.VisitImageDTO;
import com.dalveno.generic.workmanager.VisitWorker;
import com.dalveno.linnex.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.PrefsHelper;
import app.common.UiHelper;
import app.core.CameraImagePicker;
import app.core.FilePicker;
import app.core.ImageCallback;
import app.core.PrefsStore;
import app.core.SettingsPrefs;
import app.core.SingleFileListener;
import app.core.UserPrefs;
import databinding.BooleanInputLayoutBinding;
import app.dashboard2.FileLayoutBinding;
import app.dashboard2.ImageAddLayoutBinding;
import databinding.TextInputLayoutBinding;
import app.engagement2.AddEngagement;
import app.invoice.upload.InvoiceFileUploadPresenter;
import app.mapper.ProjectMapper;
import app.mapper.VisitStatusMapper;
import app.mapper.VisitTypeFieldMapper;
import app.mapper.VisitTypeMapper;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.sites.dao.LocationServiceStarter;
import app.sites.dao.SyncManager;
import app.visit2.EngagementSelection;
import app.visit2.VisitViewModel;

import engagement.EngagementAddPresenter;

import menu.ContactInfo;
import menu.CustomerInfo;
import menu.ImageItem;

import app.constant.FieldType;
import app.enums.SettingKey;
import app.enums.VisitType;

import app.customer.CustomerEngagementAdd;

import entity.ProductEntity;
import app.model.Site;
import app.model.VisitStatusModel;
import app.model.VisitTypeFieldModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own Play Services connection callback and location listener, and as the
 * ResultListener for all three engagement presenters, so onResult tells their replies apart by
 * request code.
 */
public class VisitAddActivity extends ToolbarActivity
    implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        ResultListener {

  /**
   * Request code passed to startResolutionForResult when the location-settings check needs the
   * user to change a setting.
   */
  private static final int REQUEST_CHECK_SETTINGS = 104;
  private GoogleApiClient googleApiClient;
  private LocationRequest locationRequest;

  private LinearLayout fieldLayout;
  private Button submitButton;
  private Button nothingToSubmitButton;
  private Spinner visitTypeSpinner;
  private Spinner visitStatusSpinner;
  private EditText descriptionEditText;
  private String visitFor;
  private DistributorDTO distributor;
  private CustomerDTO customer;
  private Site site;

  /**
   * Latest fix from onLocationChanged. It stays 0.0 until a first update arrives, for example when
   * neither location permission is granted.
   */
  private Double latitude = 0.0;
  private Double longitude = 0.0;
  /**
   * Snapshot of latitude and longitude taken each time a visit or engagement is built, so both
   * DTOs carry the same check-out point.
   */
  private double checkOutLatitude;
  private double checkOutLongitude;
  /**
   * Reused across repeated buildVisitDTO calls; only its coordinates are overwritten.
   */
  private LocationDTO checkOutLocation;
  private VisitViewModel viewModel;
  private CameraImagePicker imagePicker;
  private FilePicker filePicker;

  private boolean summaryRequired;
  private boolean saveEngagement;

  private final List<VisitImageDTO> imageList = new ArrayList<>();

  private final List<ImageView> imageViews = new ArrayList<>();

  /**
   * Guards checkLocationSettings so that only one settings check or resolution dialog is pending
   * at a time.
   */
  private boolean locationRequested = false;

  String preferenceKey = "";

  /**
   * Number of entries in the visit-type spinner, placeholder included; hasVisitContent reads it.
   */
  private int visitFieldCount = 0;
  /**
   * Null until uploadAudioFile runs. It then holds the stored file path, "" when that file is
   * gone, or the server id after a successful upload. submitVisit sends whichever value it holds.
   */
  String audioPath = null;
  /**
   * Once set by the nothing-to-submit button it stays true, and buildEngagementDTO then leaves
   * visitInfo null.
   */
  private boolean nothingToSubmit = false;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Each request code goes to the picker that started it, and only on RESULT_OK. 901 reloads the
    // saved camera image, 902 passes the gallery intent on, and 951 passes the file result to
    // filePicker.
    if (requestCode == 901) {
      if (resultCode == RESULT_OK) {
        if (imagePicker != null) {
          imagePicker.loadSavedImage();
        }
      }
    } else if (requestCode == 902) {
      if (resultCode == RESULT_OK && data != null) {
        if (imagePicker != null) {
          imagePicker.onGalleryResult(data);
        }
      }
    } else if (requestCode == 951) {
      if (resultCode == RESULT_OK) {
        if (filePicker != null) {
          filePicker.handleResult(data);
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back only shows a warning and does not call super, so the screen stays open until the user
    // leaves some other way.
    this.showTitledMessage(R.string.dialog_title_warning, getResources().getString(R.string.visit_add_exit_confirm));
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {

    // Either fine or coarse permission is enough. Without both, no updates are requested and the
    // coordinates stay at 0.0.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
      LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
  }

  @Override
  public void onConnectionSuspended(int i) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing check-in record means no visit was started. The dialog's OK handler,
    // onStartAlertOk, closes the screen with a flag instead of letting the form be filled.
    List<String> values = getSavedEngagementParts();
    if (CommonUtils.isEmptyCollectionOrNull(values)) {
      showTitledMessageWithListener(
          R.string.dialog_title_error,
          R.string.visit_start_first_validation,
          this::onStartAlertOk);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the updates that onConnected asked for, since they write into this screen.
    if (googleApiClient != null && googleApiClient.isConnected()) {
      LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
      googleApiClient.disconnect();
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    // Guards against a null location; the previous coordinates are then kept.
    try {
      latitude = location.getLatitude();
      longitude = location.getLongitude();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Focus coming back, for example after the resolution dialog closes, clears the guard so the
    // settings are checked again. A check that ended in SUCCESS has already cleared it, so each
    // focus change starts a new check.
    if (hasFocus && locationRequested) {
      locationRequested = false;
    }
    checkLocationSettings();
  }

  private void checkLocationSettings() {
    if (locationRequested) return;
    locationRequested = true;
    LocationSettingsRequest.Builder builder =
        new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
    // Shows the settings dialog without a "never" option when a resolution is possible.
    builder.setAlwaysShow(true);
    PendingResult<LocationSettingsResult> result =
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
    result.setResultCallback(
        new ResultCallback<LocationSettingsResult>() {
          @Override
          public void onResult(@NonNull LocationSettingsResult result) {
            Status status = result.getStatus();
            // Any status other than RESOLUTION_REQUIRED or SUCCESS leaves locationRequested true,
            // so no further check runs until focus is regained.
            switch (status.getStatusCode()) {
              case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                  // If the intent cannot be sent, the exception is only printed and the guard
                  // stays set.
                  status.startResolutionForResult(VisitAddActivity.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                  e.printStackTrace();
                }
                break;
              case LocationSettingsStatusCodes.SUCCESS:
                locationRequested = false;
                break;
            }
          }
        });
  }

  @Override
  public void onResult(Result result) {
    // Each branch treats a Message payload as a server error. The throw is caught right away, so
    // nothing is cleared, the record survives and the user can submit again.
    if (result == null) return;

    if (CommonUtils.isIntegerEqual(result.getCode(), EngagementAddPresenter.requestTag)) {
      try {
        if (result.getData() instanceof Message) {
          throw new Exception();
        } else {
          // The engagement has been accepted, so the check-in record and the stored visit state
          // are dropped to end the visit.
          PrefsHelper.removeValue(this, "PREF_ENGAGEMENT");
          PrefsStore.clearVisitState(this);
          showMessageAndRefresh(R.string.dialog_title_success, R.string.submit_successful);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else if (CommonUtils.isIntegerEqual(result.getCode(), CustomerEngagementAdd.REQUEST_CODE)) {
      try {
        if (result.getData() instanceof Message) {
          throw new Exception();
        } else {
          // The customer path also removes the audio recording. Part 5 of the record is the key
          // under which the audio file path was stored. With fewer than six parts the key is "",
          // and deleteAudioFile and removeEntry are given that.
          List<String> engagementParts = getSavedEngagementParts();
          String audioPath = "";
          if (engagementParts != null && engagementParts.size() > 5) {
            audioPath = engagementParts.get(5);
          }
          deleteAudioFile(audioPath);
          PrefsHelper.removeValue(this, "PREF_ENGAGEMENT");
          PrefsStore.clearVisitState(this);
          // Runs after deleteAudioFile, which needs the stored path under this key to find the
          // file.
          PrefsHelper.removeEntry(this, audioPath);
          launchCustomerSummary();
          showMessageAndRefresh(R.string.dialog_title_success, R.string.submit_successful);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else if (CommonUtils.isIntegerEqual(result.getCode(), AddEngagement.requestCode)) {
      try {
        if (result.getData() instanceof Message) {
          throw new Exception();
        } else {
          PrefsHelper.removeValue(this, "PREF_ENGAGEMENT");
          PrefsStore.clearVisitState(this);
          showMessageAndRefresh(R.string.dialog_title_success, R.string.submit_successful);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  private void submitCustomerEngagement(EngagementDTO engagement) {
    // Each submit method tags the engagement with its target type before handing it to the
    // presenter. The presenter's request code later selects the matching branch in onResult.
    engagement.setVisitFor(VisitType.VISIT_FOR_CUSTOMER.getName());
    CustomerEngagementAdd presenter = new CustomerEngagementAdd(this, this);
    presenter.addEngagement(engagement);
  }

  private void submitDistributorEngagement(EngagementDTO engagement) {
    engagement.setVisitFor(VisitType.VISIT_FOR_DISTRIBUTOR.getName());
    EngagementAddPresenter presenter = new EngagementAddPresenter(this, this);
    presenter.addEngagement(engagement);
  }

  private void submitProjectEngagement(EngagementDTO engagement) {
    engagement.setVisitFor(VisitType.VISIT_FOR_PROJECT.getName());
    AddEngagement presenter = new AddEngagement(this, this);
    presenter.addEngagement(engagement);
  }

  /**
   * Stores the engagement for later upload instead of sending it now. The whole DTO is serialized
   * with Gson into the name field, and the visit type goes into code.
   */
  private void enqueueEngagementUpload(EngagementDTO engagement, String type) {
    List<String> engagementParts = getSavedEngagementParts();
    Long engagementTime = null;
    try {
      if (CommonUtils.isNotEmptyCollection(engagementParts)) {
        // Part 6 is the engagement time in milliseconds. A missing record leaves it null. A record
        // with fewer than seven parts, or text that is not a number, throws, is caught, and also
        // leaves it null, so no engagement time is set.
        engagementTime = Long.parseLong(engagementParts.get(6));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    Gson gson = new Gson();
    EngagementSelection pending = new EngagementSelection();
    pending.setName(gson.toJson(engagement));
    pending.setCode(type);
    if (engagementTime != null) {
      pending.setEngagementTime(engagementTime);
    }
    new LocationServiceStarter(this).insert(pending);
  }

  private VisitDTO buildVisitDTO() {
    // Freezes the current fix as the check-out point for this visit.
    checkOutLongitude = longitude;
    checkOutLatitude = latitude;
    VisitDTO visit = new VisitDTO();
    visit.setVisitFor(this.visitFor);
    visit.setDistributor(this.distributor);
    visit.setCustomer(this.customer);
    visit.setProject(ProjectMapper.toDto(site));
    visit.setNote(this.descriptionEditText.getText().toString());
    visit.setVisitType(VisitTypeMapper.toDto(this.viewModel.getSelectedVisit().getValue()));
    visit.setVisitStatus(VisitStatusMapper.toDto(this.viewModel.getSelectedItem().getValue()));
    visit.setImageList(imageList);
    List<String> engagementParts = getSavedEngagementParts();
    // Parts 3 and 4 of the check-in record are longitude and latitude, in that order. A record
    // without them throws here, and the caller, buildEngagementDTO, catches it.
    Double checkInLongitude = Double.parseDouble(engagementParts.get(3));
    Double checkInLatitude = Double.parseDouble(engagementParts.get(4));
    LocationDTO checkInLocation = new LocationDTO();
    checkInLocation.setLatitude(checkInLatitude);
    checkInLocation.setLongitude(checkInLongitude);
    visit.setCheckInLocation(checkInLocation);
    if (checkOutLocation == null) {
      checkOutLocation = new LocationDTO();
    }
    checkOutLocation.setLatitude(checkOutLatitude);
    checkOutLocation.setLongitude(checkOutLongitude);
    visit.setCheckOutLocation(checkOutLocation);
    // Only fields whose value is non-null are sent, so optional fields left untouched do not
    // appear in the list.
    List<VisitTypeFieldModel> fieldList = viewModel.getKeys().getValue();
    if (CommonUtils.isNotEmptyCollection(fieldList)) {
      List<VisitFieldDTO> visitFieldList = new ArrayList<>();
      for (VisitTypeFieldModel field : fieldList) {
        if (field == null) continue;
        Object extra = viewModel.getExtra(field);
        if (extra != null) {
          VisitFieldDTO visitFieldDTO = new VisitFieldDTO();
          // Uses the view model's long extra for the field as the entry id; the value itself is
          // set below.
          visitFieldDTO.setId(viewModel.getLongExtra(field));
          visitFieldDTO.setField(VisitTypeFieldMapper.toDto(field));
          String val = null;
          String description = null;
          // A file field sends the server id once uploadNextFieldFile has filled it in, and
          // otherwise the local path kept in phone. The description typed for the file travels in
          // email.
          if (CommonUtils.isMatchingName(field.getType(), FieldType.FILE.getName())
              && extra instanceof ContactInfo) {
            ContactInfo cInfo = (ContactInfo) extra;
            val = cInfo.getPhone();
            description = cInfo.getEmail();
            if (cInfo.getId() != null) {
              val = cInfo.getId().toString();
            }
          } else if ((CommonUtils.isMatchingName(field.getType(), FieldType.IMAGE.getName())
              || CommonUtils.isMatchingName(field.getType(), FieldType.CAMERA.getName()))
              && extra instanceof ImageItem) {
            ImageItem imgItem = (ImageItem) extra;
            val = imgItem.getCaption();
            if (imgItem.getId() != null) {
              val = imgItem.getId().toString();
            }
          } else {
            // Text fields hold a String and boolean fields a Boolean, so this gives for example
            // "true" or the typed text.
            val = extra.toString();
          }
          visitFieldDTO.setValue(val);
          description = CommonUtils.normalizeText(description);
          visitFieldDTO.setFieldDescription(description);
          visitFieldList.add(visitFieldDTO);
        }
      }
      visit.setFieldList(visitFieldList);
    }
    return visit;
  }

  private EngagementDTO buildEngagementDTO(List<String> values) {
    EngagementDTO engagement = new EngagementDTO();
    try {
      // With no check-in record an empty engagement is returned, and submitVisit still sends it.
      if (!CommonUtils.isNotEmptyCollection(values)) return engagement;
      engagement.setDistributor(this.distributor);
      engagement.setCustomer(this.customer);
      engagement.setUser(UserPrefs.getUser(this));
      checkOutLongitude = longitude;
      checkOutLatitude = latitude;
      // Part 2 is the check-in time and part 6 the engagement time, both in milliseconds. For
      // example, 1,000,000 and 1,600,000 give a duration of (1,600,000 − 1,000,000) / 1000 = 600
      // seconds.
      long checkInTime = Long.parseLong(values.get(2));
      long engagementTime = Long.parseLong(values.get(6));
      long duration = (engagementTime - checkInTime) / 1000;
      engagement.setDuration(duration);

      long requestTime = Long.parseLong(values.get(6));
      // Seconds between the stored engagement time and this submit, so a queued or late submit
      // reports its delay.
      long diffInSeconds = (System.currentTimeMillis() - requestTime) / 1000;
      engagement.setAgeBeforeRequest(diffInSeconds);

      Calendar cal = Calendar.getInstance();
      // The check-in time sent is rebuilt as now minus the duration, not copied from part 2. With
      // a 600-second duration it is now minus 600,000 ms, and check-out is now.
      long checkInMillis = System.currentTimeMillis() - (duration * 1000);
      cal.setTimeInMillis(checkInMillis);
      engagement.setCheckInTime(DateUtils.formatDateTime(cal));
      cal = Calendar.getInstance();
      long checkOutMillis = System.currentTimeMillis();
      cal.setTimeInMillis(checkOutMillis);
      engagement.setCheckOutTime(DateUtils.formatDateTime(cal));
      Double checkInLongitude = Double.parseDouble(values.get(3));
      Double checkInLatitude = Double.parseDouble(values.get(4));
      // Part 5 becomes the xid. submitVisit also uses it as the key that looks up the stored audio
      // path.
      engagement.setXid(values.get(5));
      LocationDTO checkInLocation = new LocationDTO();
      checkInLocation.setLatitude(checkInLatitude);
      checkInLocation.setLongitude(checkInLongitude);
      engagement.setCheckInLocation(checkInLocation);

      LocationDTO checkOutLocation = new LocationDTO();
      checkOutLocation.setLatitude(checkOutLatitude);
      checkOutLocation.setLongitude(checkOutLongitude);
      engagement.setCheckOutLocation(checkOutLocation);
      engagement.setProject(ProjectMapper.toDto(site));
      if (nothingToSubmit) {
        engagement.setVisitInfo(null);
      } else {
        engagement.setVisitInfo(buildVisitDTO());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return engagement;
  }

  private boolean validateForm() {
    // Checks run in this order and stop at the first failure with a toast: visit type, then
    // status, then description, then required fields.
    if (viewModel.getSelectedVisit().getValue() == null) {
      showToast(getString(R.string.visit_validation_visit_type));
      return false;
    }
    // Position 0 is the placeholder entry added in loadVisitStatuses.
    if (visitStatusSpinner.getSelectedItemPosition() == 0) {
      showToast(getString(R.string.visit_validation_visit_status));
      return false;
    }
    String description = descriptionEditText.getText().toString();
    if (CommonUtils.isEmptyTextFlag(description)) {
      showToast(getString(R.string.visit_validation_visit_description));
      return false;
    }
    List<VisitTypeFieldModel> fieldList = viewModel.getKeys().getValue();
    if (CommonUtils.isNotEmptyCollection(fieldList)) {
      for (VisitTypeFieldModel field : fieldList) {
        if (field == null) continue;
        // A required field fails only when no value has been stored for it. For example, a file
        // field whose file was never picked.
        if (CommonUtils.isBooleanTrue(field.isRequired())) {
          Object extra = viewModel.getExtra(field);
          if (extra == null) {
            UiHelper.showToast(this, UiHelper.formatResourceWithString(this, R.string.validation_please_set_tv, field.getLabel()));
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * With saveEngagement off, the matching presenter is called and the method returns.
   * "PREF_ENGAGEMENT" is then cleared only in onResult after the server confirms. With it on, the
   * engagement is queued locally and the record is cleared right away below. An unknown visitFor
   * returns without sending or clearing anything.
   */
  private void submitVisit() {
    // Built from the record as it is now. The record is removed only after this, either below or
    // in onResult.
    EngagementDTO engagementDTO = buildEngagementDTO(getSavedEngagementParts());
    // With audioPath still null, as on the saveEngagement path where uploadAudioFile never runs,
    // the stored audio path under the xid is sent instead of a server id.
    engagementDTO.setAudioRecording(
        audioPath == null ? PrefsStore.getPreference(this, engagementDTO.getXid()) : audioPath);
    preferenceKey = "PREF_ENGAGEMENT";
    if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
      if (!saveEngagement) {
        submitDistributorEngagement(engagementDTO);
        return;
      } else {
        enqueueEngagementUpload(engagementDTO, VisitType.VISIT_FOR_DISTRIBUTOR.getName());
        // Every local save re-enqueues the worker, which then uploads the stored engagements when
        // the device is online.
        scheduleVisitWorker(this);
        showMessageAndRefresh(R.string.dialog_title_success, R.string.submit_successful);
      }
    } else if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_CUSTOMER.getName())) {
      if (!saveEngagement) {
        submitCustomerEngagement(engagementDTO);
        return;
      } else {
        enqueueEngagementUpload(engagementDTO, VisitType.VISIT_FOR_CUSTOMER.getName());
        scheduleVisitWorker(this);
        showMessageAndRefresh(R.string.dialog_title_success, R.string.submit_successful);
        // The customer path also queues a customer summary entry, as onResult does after a direct
        // submit.
        launchCustomerSummary();
      }
    } else if (CommonUtils.isMatchingName(visitFor, VisitType.VISIT_FOR_PROJECT.getName())) {
      if (!saveEngagement) {
        submitProjectEngagement(engagementDTO);
        return;
      } else {
        enqueueEngagementUpload(engagementDTO, VisitType.VISIT_FOR_PROJECT.getName());
        scheduleVisitWorker(this);
        showMessageAndRefresh(R.string.dialog_title_success, R.string.submit_successful);
      }
    } else {
      return;
    }
    // Reached only on the saveEngagement branches. The direct submits return above and leave
    // clearing to onResult.
    PrefsHelper.removeValue(
        this,
        preferenceKey);
  }

  private boolean deleteAudioFile(String tag) {
    // The tag is a preference key whose value is the file path. The file is removed only when the
    // key and the file both exist, and the method returns whether the delete succeeded.
    String videoPath = PrefsStore.getPreference(this, tag);
    if (videoPath != null) {
      File file = new File(videoPath);
      if (file.exists()) {
        return file.delete();
      }
    }
    return false;
  }

  private List<String> getSavedEngagementParts() {
    String engagementDetails = PrefsHelper.getString(this, "PREF_ENGAGEMENT", null);
    List<String> values = null;
    if (engagementDetails != null) {
      // String.split drops trailing empty strings, so a record whose last fields are empty gives a
      // shorter list. This is why callers check the size before reading part 5.
      String[] parts = engagementDetails.split(",");
      // The list is fixed-size and backed by the array; callers only read from it.
      values = Arrays.asList(parts);
    }
    return values;
  }

  private void submitNothingToSubmit() {
    // Skips validation and all file and audio uploads, and submits an engagement with no visit
    // details.
    nothingToSubmit = true;
    submitVisit();
  }

  private void updateNothingButtonVisibility() {
    // When a summary is required the button was hidden in onPostInit and stays hidden.
    if (summaryRequired) return;
    if (hasVisitContent()) {
      nothingToSubmitButton.setVisibility(View.GONE);
    } else {
      nothingToSubmitButton.setVisibility(View.VISIBLE);
    }
  }

  private void submitIfValid() {
    if (!validateForm()) return;
    // A direct submit uploads pending field files and audio first, so their ids can be sent. A
    // local save sends local paths and leaves uploads to later processing.
    if (!saveEngagement) {
      uploadNextFieldFile();
    } else {
      submitVisit();
    }
  }

  private boolean hasVisitContent() {
    String description = descriptionEditText.getText().toString();
    int typePos = visitTypeSpinner.getSelectedItemPosition();
    int statusPos = visitStatusSpinner.getSelectedItemPosition();

    // Any one of these counts as content and hides the nothing-to-submit button. A visit type
    // counts only when there are at least two real types: visitFieldCount includes the
    // placeholder, so 3 entries pass and 2 do not. With a single type it is auto-selected and does
    // not count as input.
    return CommonUtils.isValidText(description)
        || (typePos > 0 && visitFieldCount > 2)
        || statusPos != 0
        || imageViews.size() != 0;
  }

  private void setupLocationClient() {
    // High accuracy with updates every 10 seconds. Requesting the updates waits for onConnected.
    locationRequest = LocationRequest.create();
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    locationRequest.setInterval(10000);
    locationRequest.setFastestInterval(10000);
    googleApiClient =
        new GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();
    googleApiClient.connect();
  }

  private void scheduleVisitWorker(Context context) {
    Constraints constraints =
        new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
    // 15 minutes is the shortest interval WorkManager allows for periodic work.
    PeriodicWorkRequest visitSync =
        new PeriodicWorkRequest.Builder(
                VisitWorker.class, 15, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .build();
    // The unique name with REPLACE means repeated submits keep a single scheduled worker instead
    // of stacking copies.
    WorkManager.getInstance(context)
        .enqueueUniquePeriodicWork(
            "visit_add_worker",
            ExistingPeriodicWorkPolicy.REPLACE,
            visitSync);
  }

  private void onSubmitClick(View view) {
    submitIfValid();
  }

  private void onNothingClick(View view) {
    submitNothingToSubmit();
  }

  private void onStartAlertOk(DialogInterface dialog, int which) {
    // Tells the caller that the screen closed because no visit had been started.
    Intent intent = new Intent();
    intent.putExtra("VISIT_NOT_STARTED", true);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void loadVisitTypes(List<ProductEntity> visits) {
    if (visits == null) {
      visits = new ArrayList<>();
    }
    // A null at index 0 is the "select" placeholder. It is inserted only when missing, so a list
    // already handled here keeps a single placeholder, and ids and names stay aligned with spinner
    // positions.
    if (visits.isEmpty() || visits.get(0) != null) visits.add(0, null);
    List<Long> ids = new ArrayList<>();
    List<String> names = new ArrayList<>();
    for (ProductEntity visitType : visits) {
      String name = null;
      if (visitType == null) {
        ids.add(null);
        name = getResources().getString(R.string.visit_type_select);
      } else {
        ids.add(visitType.getId());
        name = UiHelper.nonEmptyOrDummy(this, visitType.getName());
      }
      names.add(name);
    }
    final List<ProductEntity> visitTypes = visits;
    ArrayAdapter<String> spinnerArrayAdapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names);
    visitTypeSpinner.setAdapter(spinnerArrayAdapter);
    int pos = 0;
    if (viewModel.getSelectedVisit().getValue() != null) {
      // Restores the earlier selection by id. An id not found in the list gives position 0.
      pos = UiHelper.indexOfIdOrZero(ids, viewModel.getSelectedVisit().getValue().getId());
    }

    // With a single visit type besides the placeholder, select it directly
    if (visits.size() == 2) {
      pos = 1;
    }
    // Counts the placeholder, so one real visit type gives 2.
    visitFieldCount = visits.size();
    visitTypeSpinner.setSelection(pos);
    visitTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The placeholder maps to null, which clears the selected type, and validateForm then
        // rejects the form.
        viewModel.setSelectedVisit(visitTypes.get(position));
        visitTypeSpinner.setSelection(position);
        updateNothingButtonVisibility();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    });
  }

  private void onFilePickerClick(SingleFileListener listener, View v) {
    filePicker.pickFile(listener);
  }

  /**
   * Uploads at most one field file per call, choosing the first image, camera or file field in
   * list order whose value has a local path but no server id. onFileUploaded stores the id and
   * calls this again. For example, with image fields A and B, A is uploaded, then B, then the next
   * pass finds nothing and moves on to the audio.
   */
  private void uploadNextFieldFile() {
    List<VisitTypeFieldModel> fieldList = viewModel.getKeys().getValue();
    boolean fileProcessed = false;
    if (CommonUtils.isNotEmptyCollection(fieldList)) {
      for (VisitTypeFieldModel field : fieldList) {
        if (field == null) continue;
        boolean isImage = CommonUtils.isMatchingName(field.getType(), FieldType.IMAGE.getName());
        boolean isFile = CommonUtils.isMatchingName(field.getType(), FieldType.FILE.getName());
        boolean isCamera = CommonUtils.isMatchingName(field.getType(), FieldType.CAMERA.getName());

        if (isFile || isImage || isCamera) {
          Object extra = viewModel.getExtra(field);
          String path = null;
          if (extra != null) {
            if (isFile && extra instanceof ContactInfo) {
              ContactInfo cInfo = (ContactInfo) extra;
              // A file that already has an id was uploaded on an earlier pass, so its path stays
              // null and it is skipped.
              if (cInfo.getId() == null) {
                path = cInfo.getPhone();
              }
            } else if ((isImage || isCamera) && extra instanceof ImageItem) {
              ImageItem imageItem = (ImageItem) extra;
              if (imageItem.getId() == null) {
                path = imageItem.getCaption();
              }
            }
            // Skips values with no pending upload and keeps scanning the remaining fields.
            if (CommonUtils.isEmptyTextFlag(path)) continue;
            InvoiceFileUploadPresenter uploadPresenter =
                new InvoiceFileUploadPresenter(
                    this,
                    result -> onFileUploaded(isFile, extra, field, isImage, isCamera, result));
            uploadPresenter.setCompressImages(true).uploadFile(path);
            fileProcessed = true;
            // Stops the scan; the upload callback starts the next pass.
            break;
          }
        }
      }
    }
    // With no field files left to upload, the chain moves on to the audio and then to submitVisit.
    if (!fileProcessed) {
      uploadAudioFile();
    }
  }

  private void onFileUploaded(
      boolean isFile,
      Object extra,
      VisitTypeFieldModel field,
      boolean isImage,
      boolean isCamera,
      Result result) {
    try {
      // An error payload or a non-Long result ends the chain without submitting. Ids already
      // stored stay, so the next submit tap skips those files.
      if (result.getData() instanceof Message) {
        throw new Exception();
      } else {
        Long id = (Long) result.getData();
        if (isFile && extra instanceof ContactInfo) {
          ContactInfo cInfo = (ContactInfo) extra;
          cInfo.setId(id);
          viewModel.putExtra(field, cInfo);
        } else if ((isImage || isCamera) && extra instanceof ImageItem) {
          ImageItem imageItem = (ImageItem) extra;
          imageItem.setId(id);
          viewModel.putExtra(field, imageItem);
        }
        uploadNextFieldFile();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Looks up the audio path stored under part 5 of the check-in record. With no stored path, or no
   * file left at it, the visit is submitted without audio. Otherwise the file is uploaded first and
   * the submit happens from onAudioUploaded.
   */
  private void uploadAudioFile() {
    List<String> engagementParts = getSavedEngagementParts();
    // Fewer than six parts means the lookup key is "".
    audioPath =
        PrefsStore.getPreference(
            this,
            engagementParts != null && engagementParts.size() > 5
                ? engagementParts.get(5)
                : "");
    if (audioPath == null) {
      submitVisit();
      return;
    }
    File file = new File(audioPath);
    if (file.exists()) {
      InvoiceFileUploadPresenter uploadPresenter =
          new InvoiceFileUploadPresenter(this, this::onAudioUploaded);
      // Audio is uploaded without image compression.
      uploadPresenter.setCancelable2(true).setCompressImages(false).uploadFile(audioPath);
    } else {
      audioPath = "";
      submitVisit();
    }
  }

  private void onAudioUploaded(Result result) {
    try {
      if (result.getData() instanceof Message) {
        throw new Exception();
      } else {
        // Only a Long id moves the submit forward; any other payload leaves the visit unsent.
        if (result.getData() instanceof Long) {
          Long id = (Long) result.getData();
          audioPath = String.valueOf(id);
          submitVisit();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * One shared imagePicker serves every image field. The callback passed with each click decides
   * which field receives the picked image.
   */
  private void onImageCameraClick(ImageCallback callback, View v) {
    imagePicker.openCameraWithCallback(callback);
  }

  private void onImageGalleryClick(ImageCallback callback, View v) {
    imagePicker.openGalleryWithCallback(callback);
  }

  private void renderFields(List<VisitTypeFieldModel> fieldList) {
    // Runs on each field-list emission, so previous field views are removed and rebuilt from the
    // view model's stored values.
    setViewVisible(fieldLayout, CommonUtils.isNotEmptyCollection(fieldList));
    fieldLayout.removeAllViews();

    if (CommonUtils.isNotEmptyCollection(fieldList)) {
      for (VisitTypeFieldModel field : fieldList) {
        if (field == null) continue;
        if (CommonUtils.isMatchingName(field.getType(), FieldType.IMAGE.getName())) {
          addImageField(field, true);
        } else if (CommonUtils.isMatchingName(field.getType(), FieldType.CAMERA.getName())) {
          addImageField(field, false);
        } else if (CommonUtils.isMatchingName(field.getType(), FieldType.FILE.getName())) {
          addFileField(field);
        } else if (CommonUtils.isMatchingName(field.getType(), FieldType.BOOLEAN.getName())) {
          addBooleanField(field);
        } else {
          addTextField(field);
        }
      }
    }
  }

  private void addImageField(VisitTypeFieldModel field, boolean allowGallery) {
    if (field == null) return;
    ImageAddLayoutBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.image_add_layout, fieldLayout, false);
    binding.setLabel(field.getLabel());
    // Camera fields pass false, so only image fields offer the gallery button.
    binding.setAllowGallery(allowGallery);
    binding.setEditable(true);
    Object extra = viewModel.getExtra(field);
    if (extra instanceof ImageItem) {
      ImageItem imgItem = (ImageItem) extra;
      String imgUrl = imgItem.getDescription();
      // Uses the description as the image URL, or when that is empty the caption as a file URI.
      // Failed loads show the sync-problem icon.
      if (CommonUtils.isEmptyTextFlag(imgUrl)) {
        imgUrl = "file:" + imgItem.getCaption();
      }
      if (CommonUtils.isNotBlankString(imgUrl)) {
        Picasso.get()
            .load(CommonUtils.normalizeText(imgUrl))
            .error(R.drawable.baseline_sync_problem_24)
            .into(binding.imageView);
      }
    }
    ImageCallback callback =
        new ImageCallback() {
          @Override
          public void onImageLoaded(Bitmap bitmap) {}

          @Override
          public void onFileDetails(String filePath, String fileName, String fileType) {
            try {
              if (imagePicker != null) {
                Bitmap bitmap = imagePicker.getBitmap();
                if (bitmap != null) {
                  // The new item has no id, so uploadNextFieldFile will upload the file at the
                  // caption path before a direct submit.
                  ImageItem imageItem = new ImageItem();
                  imageItem.setImage(bitmap);
                  imageItem.setTitle(filePath);
                  imageItem.setCaption(imagePicker.getImagePath());
                  viewModel.putExtra(field, imageItem);
                  binding.imageView.setImageBitmap(bitmap);
                }
              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        };
    binding.btnCamera.setOnClickListener(v -> onImageCameraClick(callback, v));
    binding.btnGallery.setOnClickListener(v -> onImageGalleryClick(callback, v));
    fieldLayout.addView(binding.getRoot());
  }

  private void addFileField(VisitTypeFieldModel field) {
    if (field == null) return;
    FileLayoutBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.file_layout, fieldLayout, false);
    binding.setLabel(field.getLabel());
    binding.setEditable(true);
    Object extra = viewModel.getExtra(field);
    if (extra instanceof ContactInfo) {
      ContactInfo info = (ContactInfo) extra;
      // A restored value shows the stored path in phone, while a new pick shows the chosen name.
      binding.setFileName(info.getPhone());
      binding.setFileSelected(true);
      binding.setDescription(info.getEmail());
    }
    SingleFileListener listener =
        new SingleFileListener() {
          @Override
          public void onFileSelected(ContactInfo contactInfo) {
            // A null selection also goes into the view model and clears the field's value.
            viewModel.putExtra(field, contactInfo);
            if (contactInfo != null) {
              binding.setFileName(contactInfo.getName());
              binding.setFileSelected(true);
            }
          }
        };
    binding.btnChooseFile.setOnClickListener(v -> onFilePickerClick(listener, v));
    binding.descriptionLayout.editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        if (s != null) {
          Object extra = viewModel.getExtra(field);
          // Description text is kept only after a file has been chosen; typed before that, it is
          // dropped.
          if (extra instanceof ContactInfo) {
            ContactInfo contactInfo = (ContactInfo) extra;
            contactInfo.setEmail(s.toString());
            viewModel.putExtra(field, contactInfo);
          }
        }
      }
    });
    fieldLayout.addView(binding.getRoot());
  }

  private void addBooleanField(VisitTypeFieldModel field) {
    if (field == null) return;
    BooleanInputLayoutBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.boolean_input_layout, fieldLayout, false);
    binding.setLabel(field.getLabel());
    // Yes and no map to Boolean.TRUE and Boolean.FALSE. Until one is checked the field has no
    // value, and a required boolean field fails validation.
    binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      int checkedRadioButtonId = group.getCheckedRadioButtonId();
      if (checkedRadioButtonId == binding.radioYes.getId()) {
        viewModel.putExtra(field, Boolean.TRUE);
      } else if (checkedRadioButtonId == binding.radioNo.getId()) {
        viewModel.putExtra(field, Boolean.FALSE);
      }
    });
    fieldLayout.addView(binding.getRoot());
  }

  private void addTextField(VisitTypeFieldModel field) {
    if (field == null) return;
    TextInputLayoutBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.text_input_layout, fieldLayout, false);
    binding.setLabel(field.getLabel());
    // Text fields store their value as a String, so the cast restores the text typed before the
    // last rebuild.
    binding.setValue((String) viewModel.getExtra(field));
    if (CommonUtils.isMatchingName(field.getType(), FieldType.LONG.getName())) {
      binding.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    } else if (CommonUtils.isMatchingName(field.getType(), FieldType.DOUBLE.getName())) {
      binding.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
    binding.editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s != null) {
          // Every edit stores the current text, so clearing the box stores an empty string rather
          // than no value.
          viewModel.putExtra(field, s.toString());
        }
      }
    });
    fieldLayout.addView(binding.getRoot());
  }


  private void loadVisitStatuses(List<VisitStatusModel> statuses) {
    if (statuses == null) {
      statuses = new ArrayList<>();
    }
    List<String> names = new ArrayList<>();
    // Same placeholder handling as loadVisitTypes: a null at index 0 stands for "select status".
    if (statuses.isEmpty() || statuses.get(0) != null) statuses.add(0, null);
    for (VisitStatusModel status : statuses) {
      String name = null;
      if (status == null) {
        name = getResources().getString(R.string.visit_status_select);
      } else {
        name = status.getName();
      }
      names.add(name);
    }
    final List<VisitStatusModel> visitStatuses = statuses;
    ArrayAdapter<String> spinnerArrayAdapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names);
    visitStatusSpinner.setAdapter(spinnerArrayAdapter);
    // Every emission resets the spinner to the placeholder, which drops any status chosen before.
    visitStatusSpinner.setSelection(0);
    visitStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 stores null as the selected status.
        viewModel.setSelectedItem(visitStatuses.get(position));
        updateNothingButtonVisibility();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    });
  }

  private void observeVisitTypes(@NonNull LiveData<List<ProductEntity>> visits) {
    visits.observe(
        this,
        visitList -> {
          loadVisitTypes(visitList);
        });
  }

  private void observeVisitType(@NonNull LiveData<ProductEntity> visit) {
    // Each change of the selected type is handed to viewModel.loadDetails.
    visit.observe(this, viewModel::loadDetails);
  }

  private void observeFields(@NonNull LiveData<List<VisitTypeFieldModel>> fields) {
    fields.observe(
        this,
        fieldList -> {
            renderFields(fieldList);
        });
  }

  public void observeVisitStatuses(@NonNull LiveData<List<VisitStatusModel>> items) {
    items.observe(this, list -> loadVisitStatuses(list));
  }

  @Override
  protected void onReady() {
    // Connects the view model's LiveData to the screen: type and status lists fill the spinners,
    // the selected type goes to loadDetails, and the field list rebuilds the form.
    observeVisitTypes(viewModel.getVisits());
    observeVisitType(viewModel.getSelectedVisit());
    observeFields(viewModel.getKeys());
    observeVisitStatuses(viewModel.getItems());
  }

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_visit_add);
  }

  @Override
  protected void initializeScreen() {
    super.initializeScreen();
    // Creates locationRequest, which checkLocationSettings also uses when focus changes.
    setupLocationClient();
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // Without extras visitFor stays null, and submitVisit then matches no type and sends
      // nothing.
      visitFor = bundle.getString("VISIT_FOR", "");
      viewModel.setVisitFor(visitFor);
      distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
      customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
      site = (Site) bundle.getSerializable("site");
    }
    // Starts loading the type and status lists after visitFor is set on the view model; the
    // observers from onReady render them.
    viewModel.loadVisits();
    viewModel.loadItems();
  }

  @Override
  protected void setupListeners() {
    super.setupListeners();
    submitButton.setOnClickListener(this::onSubmitClick);
    nothingToSubmitButton.setOnClickListener(this::onNothingClick);
    descriptionEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-evaluates on each keystroke, so typing a description hides the nothing-to-submit
            // button.
            updateNothingButtonVisibility();
          }

          @Override
          public void afterTextChanged(Editable s) {}
        });
  }

  @Override
  protected void restoreState() {
    super.restoreState();
    summaryRequired = SettingsPrefs.getBooleanSetting(this, SettingKey.VISIT_SUMMARY_IS_REQUIRED_WITH_ENGAGEMENT);
    // Off by default, which means a direct submit with uploads.
    saveEngagement = SettingsPrefs.getBooleanSettingOr(this, SettingKey.SAVE_ENGAGEMENT, false);
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
  }

  @Override
  protected void prepareInit() {
    super.prepareInit();
    filePicker = new FilePicker(this);
    // The pickers must exist before any field view is clicked or onActivityResult hands results to
    // them.
    imagePicker = new CameraImagePicker(this, null);
  }

  @Override
  protected void initDependencies() {
    super.initDependencies();
    // bindViews, onReady and the field builders all use viewModel, so it has to exist before them.
    viewModel = new ViewModelProvider(this).get(VisitViewModel.class);
  }

  @Override
  protected void initExtras() {
    super.initExtras();
    fieldLayout = findViewById(R.id.ll_field);
    submitButton = findViewById(R.id.btn_visit_submit);
    nothingToSubmitButton = findViewById(R.id.btn_nothing_to_submit);
    visitTypeSpinner = findViewById(R.id.spinner_visit_type);
    visitStatusSpinner = findViewById(R.id.spinner_visit_status);
    descriptionEditText = findViewById(R.id.et_visit_description);
    // Looked up but not used anywhere below.
    LinearLayout mainLayout = findViewById(R.id.ll_main_body);
  }

  @Override
  protected void onPostInit() {
    super.onPostInit();
    // Reads summaryRequired from restoreState to set the button's starting visibility.
    setViewVisible(nothingToSubmitButton, !summaryRequired);
  }

  private void launchCustomerSummary() {
    SyncManager syncManager = new SyncManager(this);
    CustomerInfo customerInfo = new CustomerInfo();
    // Without a customer an empty CustomerInfo is still inserted.
    if (customer != null) {
      customerInfo.setCustomer(customer);
      // The remark is today's date, formatted by DateUtils.
      customerInfo.setRemark(DateUtils.formatDate(Calendar.getInstance()));
    }
    syncManager.insert(customerInfo);
  }
}
