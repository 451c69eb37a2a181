/*
 * Shows one engagement (a visit) passed in the intent extras, and lets the user play its audio,
 * approve or reject it, or submit it when it comes from the offline list. The isForProject and
 * isPrimary flags pick one of three presenter families (project, distributor, customer) for
 * loading, approving and submitting. isForProject is checked first. Every presenter reports back
 * through onResult, which routes by result code and then re-renders, refreshes or finishes a
 * submit. Submitting first collects the field values, then uploads each field that still holds a
 * local path, one at a time through onFieldSaved, before handing the DTO to the add presenter.
 */
package com.dalveno.generic.ui.engagement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.dto.VisitFieldDTO;
import com.dalveno.generic.dto.VisitImageDTO;
import com.dalveno.generic.dto.VisitTypeFieldDTO;
import com.dalveno.linnex.R;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import base.BaseActivity;

import databinding.BooleanLayoutBinding;
import databinding.FileDisplayLayoutBinding;
import databinding.ImageLayoutBinding;
import databinding.TextLayoutBinding;

import app.enums.ApprovalStatus;
import constants.FieldDataType;
import enums.Permission;
import app.enums.SettingKey;
import app.enums.VisitType;

import app.core.FileDownloader;
import app.core.ImageViewerLauncher;
import app.core.PermissionChecker;
import app.core.RankAccess;
import app.core.SettingsPrefs;

import customer.CustomerAddPresenter;
import customer.CustomerApprovePresenter;
import customer.CustomerDetailsPresenter;

import app.sites.dao.LocationServiceStarter;

import engagement.EngagementAddPresenter;
import engagement.EngagementApprovePresenter;
import engagement.EngagementDetailsPresenter;

import app.visit2.EngagementSelection;

import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.engagement2.AddEngagement;
import app.engagement2.ApproveEngagement;
import app.engagement2.EngagementDetails;

import app.invoice.upload.InvoiceFileUploadPresenter;

import app.common.CommonUtils;
import app.common.PrefsHelper;
import app.common.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EngagementDetailsActivity extends BaseActivity
    implements ResultListener {

  private Button btnApprove;
  private Button btnReject;
  private TextView tvStatus;
  private TextView tvName;
  private TextView tvCode;
  private TextView tvAddress;
  private TextView tvVisitUser;
  private TextView tvVisitStatus;
  private TextView tvVisitType;
  private TextView tvVisitDescription;
  private TextView tvCheckInTime;
  private TextView tvCheckOutTime;
  private TextView tvDuration;
  private ImageView ivMap;
  private LinearLayout llField;
  private LinearLayout llImageList;
  private LinearLayout llImageHolder;
  private CardView cvPreviousImage;
  private Button btnSubmit;
  private CardView cvAlreadySubmitted;
  private FloatingActionButton fbAudio;
  private CardView cvAudio;
  /**
   * Read from settings in restoreState; onPostInit uses it to show or hide the visit type, status,
   * description and field list.
   */
  private boolean visitSummaryEnabled;
  /**
   * Together with isForProject, chooses the presenter family everywhere. isForProject wins when
   * both are true.
   */
  private boolean isPrimary;
  private boolean isForProject;
  // FROM_OFFLINE_VISIT_LIST
  private boolean fromOfflineList;
  /**
   * The DTO being shown. It comes from the extras and is replaced when a details result arrives in
   * onResult.
   */
  private EngagementDTO engagement;
  /**
   * Local record id of an offline engagement, held between submitEngagement and onSubmitSuccess so
   * the stored copy can be deleted after the server accepts it.
   */
  private Long offlineId;
  /**
   * Rebuilt on every submit. Keys are the field DTOs themselves, and values mirror each field's
   * value, updated as uploads return ids.
   */
  private Map<VisitFieldDTO, String> fieldValues;
  private Context context;
  SimpleExoPlayerView playerView;
  SimpleExoPlayer player;

  /**
   * Gets the comma-separated values stored under the engagement preference
   */
  private List<String> loadPreferredEngagementIds() {
    String data = PrefsHelper.getString(context, "PREF_ENGAGEMENT", null);

    if (data != null) {
      String[] list = data.split(",");
      return Arrays.asList(list);
    }

    return null;
  }

  private void approve() {
    sendApproval(true);
  }

  private void openMap() {
    Intent intent = new Intent(this, EngagementMapActivity.class);
    intent.putExtra("ENGAGEMENT", engagement);
    startActivity(intent);
  }

  private void reject() {
    sendApproval(false);
  }

  private void startSubmit() {
    fieldValues = new HashMap<>();
    collectFieldValues();
    validateFields();
  }

  /**
   * Does nothing when no engagement is loaded. The created player is kept in a field so onDestroy
   * can release it.
   */
  private void playAudio() {
    if (engagement != null) {
      try {
        // hide the default play button.
        fbAudio.setVisibility(View.GONE);
        // initializing bandwidth meter.
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // creating a default track selector.
        TrackSelector trackSelector =
            new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
        // below line is for creating a variable for
        // simple exoplayer and setting it using factory.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        // below line is to parse our audio url.
        Uri audioUri = Uri.parse(engagement.getAudioRecording());
        // below line is to create a variable for default data source factory
        DefaultHttpDataSourceFactory dataSourceFactory =
            new DefaultHttpDataSourceFactory("exoplayer_video");
        // below line is to create a variable for
        // default extractor factory and extracting data from uri.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // below line is to create  variable for media source and
        // passing our uri, data source factor, extractor factory.
        MediaSource mediaSource =
            new ExtractorMediaSource(audioUri, dataSourceFactory, extractorsFactory, null, null);
        // below line is to set player
        // for our player view and prepare it
        // player view to play audio.
        playerView.setPlayer(player);
        // below line is to prepare our
        // media source for player with autoplay as true
        player.prepare(mediaSource);
        // With playWhenReady set, playback starts by itself as soon as preparation finishes. Any
        // exception thrown while building the player or source is only logged, so the audio card
        // stays visible without sound.
        player.setPlayWhenReady(true);
      } catch (Exception e) {
        // below line is to handle errors.
        Log.e("TAG", "Error : " + e.toString());
      }
    }
  }

  /** collects the field values */
  private void collectFieldValues() {
    if (engagement == null
        || engagement.getVisitInfo() == null
        || engagement.getVisitInfo().getFieldList() == null) {
      return;
    }
    List<VisitFieldDTO> fieldList = engagement.getVisitInfo().getFieldList();
    if (CommonUtils.isNotEmptyCollection(fieldList)) {
      for (VisitFieldDTO field : fieldList) {
        if (field == null) {
          continue;
        }
        fieldValues.put(field, field.getValue());
      }
    }
  }

  /** loads all offline engagements of the current visit type */
  private List<EngagementDTO> loadOfflineEngagements() {
    LocationServiceStarter locationServiceStarter = new LocationServiceStarter(this);
    List<EngagementSelection> engagementList = new ArrayList<>();
    List<EngagementDTO> result = new ArrayList<>();
    VisitType visitType = null;
    if (isForProject) {
      visitType = VisitType.VISIT_FOR_PROJECT;
    } else if (isPrimary) {
      visitType = VisitType.VISIT_FOR_DISTRIBUTOR;
    } else {
      visitType = VisitType.VISIT_FOR_CUSTOMER;
    }
    String visitTypeName = visitType.getName();
    if (visitTypeName != null) {
      engagementList = locationServiceStarter.findByType(visitTypeName);
    }
    if (engagementList != null) {
      Gson gson = new Gson();
      for (EngagementSelection e : engagementList) {
        EngagementDTO engagement = gson.fromJson(e.getName(), new TypeToken<EngagementDTO>() {}.getType());
        result.add(engagement);
      }
    }
    return result;
  }

  // EVENTS
  /**
   * This event is fired when map is clicked
   */
  private void onMapClick(View event) {
    openMap();
  }

  /**
   * This event is fired when approve is clicked
   */
  private void onApproveClick(View event) {
    approve();
  }

  /**
   * This event is fired when reject is clicked
   */
  private void onRejectClick(View event) {
    reject();
  }

  /**
   * This event is fired when submit is clicked
   */
  private void onSubmitClick(View event) {
    startSubmit();
  }

  /**
   * This event is fired when audio button is clicked
   */
  private void onAudioClick(View event) {
    playAudio();
  }

  /**
   * This event is fired when user click on file
   *
   * @param path
   * @param event
   */
  private void onFileClick(String path, View event) {
    FileDownloader.downloadFile(this, path);
  }

  /**
   * This event is fired when user click on image
   *
   * @param path
   * @param event
   */
  private void onImageClick(String path, View event) {
    ImageViewerLauncher.openImageViewer(this, path);
  }

  /**
   * This event is fired when a field's file upload returns the stored id
   *
   * @param field field
   * @param result result
   */
  private void onFieldSaved(VisitFieldDTO field, Result result) {
    try {
      if (result.getData() instanceof Message) {
        throw new Exception();
      }
      Long data = (Long) result.getData();
      field.setValue(data.toString());
      fieldValues.put(field, data.toString());
      validateFields();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // UI MANIPULATION
  /** Adds a boolean field */
  private void addBooleanField(String name, String value) {
    BooleanLayoutBinding booleanLayoutBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.boolean_layout, llField, false);
    booleanLayoutBinding.setName(name);
    // Only a value that matches "true" under CommonUtils.isMatchingName shows Yes. Every other
    // value shows No.
    booleanLayoutBinding.setValue(
        CommonUtils.isMatchingName(value, "true") ? "Yes" : "No");
    llField.addView(booleanLayoutBinding.getRoot());
  }

  /** renders all the fields on UI */
  private void renderFields() {
    if (engagement == null || engagement.getVisitInfo() == null) {
      return;
    }
    VisitDTO visitInfo = engagement.getVisitInfo();
    llField.removeAllViews();
    if (visitInfo == null) {
      return;
    }
    List<VisitFieldDTO> fieldList = visitInfo.getFieldList();
    if (CommonUtils.isNotEmptyCollection(fieldList)) {
      for (VisitFieldDTO field : fieldList) {
        if (field == null) {
          continue;
        }
        VisitTypeFieldDTO metadata = field.getField();
        if (metadata == null) {
          continue;
        }
        String dataType = metadata.getDataType();
        String fieldName = metadata.getName();
        String value = field.getValue();
        String description = field.getFieldDescription();
        if (CommonUtils.isMatchingName(dataType, FieldDataType.IMAGE.getName())
            || CommonUtils.isMatchingName(dataType, FieldDataType.CAMERA.getName())) {
          addImageField(fieldName, value);
        } else if (CommonUtils.isMatchingName(dataType, FieldDataType.FILE.getName())) {
          addFileField(fieldName, value, description);
        } else if (CommonUtils.isMatchingName(dataType, FieldDataType.BOOLEAN.getName())) {
          addBooleanField(fieldName, value);
        } else {
          addTextField(fieldName, value);
        }
      }
    }
  }

  /** Adds a file field */
  private void addFileField(String name, String value, String description) {
    FileDisplayLayoutBinding fileDisplayLayoutBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.file_display_layout, llField, false);
    fileDisplayLayoutBinding.setName(name);
    fileDisplayLayoutBinding.setValue(value);
    fileDisplayLayoutBinding.setDescription(description);
    // The click passes the raw stored value straight to FileDownloader as the path to fetch.
    fileDisplayLayoutBinding.fileView.setOnClickListener(e -> onFileClick(value, e));
    llField.addView(fileDisplayLayoutBinding.getRoot());
  }

  /** Adds an image field */
  private void addImageField(String name, String value) {
    ImageLayoutBinding imageLayoutBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.image_layout, llField, false);
    imageLayoutBinding.setName(name);
    // The binding gets the value before any prefix, so the displayed text stays unprefixed while
    // Picasso loads the prefixed local path.
    imageLayoutBinding.setValue(value);
    if (fromOfflineList) {
      // Offline values are local file paths. The "file:" scheme lets Picasso treat them as files,
      // for example "/sdcard/x.jpg" becomes "file:/sdcard/x.jpg".
      value = "file:" + value;
    }
    if (CommonUtils.isNotBlankString(value)) {
      Picasso.get()
          .load(CommonUtils.normalizeText(value))
          .error(R.drawable.baseline_sync_problem_24)
          .into(imageLayoutBinding.imageView);
      // The lambda needs an effectively final variable, and value is reassigned above, so it is
      // copied here.
      String imagePath = value;
      imageLayoutBinding.imageView.setOnClickListener(e -> onImageClick(imagePath, e));
    }
    llField.addView(imageLayoutBinding.getRoot());
  }

  /** binds details */
  private void bindDetails() {
    if (engagement == null) {
      return;
    }
    // Project texts are written first. The distributor or customer branch below still runs, so
    // when that party is non-null its texts replace these.
    if (isForProject && engagement.getProject() != null) {
      tvName.setText(UiHelper.nonEmptyOrDummy(this, engagement.getProject().getName()));
      tvCode.setText(
          UiHelper.formatResourceWithString(this, R.string.project_code_tv, engagement.getProject().getCode()));
      tvAddress.setText(
          UiHelper.formatResourceWithString(
              this, R.string.project_address_tv, engagement.getProject().getAddress()));
    }
    if (isPrimary) {
      if (engagement.getDistributor() != null) {
        tvName.setText(UiHelper.nonEmptyOrDummy(this, engagement.getDistributor().getName()));
        tvCode.setText(
            UiHelper.formatResourceWithString(
                this, R.string.customer_code_tv, engagement.getDistributor().getCode()));
        tvAddress.setText(
            UiHelper.formatResourceWithString(
                this, R.string.customer_address_tv, engagement.getDistributor().getAddress()));
      }
    } else {
      if (engagement.getCustomer() != null) {
        tvName.setText(UiHelper.nonEmptyOrDummy(this, engagement.getCustomer().getCustomerName()));
        tvCode.setText(
            UiHelper.formatResourceWithString(
                this, R.string.customer_code_tv, engagement.getCustomer().getCustomerCode()));
        tvAddress.setText(
            UiHelper.formatResourceWithString(
                this, R.string.customer_address_tv, engagement.getCustomer().getAddress()));
      }
    }

    if (engagement.getUser() != null) {
      tvVisitUser.setText(
          UiHelper.formatResourceWithString(
              this, R.string.tv_format_visit_user, engagement.getUser().getUserName()));
    }

    VisitDTO visitInfo = engagement.getVisitInfo();
    // Visit type, status and notes default to empty strings, so the formatted labels render even
    // without visit info.
    String visitStatus = "";
    String visitType = "";
    String notes = "";
    if (visitInfo != null) {
      if ((visitInfo.getVisitStatus()) != null) {
        visitStatus = visitInfo.getVisitStatus().getName();
      }
      if (visitInfo.getVisitType() != null) {
        visitType = visitInfo.getVisitType().getName();
      }
      if (visitInfo.getNote() != null) {
        notes = visitInfo.getNote();
      }
    }
    tvVisitType.setText(
        UiHelper.formatResourceWithString(this, R.string.tv_format_visit_type, visitType));
    tvVisitStatus.setText(
        UiHelper.formatResourceWithString(this, R.string.tv_format_visit_status, visitStatus));
    tvVisitDescription.setText(
        UiHelper.formatResourceWithString(this, R.string.tv_format_visit_description, notes));

    tvCheckInTime.setText(
        UiHelper.formatResourceWithString(
            this, R.string.tv_format_visit_check_in_time, engagement.getCheckInTime()));
    tvCheckOutTime.setText(
        UiHelper.formatResourceWithString(
            this, R.string.tv_format_visit_check_out_time, engagement.getCheckOutTime()));

    if (engagement.getDuration() == null) {
      // This writes 0 into the DTO itself, so later reads also see 0 rather than null.
      engagement.setDuration(0L);
    }
    // The duration is split with /60 and %60. For example, 135 gives 2 and 15 for the two format
    // slots.
    tvDuration.setText(
        String.format(
            getString(R.string.engagement_duration_tv),
            engagement.getDuration() / 60,
            engagement.getDuration() % 60));

    // isApproved is tri-state: null shows pending, true shows approved, false shows rejected.
    if (engagement.getIsApproved() == null) {
      tvStatus.setText(
          UiHelper.statusSpannable(activityContext, ApprovalStatus.PENDING.getDisplayName()),
          TextView.BufferType.SPANNABLE);
    } else if (engagement.getIsApproved()) {
      tvStatus.setText(
          UiHelper.statusSpannable(activityContext, ApprovalStatus.APPROVED.getDisplayName()),
          TextView.BufferType.SPANNABLE);
    } else if (!engagement.getIsApproved()) {
      tvStatus.setText(
          UiHelper.statusSpannable(activityContext, ApprovalStatus.REJECTED.getDisplayName()),
          TextView.BufferType.SPANNABLE);
    }
  }

  /** renders previous images */
  private void renderPreviousImages() {
    cvPreviousImage.setVisibility(View.INVISIBLE);
    // Shown again below once an image is added.
    // Both containers are emptied for the same reason, so a reload does not duplicate images.
    llImageHolder.removeAllViews();
    llImageList.removeAllViews();
    // Reads the engagement without a null check, so it relies on one being loaded before
    // onAfterInit runs. Each image gets a full-width view that is loaded by Picasso with a
    // placeholder and an error icon.
    VisitDTO visit = engagement.getVisitInfo();
    if (visit != null) {
      // check if any images are present
      if (visit.getImageList() != null) {
        for (VisitImageDTO image : visit.getImageList()) {
          ImageView imageView = new ImageView(activityContext);
          imageView.setPadding(5, 5, 5, 5);
          imageView.setLayoutParams(
              new ViewGroup.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          Picasso.get()
              .load(image.getImage())
              .placeholder(getResources().getDrawable(R.drawable.ic_visit))
              .error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48))
              .into(imageView);
          llImageList.addView(imageView);
          // Both containers become visible only once at least one image is added. A non-null but
          // empty list leaves the card invisible.
          llImageHolder.setVisibility(View.VISIBLE);
          cvPreviousImage.setVisibility(View.VISIBLE);
        }
      } else {
        // A null image list hides the holder completely. An empty list does not reach this branch.
        llImageHolder.setVisibility(View.GONE);
      }
    }
  }

  /** Shows the submit button while the engagement is still stored offline, else the submitted card */
  private void updateSubmittedState() {
    if (engagement != null) {
      // The flag is true when a stored offline record has the same xid, and that case shows the
      // submit button. A null xid or no match shows the already-submitted card instead.
      String xid = engagement.getXid();
      List<EngagementDTO> offlineEngagements = loadOfflineEngagements();
      boolean alreadySubmitted = false;
      if (xid != null) {
        for (EngagementDTO e : offlineEngagements) {
          if (CommonUtils.isMatchingText(e.getXid(), xid)) {
            alreadySubmitted = true;
            break;
          }
        }
      }
      if (alreadySubmitted) {
        btnSubmit.setVisibility(View.VISIBLE);
        cvAlreadySubmitted.setVisibility(View.GONE);
      } else {
        btnSubmit.setVisibility(View.GONE);
        cvAlreadySubmitted.setVisibility(View.VISIBLE);
      }
    }
  }

  /** Adds a text field */
  private void addTextField(String name, String value) {
    TextLayoutBinding textLayoutBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.text_layout, llField, false);
    textLayoutBinding.setName(name);
    textLayoutBinding.setValue(value);
    llField.addView(textLayoutBinding.getRoot());
  }

  // WORKER METHODS
  /** This method is used to add the engagement/visit */
  private void submitEngagement() {
    if (engagement == null) {
      return;
    }
    // in case this is a call made from the submit button of offline engagement
    if (fromOfflineList) {
      if (engagement.getId() != null) {
        offlineId = engagement.getId();
      }
      engagement.setId(null);
      List<String> ids = loadPreferredEngagementIds();
      Long requestTime = null;
      try {
        if (CommonUtils.isNotEmptyCollection(ids)) {
          // The seventh comma-separated entry is parsed as an epoch-millisecond time. A missing
          // entry or a non-number is caught and printed, leaving requestTime null so no age is
          // set.
          requestTime = Long.parseLong(ids.get(6));
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      if (requestTime != null) {
        // The age is in whole seconds. For example, now at 1,060,000 ms and requestTime at
        // 1,000,000 ms gives 60.
        long requestAge = (System.currentTimeMillis() - requestTime) / 1000;
        engagement.setAgeBeforeRequest(requestAge);
      }
    }
    if (isForProject) {
      AddEngagement presenter = new AddEngagement(this, this);
      presenter.addEngagement(engagement);
    } else if (isPrimary) {
      EngagementAddPresenter presenter = new EngagementAddPresenter(this, this);
      presenter.addEngagement(engagement);
    } else {
      CustomerAddPresenter customerPresenter = new CustomerAddPresenter(this, this);
      customerPresenter.addEngagement(engagement);
    }
  }

  /**
   * Sends the approval or rejection of the engagement
   */
  private void sendApproval(boolean approved) {
    if(isForProject){
      ApproveEngagement presenter = new ApproveEngagement(this, this);
      presenter.approve(engagement.getId(), approved);
    } else if (isPrimary) {
      EngagementApprovePresenter presenter = new EngagementApprovePresenter(this, this);
      presenter.approve(engagement.getId(), approved);
    } else {
      CustomerApprovePresenter customerPresenter = new CustomerApprovePresenter(this, this);
      customerPresenter.approve(engagement.getId(), approved);
    }
  }

  /** On successful submission of engagement */
  private void onSubmitSuccess() {
    // if this method is called from offline data then delete that record
    if (offlineId != null) {
      LocationServiceStarter locationServiceStarter = new LocationServiceStarter(this);
      locationServiceStarter.deleteById(offlineId);
    }
    // Cleared so a later success cannot delete the same local record again.
    offlineId = null;
    showMessageAndRefresh(R.string.dialog_title_success, R.string.submit_successful);
  }
  /** validates the fields */
  private void validateFields() {
    if (fieldValues != null) {
      for (VisitFieldDTO field : fieldValues.keySet()) {
        if (field == null) {
          continue;
        }
        String value = field.getValue();
        // if no value is entered
        if (CommonUtils.isEmptyTextFlag(value)) {
          continue;
        }
        VisitTypeFieldDTO metadata = field.getField();
        String dataType = metadata == null ? null : metadata.getDataType();
        // Only image, camera and file fields hold paths that may need an upload.
        if (!CommonUtils.isMatchingName(dataType, FieldDataType.IMAGE.getName())
            && !CommonUtils.isMatchingName(dataType, FieldDataType.CAMERA.getName())
            && !CommonUtils.isMatchingName(dataType, FieldDataType.FILE.getName())) {
          continue;
        }
        // if value is not a number then it has to be a file path requiring upload.
        try {
          // Parsing is used purely as a test: a NumberFormatException is the normal signal that
          // the value is still a local path.
          Long.parseLong(value);
        } catch (Exception ex) {
          ex.printStackTrace();
          InvoiceFileUploadPresenter presenter =
              new InvoiceFileUploadPresenter(this, result -> onFieldSaved(field, result));
          presenter.setCancelable2(true);
          presenter.setCompressImages(true);
          presenter.uploadFile(value);
          // Returning here keeps the engagement from being sent while an upload is still in
          // flight.
          return;
        }
      }
    }
    submitEngagement();
  }

  // OVERRIDE METHODS
  @Override
  protected void initViews() {
    // Must run before initExtras, since the findViewById calls there need this layout in place.
    setContentView(R.layout.activity_engagement_details);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    // read the engagement and its flags from the extras
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      isPrimary = extras.getBoolean("IS_PRIMARY", false);
      isForProject = extras.getBoolean("IS_FOR_PROJECT", false);
      engagement = (EngagementDTO) extras.getSerializable("VISIT_DETAILS_KEY");
      fromOfflineList = extras.getBoolean("FROM_OFFLINE_VISIT_LIST", false);
    }
  }

  @Override
  protected void setupListeners() {
    super.setupListeners();
    // Relies on initExtras having assigned these views. A null view here would throw.
    ivMap.setOnClickListener(this::onMapClick);
    btnApprove.setOnClickListener(this::onApproveClick);
    btnReject.setOnClickListener(this::onRejectClick);
    btnSubmit.setOnClickListener(this::onSubmitClick);
    fbAudio.setOnClickListener(this::onAudioClick);
  }

  @Override
  protected void restoreState() {
    super.restoreState();
    visitSummaryEnabled =
        SettingsPrefs.getBooleanSetting(this, SettingKey.VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT);
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    // in case this is get called from the offline list then do not fetch data
    if (fromOfflineList) {
      return;
    }
    // A fetch needs a server id. The reply comes back through onResult under that presenter's
    // request code.
    if (engagement != null && engagement.getId() != null) {
      if (isForProject) {
        EngagementDetails presenter = new EngagementDetails(this, this);
        presenter.fetchDetails(this.engagement);
      } else if (isPrimary) {
        EngagementDetailsPresenter presenter = new EngagementDetailsPresenter(this, this);
        presenter.loadDetails(engagement);
      } else {
        CustomerDetailsPresenter customerDetailsPresenter =
            new CustomerDetailsPresenter(this, this);
        customerDetailsPresenter.loadDetails(engagement);
      }
    }
  }

  @Override
  protected void prepareInit() {
    super.prepareInit();
    // Kept for loadPreferredEngagementIds, which reads preferences through this field.
    context = this;
  }

  @Override
  protected void initExtras() {
    // Looks up every view field that the render, listener and visibility methods use.
    super.initExtras();
    btnApprove = findViewById(R.id.btn_approve);
    btnReject = findViewById(R.id.btn_reject);
    tvStatus = findViewById(R.id.tv_status);
    tvName = findViewById(R.id.tv_name);
    tvCode = findViewById(R.id.tv_code);
    tvAddress = findViewById(R.id.tv_address);
    tvVisitUser = findViewById(R.id.tv_visit_user);
    tvVisitDescription = findViewById(R.id.tv_visit_description);
    tvVisitStatus = findViewById(R.id.tv_visit_status);
    tvVisitType = findViewById(R.id.tv_visit_type);
    llImageList = findViewById(R.id.ll_image_list);
    llImageHolder = findViewById(R.id.ll_image_holder);
    tvCheckInTime = findViewById(R.id.tv_check_in_time);
    tvCheckOutTime = findViewById(R.id.tv_check_out_time);
    tvDuration = findViewById(R.id.tv_duration);
    ivMap = findViewById(R.id.iv_map);
    llField = findViewById(R.id.ll_field);
    cvPreviousImage = findViewById(R.id.cv_previous_image);
    llField = findViewById(R.id.ll_field);
    btnSubmit = findViewById(R.id.btn_submit);
    cvAlreadySubmitted = findViewById(R.id.cv_already_submitted);
    fbAudio = findViewById(R.id.fb_audio);
    playerView = findViewById(R.id.idExoPlayerVIew);
    cvAudio = findViewById(R.id.cv_audio);
  }

  @Override
  public void onResult(Result result) {
    // Routes by result code into three groups: details loads, approve/reject decisions, and
    // submissions. A Message payload in the first two groups is treated as failure. The thrown
    // exception is only printed, so the screen keeps its current state.
    if (result == null) {
      return;
    }
    if (CommonUtils.isIntegerEqual(result.getCode(), EngagementDetailsPresenter.requestTag)
        || CommonUtils.isIntegerEqual(result.getCode(), CustomerDetailsPresenter.requestTag)
        || CommonUtils.isIntegerEqual(result.getCode(), EngagementDetails.requestCode)
    ) {
      try {
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        // Only the onAfterInit rendering is redone here. The approve/reject visibility set in
        // onPostInit is not recalculated by this path.
        engagement = (EngagementDTO) result.getData();
        onAfterInit();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else if (CommonUtils.isIntegerEqual(result.getCode(), EngagementApprovePresenter.requestTag)
        || CommonUtils.isIntegerEqual(result.getCode(), CustomerApprovePresenter.requestTag)
        || CommonUtils.isIntegerEqual(result.getCode(), ApproveEngagement.requestCode)
    ) {
      try {
        if (result.getData() instanceof Message) {
          throw new Exception();
        }
        // A Boolean true picks the approve message, false picks the reject message, and anything
        // else picks the generic success message. The refresh then reloads the engagement so the
        // new status shows.
        Boolean approved = (Boolean) result.getData();
        UiHelper.messageRes(
            this,
            R.string.dialog_title_success,
            CommonUtils.isBooleanTrue(approved)
                ? R.string.approve_successful
                : CommonUtils.isBooleanFalse(approved)
                ? R.string.reject_successful
                : R.string.operation_successful);
        onRefresh();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else if (CommonUtils.isIntegerEqual(result.getCode(), EngagementAddPresenter.requestTag)) {
      try {
        if (result.getData() instanceof Message) {
          String msg = ((Message) result.getData()).getMessage();
          // check for exact success message
          // in case of success : message will contain xid
          if (msg != null && msg.contains("xid")) {
            onSubmitSuccess();
            return;
          } else {
            // in case of any other message
            throw new Exception();
          }
        }
        onSubmitSuccess();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else if (CommonUtils.isIntegerEqual(result.getCode(), CustomerAddPresenter.requestTag)) {
      try {
        if (result.getData() instanceof Message) {
          String msg = ((Message) result.getData()).getMessage();
          // check for exact success message
          // in case of success : message will contain xid
          if (msg != null && msg.contains("xid")) {
            onSubmitSuccess();
            return;
          } else {
            // in case of any other message
            throw new Exception();
          }
        }
        onSubmitSuccess();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else if (CommonUtils.isIntegerEqual(result.getCode(), AddEngagement.requestCode)) {
      try {
        if (result.getData() instanceof Message) {
          String msg = ((Message) result.getData()).getMessage();
          // check for exact success message
          // in case of success : message will contain xid
          if (msg != null && msg.contains("xid")) {
            onSubmitSuccess();
            return;
          } else {
            // in case of any other message
            throw new Exception();
          }
        }
        onSubmitSuccess();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override
  protected void onAfterInit() {
    super.onAfterInit();
    bindDetails();
    renderFields();
    renderPreviousImages();
    // The audio card is shown only when the engagement has a valid recording text, so playAudio is
    // reachable only in that case.
    boolean audioValid = engagement != null && CommonUtils.isValidText(engagement.getAudioRecording());
    setViewVisible(cvAudio, audioValid);
    if (fromOfflineList) {
      // update the layout according to submission
      updateSubmittedState();
    }
  }

  @Override
  protected void onPostInit() {
    super.onPostInit();
    // Calls engagement.getUser() directly, so this step needs a loaded engagement.
    boolean isLowerUser = RankAccess.isLowerRank(this, engagement.getUser());
    // Online engagements never show the submitted card. Offline ones show it here, and
    // updateSubmittedState may switch it.
    setViewVisible(cvAlreadySubmitted, fromOfflineList);
    // in case if visit summary is disabled then hide all its fields
    setViewVisible(tvVisitType, visitSummaryEnabled);
    setViewVisible(tvVisitStatus, visitSummaryEnabled);
    setViewVisible(tvVisitDescription, visitSummaryEnabled);
    setViewVisible(llField, visitSummaryEnabled);
    // control the visibility of approve/reject
    boolean hasApproveRights =
        PermissionChecker.hasPermission(
            this,
            isForProject ? Permission.APPROVE_PROJECT_ENGAGEMENT
            :isPrimary
                ? Permission.APPROVE_DISTRIBUTOR_ENGAGEMENT
                : Permission.APPROVE_CUSTOMER_ENGAGEMENT);
    // Approve needs the right permission, a user of lower rank, a pending status (null isApproved)
    // and an engagement not taken from the offline list.
    boolean approveVisibility =
        hasApproveRights
            && isLowerUser
            && engagement != null
            && engagement.getIsApproved() == null
            && !fromOfflineList;
    setViewVisible(btnApprove, approveVisibility);
    // Reject uses exactly the same condition as approve, so the two buttons always appear
    // together.
    boolean rejectVisibility =
        hasApproveRights
            && isLowerUser
            && engagement != null
            && engagement.getIsApproved() == null
            && !fromOfflineList;
    setViewVisible(btnReject, rejectVisibility);
    // The map opener is shown or hidden by the location-viewing permission alone.
    setVisibilityByPermission(ivMap, Permission.VIEW_LOCATION);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The player exists only if audio was played. Releasing it frees the player's resources when
    // the screen goes away.
    if (player != null) {
      player.release();
    }
  }
}
