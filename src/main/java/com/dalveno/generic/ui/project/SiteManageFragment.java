/*
 * Drives a form for adding or editing a site record. Arguments choose the mode and an optional id,
 * a fragment-scoped ProjectViewModel holds all form state, and LiveData observers redraw the
 * spinners, selected-value rows, image and child market picker whenever that state changes. Click
 * handlers open date pickers, selection dialogs and the camera or gallery picker, and each writes
 * its result back into the view model. On submit the form is validated, flattened into a
 * ProjectDTO and sent through one of two network helpers, and onResult routes every reply by
 * request tag. A Play services location client runs alongside and keeps the latest non-zero
 * coordinates in the view model.
 */
package com.dalveno.generic.ui.project;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.site.ProjectViewModel;
import site.ProjectUpdater;
import site.SiteDetails;
import site.SiteSaver;
import app.core.CameraImagePicker;
import app.core.DatePickerHelper;
import app.core.ImageCallback;
import app.core.PermissionChecker;
import app.cache.ProjectCache;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.dashboard2.SiteManageBinding;
import databinding.TitleListLayoutBinding;
import app.market.MarketFragment;
import app.mapper.FilterMapper;
import app.mapper.ProductLineMapper;
import app.mapper.CyvoRixMapper;
import app.mapper.ProjectOwnerTypeMapper;
import app.mapper.ProjectStatusMapper;
import app.mapper.ProjectTypeMapper;
import app.model.DateHolder;
import app.model.DateRange;
import app.model.ProjectProductLineRecord;
import app.model.ProjectMarketRecord;
import app.model.ProjectStatus;
import app.model.ProjectTypeModel;
import app.model.Site;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import enums.Permission;
import app.picker.ItemSelectDialog;
import app.property.PropertyValuesLoader;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.ProjectMarketDTO;
import com.dalveno.generic.dto.ProjectProductLineDTO;
import com.dalveno.generic.dto.ProjectPropertiesDTO;
import com.dalveno.generic.dto.ProjectPropertiesValueDTO;
import com.dalveno.generic.dto.ProjectValueDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.linnex.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import menu.ImageItem;
import menu.IdentifiedItem;

/**
 * Serves as the ResultListener for every network helper it creates and as the connection callback
 * for its own GoogleApiClient, so onResult and onConnected are where asynchronous replies arrive.
 */
public class SiteManageFragment extends Fragment
        implements ResultListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient
        .OnConnectionFailedListener {

    /**
     * Inflated in onCreateView; the methods that use it are called from onActivityCreated or from
     * observers bound to the view lifecycle.
     */
    private SiteManageBinding binding;
    /**
     * Obtained with ViewModelProvider(this) in onActivityCreated. It holds every form value, and
     * widgets, dialogs and the location callback all write into it rather than into fields here.
     */
    private ProjectViewModel viewModel;
    /**
     * Captured in onAttach, which runs before onCreate, so the unique-id call in onCreate and
     * every later helper receive a non-null context.
     */
    private Context context;
    /**
     * Created in initImagePicker; onActivityResult forwards camera and gallery results to it, and
     * the listener below reads its bitmap.
     */
    private CameraImagePicker imagePicker;
    /**
     * Built before the API client connects, because onConnected passes it to
     * requestLocationUpdates.
     */
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    /**
     * Stays null unless onConnected finds a location permission granted; it is set together with
     * locationCallback, so onDestroy can remove updates whenever this client exists.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;

    /**
     * Receives the picker's output. Only onFileDetails acts: it wraps the picker's current bitmap
     * in an ImageItem and stores that as the view model's address value.
     */
    private final ImageCallback imagePickerListener = new ImageCallback() {
        @Override
        public void onImageLoaded(Bitmap bitmap) {
        }

        @Override
        public void onFileDetails(String filePath, String fileName, String extension) {
            // Any exception from the picker or the view model is printed and swallowed, so a
            // failed pick leaves the previously stored image in place.
            try {
                if (imagePicker != null) {
                    Bitmap bitmap = imagePicker.getBitmap();
                    if (bitmap != null) {
                        ImageItem image = new ImageItem();
                        image.setImage(bitmap);
                        // The title carries the file path; buildProjectDto later sends this title
                        // as the project image, while observeImage displays the bitmap.
                        image.setTitle(filePath);
                        viewModel.setAddressValue(image);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void observeStatusList(LiveData<List<ProjectStatus>> statusList) {
        // Every emission rebuilds the status spinner adapter and reapplies the stored selection.
        statusList.observe(getViewLifecycleOwner(), this::bindStatusSpinner);
    }

    /**
     * Flattens the current view-model state into a new ProjectDTO. Text fields pass through
     * normalizeText and the three numeric fields through parseIntegerOrNull. It is called only
     * from saveSite and updateSite, after validateForm has passed.
     */
    private ProjectDTO buildProjectDto() {
        ProjectDTO project = new ProjectDTO();
        // readArguments sets this id only when TYPE is 1 and site_id is present.
        project.setId(viewModel.getSelectedId().getValue());
        project.setName(CommonUtils.normalizeText(viewModel.getNameText().get()));
        project.setCode(CommonUtils.normalizeText(viewModel.getCodeText().get()));
        project.setAddress(CommonUtils.normalizeText(viewModel.getContactText().get()));
        project.setMobile(CommonUtils.normalizeText(viewModel.getCountryText().get()));
        project.setProjectType(
                ProjectTypeMapper.toDto(viewModel.getSelectedPropertyValue().getValue()));
        project.setOwnerType(ProjectOwnerTypeMapper.toDto(viewModel.getSelectedSite().getValue()));
        project.setOwnerName(CommonUtils.normalizeText(viewModel.getAddressText().get()));
        project.setOwnerMobile(CommonUtils.normalizeText(viewModel.getEmailText().get()));
        project.setOwnerEmail(CommonUtils.normalizeText(viewModel.getStateText().get()));
        project.setStoried(CommonUtils.parseIntegerOrNull(viewModel.getAmountText().get()));
        project.setPerFloorTiles(
                CommonUtils.parseIntegerOrNull(viewModel.getRemarkText().get()));
        project.setPerFloorSanitary(
                CommonUtils.parseIntegerOrNull(viewModel.getNameFilterText().get()));
        project.setSampledStatus(viewModel.getSelectedName().getValue());

        // The market always goes in as a one-element list; validateForm has already rejected a
        // null selected project before this method can run.
        ProjectMarketDTO projectMarketDto = new ProjectMarketDTO();
        projectMarketDto.setMarket(
                FilterMapper.toMarketDto(viewModel.getSelectedProject().getValue()));
        List<ProjectMarketDTO> projectMarketList = Collections.singletonList(projectMarketDto);
        project.setProjectMarketList(projectMarketList);

        // Product lines are attached only when the selection is non-empty, otherwise the DTO's
        // list is left untouched. Each entry carries just the item's local id, and null items are
        // skipped.
        List<IdentifiedItem> items = viewModel.getSelectedItems().getValue();
        if (CommonUtils.isNotEmptyCollection(items)) {
            List<ProjectProductLineDTO> projectProductLineList = new ArrayList<>();
            for (IdentifiedItem item : items) {
                if (item != null) {
                    ProjectProductLineDTO projectProductLine = new ProjectProductLineDTO();
                    ProductLineDTO productLine = new ProductLineDTO();
                    productLine.setId(item.getLocalId());
                    projectProductLine.setProductLine(productLine);
                    projectProductLineList.add(projectProductLine);
                }
            }
            project.setProjectProductLineList(projectProductLineList);
        }

        project.setStatus(
                ProjectStatusMapper.toDto(viewModel.getSelectedProduct().getValue()));

        project.setContactPerson(CommonUtils.normalizeText(viewModel.getCityText().get()));
        // Only the first selected consultant is sent, converted from item to model to DTO; any
        // further selections are not included.
        List<IdentifiedItem> consultantItemList = viewModel.getSelectedConsultants().getValue();
        if (CommonUtils.isNotEmptyCollection(consultantItemList)) {
            project.setCyvoRix(CyvoRixMapper.toDto(
                    CyvoRixMapper.toModel(consultantItemList.get(0))));
        }

        // Flattens the per-property selections into one list. Each value's deleted flag is copied
        // from the item's selected flag, because onPropertyValuesSelected flags replaced
        // single-select values as selected. Example: a property holding [a(selected=true),
        // c(selected=false)] yields two ProjectValueDTOs, a with deleted=true and c with
        // deleted=false, each carrying the item's server id and its local property-value id.
        Map<Long, List<IdentifiedItem>> map = viewModel.getItemsByPropertyId();
        List<ProjectValueDTO> projectValueList = new ArrayList<>();
        if (map != null) {
            for (Long propId : map.keySet()) {
                if (propId != null) {
                    List<IdentifiedItem> itemList = map.get(propId);
                    if (CommonUtils.isNotEmptyCollection(itemList)) {
                        for (IdentifiedItem item : itemList) {
                            if (item != null) {
                                ProjectValueDTO projectValue = new ProjectValueDTO();
                                projectValue.setId(item.getServerId());
                                projectValue.setDeleted(item.getSelected());
                                ProjectPropertiesValueDTO val =
                                        new ProjectPropertiesValueDTO();
                                val.setId(item.getLocalId());
                                projectValue.setProjectPropertiesValue(val);
                                projectValueList.add(projectValue);
                            }
                        }
                    }
                }
            }
        }
        // An empty result is sent as null rather than as an empty list.
        project.setProjectValueList(projectValueList.size() == 0 ? null : projectValueList);
        project.setRemarks(CommonUtils.normalizeText(viewModel.getDescriptionText().get()));
        project.setStartDate(DateUtils.formatDate(viewModel.getStartDate().getValue()));
        project.setEndDate(DateUtils.formatDate(viewModel.getEndDate().getValue()));
        // The title is the file path stored by imagePickerListener; with no image the DTO's image
        // stays unset.
        if(viewModel.getAddressLive().getValue()!=null){
            project.setImage(viewModel.getAddressLive().getValue().getTitle());
        }
        // Latitude and longitude are the values the location callback stores through setMinAmount
        // and setMaxAmount; until a fix arrives they are whatever the view model holds.
        project.setLatitude(
                viewModel.getMinAmount()
        );
        project.setLongitude(
                viewModel.getMaxAmount()
        );
        return project;
    }

    private void observeSavedFlag(LiveData<Boolean> isSaved) {
        isSaved.observe(getViewLifecycleOwner(), this::onPropertiesRefresh);
    }

    private void openCameraPicker() {
        imagePicker.openCamera();
    }

    private void observeProjectValues(
            LiveData<List<ProjectValueDTO>> projectValues) {
        projectValues.observe(getViewLifecycleOwner(), this::onProjectValuesUpdated);
    }

    private void openGalleryPicker() {
        imagePicker.openGallery();
    }

    private void observeProductLines(
            LiveData<List<IdentifiedItem>> selectedItems) {
        selectedItems.observe(getViewLifecycleOwner(), this::showProductLines);
    }

    /**
     * Validates first, then dispatches on the mode taken from the arguments: 0 sends the DTO
     * through ProjectUpdater in saveSite, and 1 sends it through SiteSaver in updateSite. Any
     * other mode passes validation but sends nothing.
     */
    private void submitSite() {
        if (validateForm()) {
            if (viewModel.getFilterPosition() == 0) {
                saveSite();
            } else {
                if (viewModel.getFilterPosition() == 1) {
                    updateSite();
                }
            }
        }
    }

    private void observeConsultants(LiveData<List<IdentifiedItem>> productLineLists) {
        productLineLists.observe(getViewLifecycleOwner(), this::showConsultants);
    }

    /**
     * TYPE defaults to 0 when absent. A site id is stored only for TYPE 1, and once
     * observeViewModel attaches observeSiteId, that id is handed to loadProjectDetails.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt("TYPE", 0);
            viewModel.setFilterPosition(type);
            if (type == 1 && bundle.containsKey("site_id")) {
                Long id = bundle.getLong("site_id");
                viewModel.setSelectedId(id);
            }
        }
    }

    private void observeOwnerTypes(
            LiveData<List<DateRange>> projectList) {
        projectList.observe(getViewLifecycleOwner(), this::bindOwnerTypeSpinner);
    }

    private void bindClickListeners() {
        // Wires the two selection dialogs, both date pickers, camera, gallery and submit to views
        // inside the binding.
        binding.S.C.setOnClickListener(this::onProductLineClick);
        binding.G.C.setOnClickListener(this::onConsultantClick);
        binding.W.C.setOnClickListener(this::onStartDateClick);
        binding.I.C.setOnClickListener(this::onEndDateClick);
        binding.J.D.setOnClickListener(this::onCameraClick);
        binding.J.E.setOnClickListener(this::onGalleryClick);
        binding.D.setOnClickListener(this::onSubmitClick);
    }

    private void observeMarkets(LiveData<List<ProjectProductLineRecord>> projectMarketList) {
        // The selected-product LiveData is forwarded straight into setStatusItems; nothing is
        // drawn for it here.
        projectMarketList.observe(getViewLifecycleOwner(),
                viewModel::setStatusItems);
    }

    private void initLocationClient() {
        // Requests high-accuracy fixes every ten seconds (10 * 1000 ms), with the same fastest
        // interval. The client is built only when context is set, connect returns before the
        // connection completes, and updates start in onConnected.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(10 * 1000);
        if (context != null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    private void observeProjectTypes(LiveData<List<ProjectTypeModel>> projectTypeList) {
        projectTypeList.observe(getViewLifecycleOwner(), this::bindProjectTypeSpinner);
    }

    private void loadPropertyValues() {
        // Called once at the end of onActivityCreated; the permission gate lives in
        // requestPropertyValues.
        requestPropertyValues();
    }

    private void observeSpinnerSelection(LiveData<String> spinnerSelection) {
        spinnerSelection.observe(getViewLifecycleOwner(), this::bindLabelSpinner);
    }

    private void initImagePicker() {
        // Needs context, so it runs from onActivityCreated, after onAttach has set that field.
        imagePicker = new CameraImagePicker(context, this, imagePickerListener);
    }

    /**
     * Checks the fields in a fixed order and keeps only the first failure, so one toast appears at
     * a time. The code is required only when isAutoGenerateProjectCode is false, and
     * getCountryText only when isContactNumberMandatory is true. Dates, remarks, status, product
     * lines, consultants and the numeric fields are not checked. Example: with an empty name and
     * no market, only name_select_warning is shown.
     */
    private boolean validateForm() {
        int messageRes = 0;
        if (CommonUtils.isEmptyTextFlag(viewModel.getNameText().get())) {
            messageRes = R.string.name_select_warning;
        } else if (CommonUtils.isBooleanFalse(viewModel.isAutoGenerateProjectCode()) &&
                CommonUtils.isEmptyTextFlag(viewModel.getCodeText().get())) {
            messageRes = R.string.code_select_warning;
        } else if (CommonUtils.isEmptyTextFlag(viewModel.getContactText().get())) {
            messageRes = R.string.address_select_warning;
        } else if (CommonUtils.isBooleanTrue(viewModel.isContactNumberMandatory()) &&
                CommonUtils.isEmptyTextFlag(viewModel.getCountryText().get())) {
            messageRes = R.string.mobile_select_warning;
        } else if (viewModel.getSelectedPropertyValue().getValue() == null) {
            messageRes = R.string.validation_site_type;
        } else if (viewModel.getSelectedSite().getValue() == null) {
            messageRes = R.string.validation_site_owner_type;
        } else if (CommonUtils.isEmptyTextFlag(viewModel.getAddressText().get())) {
            messageRes = R.string.owner_name_select_warning;
        } else if (CommonUtils.isEmptyTextFlag(viewModel.getEmailText().get())) {
            messageRes = R.string.owner_mobile_select_warning;
        } else if (viewModel.getSelectedProject().getValue() == null) {
            messageRes = R.string.market_select_warning;
        }

        // Zero means no check failed, since Android never assigns 0 as a resource id.
        if (messageRes != 0) {
            UiHelper.showToastRes(context, messageRes);
            return false;
        } else {
            return true;
        }
    }

    private void onProductLineClick(View v) {
        showProductLineDialog();
    }

    private void onConsultantClick(View v) {
        showConsultantDialog();
    }

    private void onStartDateClick(View v) {
        // The picker opens on the stored start date and writes the chosen date back through
        // setStartDate; buildProjectDto formats it later.
        DatePickerHelper.showDatePicker(context, viewModel.getStartDate().getValue(),
                viewModel::setStartDate);
    }

    private void onEndDateClick(View v) {
        DatePickerHelper.showDatePicker(context, viewModel.getEndDate().getValue(),
                viewModel::setEndDate);
    }

    private void onCameraClick(View v) {
        openCameraPicker();
    }

    private void onGalleryClick(View v) {
        openGalleryPicker();
    }

    private void onSubmitClick(View v) {
        submitSite();
    }

    /**
     * Applies one dialog result to one property. When multipleSelect is false, the existing items
     * are kept but flagged selected and the new items are appended, so the map remembers which
     * values to delete. Example: old [a, b] and new [c] store [a(selected), b(selected), c], the
     * row shows c, and buildProjectDto later sends a and b with deleted=true. Otherwise the new
     * list simply replaces the old one.
     */
    private void onPropertyValuesSelected(ProjectPropertiesDTO property, Long propertyId,
                                          TitleListLayoutBinding item, List<IdentifiedItem> newItems, int i) {
        if (CommonUtils.isBooleanFalse(property.getMultipleSelect())) {
            List<IdentifiedItem> oldList = viewModel.getItemsByPropertyId().get(propertyId);
            if (oldList == null) {
                oldList = new ArrayList<>();
            }
            for (IdentifiedItem identifiedItem : oldList) {
                if (identifiedItem != null) {
                    identifiedItem.setSelected(true);
                }
            }
            if (newItems != null) {
                oldList.addAll(newItems);
            }
            // Written back even when the list was created just above, so a property gains its map
            // entry on its first selection.
            viewModel.getItemsByPropertyId().put(propertyId, oldList);
        } else {
            if (viewModel.getItemsByPropertyId() != null) {
                viewModel.getItemsByPropertyId().put(propertyId, newItems);
            }
        }

        // Only the new items are drawn; the flagged old items would be hidden by
        // showSelectedValues in any case.
        showSelectedValues(newItems, item.D);
    }

    private void onPropertyClick(String label, ProjectPropertiesDTO property, Long propertyId,
                                 TitleListLayoutBinding item, View view) {
        // Opens the dialog for one property row, offering the values loaded for that property id
        // and preselecting its current map entry. The dialog's multipleSelect argument is
        // isBooleanNotTrue of the property's flag. The callback carries the row binding so that
        // row can be redrawn.
        showSelectionDialog(label, CommonUtils.isBooleanNotTrue(property.getMultipleSelect()),
                viewModel.toPropertyValueItems(
                        viewModel.getPropertyValuesMap().get(propertyId)),
                viewModel.getItemsByPropertyId().get(propertyId),
                (list, i) -> onPropertyValuesSelected(property, propertyId, item, list, i));
    }

    private void onConsultantsSelected(List<IdentifiedItem> items,
                                       int position) {
        // Only stores the list; the visible rows are redrawn by the observer on
        // getSelectedConsultants.
        viewModel.setSelectedConsultants(items);
    }

    private void onProductLinesSelected(List<IdentifiedItem> items, int position) {
        viewModel.setProductLineList(items);
    }

    private static void onListIgnored(List<DateHolder> dateHolders) {
        // ignore list for display
    }

    private void onSiteChanged(Site site) {
        // The loaded site goes into the view model first, then all three id-based spinners are
        // rebound so their selections reflect the loaded ids.
        viewModel.setSite(site);
        bindSpinners();
    }

    private void onGroupsChanged(List<ProjectMarketRecord> markets) {
        // The first project is selected before the market fragment is replaced, so
        // newInstanceWithMarket receives that selection when one exists.
        viewModel.selectFirstProject(markets);
        showMarketFragment();
    }

    private void onPropertiesRefresh(Boolean flag) {
        // Rebuilds the property rows when the flag is true and resets it at once, so the same true
        // value is not acted on again when the observer is reattached.
        if (flag) {
            showPropertyList();
            viewModel.setValidFlag(false);
        }
    }

    private void onProjectValuesUpdated(List<ProjectValueDTO> items) {
        viewModel.setProjectValues(items);
    }

    private void showSelectedValues(List<IdentifiedItem> items,
                                    LinearLayout layout) {
        // Clears the container, then adds one TextView per item whose selected flag is not true;
        // flagged items are the replaced values kept for deletion, so they stay hidden. Null or
        // empty input leaves the container empty.
        layout.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(items)) {
            for (IdentifiedItem item : items) {
                if (item != null && CommonUtils.isBooleanNotTrue(item.getSelected())) {
                    TextView valueText = new TextView(context);
                    valueText.setText(item.getLabel());
                    layout.addView(valueText);
                }
            }
        }
    }

    private void showProductLines(List<IdentifiedItem> items) {
        showSelectedValues(items, binding.G.D);
    }

    private void showImage(ImageItem image){
        // A non-blank description takes priority and is loaded by Picasso with a placeholder; the
        // held bitmap is shown only when the description is blank. A null image, or one with
        // neither, leaves the view unchanged.
        if(image!=null){
            if(CommonUtils.isNotBlankString(image.getDescription())){
                Picasso.get().load(CommonUtils.normalizeText(image.getDescription()))
                        .placeholder(R.drawable.baseline_sync_problem_24)
                        .into(binding.J.C);
            }else{
                if(image.getImage()!=null){
                    binding.J.C.setImageBitmap(image.getImage());
                }
            }
        }
    }

    private void showMarketFragment() {
        // Replaces whatever child fragment is in the market container, seeding the new one with
        // the current selection when there is one. Its listener writes picks back through
        // setSelectedProject, which validateForm and buildProjectDto read.
        MarketFragment marketFragment;
        if (viewModel.getSelectedProject().getValue() == null) {
            marketFragment = MarketFragment.newInstance();
        } else {
            marketFragment = MarketFragment
                    .newInstanceWithMarket(viewModel.getSelectedProject().getValue());
        }
        marketFragment.setListener(viewModel::setSelectedProject);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.market_fragment_container, marketFragment);
        fragmentTransaction.commit();
    }

    private void showConsultants(List<IdentifiedItem> items) {
        showSelectedValues(items, binding.S.D);
    }

    private void showPropertyList() {
        // Rebuilds the dynamic property section from scratch: one expanded row for each non-null
        // property id, titled with the property's name (null when the property is missing),
        // prefilled with the current selections and wired to open its own dialog.
        binding.K.removeAllViews();
        if (viewModel.getPropertiesMap() != null) {
            for (Long id : viewModel.getPropertiesMap().keySet()) {
                if (id != null) {
                    TitleListLayoutBinding layoutBinding =
                            DataBindingUtil.inflate(
                                    LayoutInflater.from(context),
                                    R.layout.title_list_layout,
                                    binding.K,
                                    false);
                    ProjectPropertiesDTO property = viewModel.getPropertiesMap().get(id);
                    String label = null;
                    if (property != null) {
                        label = property.getName();
                    }
                    // A separate copy is needed because label is reassigned, and the click lambda
                    // can only capture an effectively final variable.
                    String propLabel = label;
                    layoutBinding.setTitle(propLabel);
                    layoutBinding.setExpanded(true);
                    // Prefilling is skipped when the selection map is null or empty, so the row
                    // then starts with no values.
                    if (viewModel.getItemsByPropertyId() != null) {
                        if (viewModel.getItemsByPropertyId().size() != 0) {
                            showSelectedValues(viewModel.getItemsByPropertyId().get(id),
                                    layoutBinding.D);
                        }
                    }
                    layoutBinding.C.setOnClickListener(v -> onPropertyClick(propLabel,
                            property, id, layoutBinding, v));
                    binding.K.addView(layoutBinding.getRoot());
                }
            }
        }
    }

    /**
     * Builds the status spinner with a null placeholder at index 0, shown as the please-select
     * text. The id and name lists stay index-aligned with the item list, so a spinner position
     * maps straight back to a status.
     */
    private void bindStatusSpinner(List<ProjectStatus> projectStatusList) {
        if (projectStatusList == null) {
            projectStatusList = new ArrayList<>();
        }
        boolean flag = projectStatusList.isEmpty();
        // The placeholder is inserted only when the list is empty or does not already start with
        // null, so binding the same list instance again does not stack placeholders.
        if (flag || projectStatusList.get(0) != null) {
            projectStatusList.add(0, null);
        }
        List<Long> projectTypeIdList = new ArrayList<>();
        List<String> projectTypeNameList = new ArrayList<>();
        int count = 0;
        for (ProjectStatus projectStatus : projectStatusList) {
            String name;
            if (projectStatus == null) {
                projectTypeIdList.add(null);
                name = getResources().getString(R.string.common_please_select);
            } else {
                projectTypeIdList.add(projectStatus.getId());
                name = UiHelper
                        .nonEmptyOrDummy(context, projectStatus.getName());
            }
            projectTypeNameList.add(name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, projectTypeNameList);
        binding.X.C.setAdapter(adapter);

        // With exactly one real status the list has size 2, and that status is preselected.
        // Example: [S] becomes [null, S], and index 1 is chosen.
        if (projectStatusList.size() == 2) {
            count = 1;
        }

        // An existing selection overrides that default with its position found by id, falling back
        // as indexOfIdOrZero decides.
        if (viewModel.getSelectedProduct().getValue() != null) {
            count = UiHelper.indexOfIdOrZero(projectTypeIdList, viewModel.getSelectedProduct().getValue().getId());
        }
        binding.X.C.setSelection(count);
        List<ProjectStatus> statusItems = projectStatusList;
        binding.X.C.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                // Position 0 stores null, which clears the selection.
                viewModel.setSelectedProduct(statusItems.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // do nothing
            }
        });
    }

    /**
     * The adapter shows getOwnerNames, but selections are looked up in getOwnerNameList shifted by
     * one, so adapter position 0 has no entry in that list. Example: a selected value at index 2
     * of getOwnerNameList puts the spinner at position 3, and choosing position 3 stores
     * getOwnerNameList().get(2).
     */
    private void bindLabelSpinner(String selectedValue) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item,
                viewModel.getOwnerNames());
        binding.T.C.setAdapter(adapter);
        int position = 0;
        if (selectedValue != null) {
            position = UiHelper.indexOfOrZero(viewModel.getOwnerNameList(),
                    selectedValue) + 1;
        }
        binding.T.C.setSelection(position);
        binding.T.C.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                // Position 0 is ignored, so choosing it keeps the previously selected name instead
                // of clearing it.
                if (position != 0 && position <= viewModel.getOwnerNames().size()) {
                    viewModel.setSelectedName(viewModel.getOwnerNameList().get(position - 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // do nothing
            }
        });
    }

    /**
     * Uses the same scheme as the status spinner on the DateRange list: a null placeholder first,
     * a lone real entry preselected, and the stored selection restored by id. Choosing the
     * placeholder sets the selected site to null.
     */
    private void bindOwnerTypeSpinner(List<DateRange> projectList) {
        if (projectList == null) {
            projectList = new ArrayList<>();
        }
        boolean flag = projectList.isEmpty();
        if (flag || projectList.get(0) != null) {
            projectList.add(0, null);
        }
        List<Long> projectIdList = new ArrayList<>();
        List<String> projectNameList = new ArrayList<>();
        for (DateRange project : projectList) {
            String name;
            if (project == null) {
                projectIdList.add(null);
                name = getResources().getString(R.string.common_please_select);
            } else {
                projectIdList.add(project.getId());
                name = UiHelper
                        .nonEmptyOrDummy(context, project.getName());
            }
            projectNameList.add(name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, projectNameList);
        binding.U.C.setAdapter(adapter);
        int count = 0;
        if (projectList.size() == 2) {
            count = 1;
        }

        if (viewModel.getSelectedSite().getValue() != null) {
            count = UiHelper.indexOfIdOrZero(projectIdList,
                    viewModel.getSelectedSite().getValue().getId());
        }
        binding.U.C.setSelection(count);
        List<DateRange> ownerTypes = projectList;
        binding.U.C.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                viewModel.setSelectedSite(ownerTypes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // do nothing
            }
        });
    }

    /**
     * Uses the same placeholder, single-entry and restore-by-id scheme for project types, writing
     * picks through setSelectedPropertyValue, which validateForm requires to be non-null.
     */
    private void bindProjectTypeSpinner(List<ProjectTypeModel> projectTypeList) {
        if (projectTypeList == null) {
            projectTypeList = new ArrayList<>();
        }
        boolean flag = projectTypeList.isEmpty();
        if (flag || projectTypeList.get(0) != null) {
            projectTypeList.add(0, null);
        }
        List<Long> projectTypeIdList = new ArrayList<>();
        List<String> projectTypeNameList = new ArrayList<>();
        for (ProjectTypeModel projectType : projectTypeList) {
            String name;
            if (projectType == null) {
                projectTypeIdList.add(null);
                name = getResources().getString(R.string.common_please_select);
            } else {
                projectTypeIdList.add(projectType.getId());
                name = UiHelper
                        .nonEmptyOrDummy(context, projectType.getName());
            }
            projectTypeNameList.add(name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, projectTypeNameList);
        binding.V.C.setAdapter(adapter);
        int count = 0;
        if (projectTypeList.size() == 2) {
            count = 1;
        }

        if (viewModel.getSelectedPropertyValue().getValue() != null) {
            count = UiHelper.indexOfIdOrZero(projectTypeIdList,
                    viewModel.getSelectedPropertyValue().getValue().getId());
        }
        binding.V.C.setSelection(count);
        List<ProjectTypeModel> projectTypes = projectTypeList;
        binding.V.C.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                viewModel.setSelectedPropertyValue(projectTypes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // do nothing
            }
        });
    }

    /**
     * Rebinds the three id-based spinners from their LiveData's current values; a null value still
     * yields a spinner holding only the placeholder.
     */
    private void bindSpinners() {
        List<ProjectTypeModel> projectList = viewModel.getProjectList().getValue();
        bindProjectTypeSpinner(projectList);
        List<DateRange> siteList = viewModel.getSiteList().getValue();
        bindOwnerTypeSpinner(siteList);
        List<ProjectStatus> statusList = viewModel.getProductList().getValue();
        bindStatusSpinner(statusList);
    }

    private void updateTitle() {
        // Mode 1 gets the edit title, and every other mode gets the add title.
        if (viewModel.getFilterPosition() == 1) {
            ((HomeActivity) requireActivity()).setToolbarTitleRes(R.string.navigation_site_edit);
        } else {
            ((HomeActivity) requireActivity()).setToolbarTitleRes(R.string.navigation_site_add);
        }
    }

    private void setupInputs() {
        // Sets keyboard types on six inputs, then sets the toolbar title, shows a market fragment
        // and binds the name spinner with no selection. The observers on groups and on the
        // selected name rebind the last two when their data arrives.
        binding.L.C.setInputType(InputType.TYPE_CLASS_PHONE);
        binding.Y.C.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.Q.C.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.R.C.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.O.C.setInputType(InputType.TYPE_CLASS_PHONE);
        binding.N.C.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        updateTitle();
        showMarketFragment();
        bindLabelSpinner(null);
    }

    private void updateSite() {
        // Used for mode 1; the built DTO goes through SiteSaver, whose reply onResult matches by
        // SiteSaver.requestTag.
        ProjectDTO projectDTO = buildProjectDto();
        new SiteSaver(context, this).save(projectDTO);
    }

    private void requestPropertyValues() {
        // Without the VIEW_PROJECT_PROPERTIES_VALUE permission no request is made, so onResult
        // never builds property rows from loaded values.
        if (PermissionChecker.hasPermission(context, Permission.VIEW_PROJECT_PROPERTIES_VALUE)) {
            new PropertyValuesLoader(context, this).fetch();
        }
    }

    private void saveSite() {
        // Used for mode 0; the DTO goes through ProjectUpdater, whose reply onResult matches by
        // ProjectUpdater.requestTag.
        ProjectDTO projectDTO = buildProjectDto();
        new ProjectUpdater(context, this).update(projectDTO);
    }

    private void fetchSiteDetail(Long id) {
        // The reply arrives in onResult under SiteDetails.requestTag and is written to the local
        // project cache. A null id is passed on as is.
        new SiteDetails(context, this).load(id);
    }

    private void showSelectionDialog(String title, boolean multipleSelect,
                                     List<IdentifiedItem> list,
                                     List<IdentifiedItem> selection,
                                     ItemSelectDialog.OnItemsSelectedListener listener) {
        // Shows an ItemSelectDialog in the child fragment manager with the given options and
        // preselection, using the title as the fragment tag. The listener is attached right after
        // show.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ItemSelectDialog itemSelectFragment =
                ItemSelectDialog.newInstance(list, selection, multipleSelect);
        itemSelectFragment.show(fragmentTransaction, title);
        itemSelectFragment.setListener(listener);
    }

    private void showConsultantDialog() {
        // The options come from the current value of getProductLiveData, with no preselection, so
        // earlier consultant picks are not ticked again.
        showSelectionDialog("consultant", true,
                CyvoRixMapper.toItems(viewModel.getProductLiveData().getValue()), null,
                this::onConsultantsSelected);
    }

    private void showProductLineDialog() {
        // All product lines are offered, with the currently selected items preselected.
        showSelectionDialog("product_line", false,
                ProductLineMapper.toModelList(viewModel.getProductLineList()),
                viewModel.getSelectedItems().getValue(), this::onProductLinesSelected);
    }

    private void observeViewModel() {
        // Every observer is registered against the view lifecycle, so each one receives any value
        // already held and then every later change.
        observeSiteId(viewModel.getSelectedId());
        observeSite(viewModel.getSite());
        observeProjectTypes(viewModel.getProjectList());
        observeOwnerTypes(viewModel.getSiteList());
        observeGroups(viewModel.getPropertiesLive());
        observeConsultants(viewModel.getSelectedItems());
        observeMarkets(viewModel.getSelectedProductLive());
        observeStatusList(viewModel.getProductList());
        observeProjectValues(
                viewModel.getProjectValues());
        observeSavedFlag(viewModel.getValidFlag());
        observeConsultantOptions(viewModel.getProductLiveData());
        observeProductLines(viewModel.getSelectedConsultants());
        observeImage(viewModel.getAddressLive());
        observeSpinnerSelection(viewModel.getSelectedName());
    }

    private void observeConsultantOptions(LiveData<List<DateHolder>> addresses) {
        // The list is observed but ignored; showConsultantDialog reads its current value through
        // getValue.
        addresses.observe(getViewLifecycleOwner(), SiteManageFragment::onListIgnored);
    }

    private void observeSiteId(LiveData<Long> siteId) {
        // Each new id, including the one stored by readArguments, is handed to loadProjectDetails.
        siteId.observe(getViewLifecycleOwner(), viewModel::loadProjectDetails);
    }

    private void observeImage(LiveData<ImageItem> addresses) {
        addresses.observe(getViewLifecycleOwner(), this::showImage);
    }

    private void observeSite(LiveData<Site> site) {
        site.observe(getViewLifecycleOwner(), this::onSiteChanged);
    }

    private void observeGroups(LiveData<List<ProjectMarketRecord>> markets) {
        markets.observe(getViewLifecycleOwner(), this::onGroupsChanged);
    }

    @Override
    public void onResult(Result result) {
        // Routes every network reply by its code. A save or update reply whose payload is a
        // Message is treated as a failure by throwing into the local catch, which only prints. Any
        // other save or update reply refetches the site details and shows a success dialog that
        // navigates up on OK. Detail replies are cached, and property-value replies rebuild the
        // property rows.
        if (result == null) {
            return;
        }

        if (CommonUtils.isIntegerEqual(result.getCode(), ProjectUpdater.requestTag) ||
                CommonUtils.isIntegerEqual(result.getCode(), SiteSaver.requestTag)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                Long id = null;
                if (result.getData() instanceof Long) {
                    // A payload that is not a Long leaves id null, and that null is still passed
                    // to fetchSiteDetail.
                    id = (Long) result.getData();
                }
                fetchSiteDetail(id);
                UiHelper.showDialogNavigateUpOnOk(context, binding.getRoot(), R.string.dialog_title_success,
                        R.string.submit_successful);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (CommonUtils.isIntegerEqual(result.getCode(), SiteDetails.requestTag)) {
                try {
                    if (result.getData() instanceof Message) {
                        throw new Exception();
                    }
                    // Fetched details go into the database-backed ProjectCache taken from the
                    // application; the form is not refreshed from them here.
                    if (result.getData() instanceof ProjectDTO) {
                        ProjectDTO projectDTO = (ProjectDTO) result.getData();
                        DalveNoApplication application =
                                (DalveNoApplication) requireActivity().getApplication();
                        ProjectCache projectCache =
                                ProjectCache.getInstance(application.getDatabase());
                        projectCache.saveProject(projectDTO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Checked separately from the chain above, so it is tested whichever earlier branch
        // matched.
        if (CommonUtils.isIntegerEqual(result.getCode(), PropertyValuesLoader.requestTag)) {
            try {
                // The raw cast is unchecked; a payload that is not a List throws here, and the
                // catch leaves the property rows as they were.
                List data = (List) result.getData();
                viewModel.setPropertiesValues(data);
                // The maps must be rebuilt before showPropertyList runs, since that method reads
                // getPropertiesMap and getItemsByPropertyId.
                viewModel.rebuildPropertyMaps();
                showPropertyList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Sets everything up in dependency order: the view model must exist before arguments,
        // inputs and observers use it, the location request is built before the client connects,
        // and the property-value request goes last, after the views it fills are wired.
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ProjectViewModel.class);
        binding.setViewModel(viewModel);
        readArguments();
        initImagePicker();
        initLocationClient();
        bindClickListeners();
        setupInputs();
        observeViewModel();
        loadPropertyValues();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes picker results by request code: 901 with RESULT_OK reloads the image the picker
        // saved, and 902 with RESULT_OK and non-null data hands the returned intent to
        // onGalleryResult. Cancelled or other results are ignored.
        if (requestCode == 901) {
            if (resultCode == Activity.RESULT_OK) {
                if (imagePicker != null) {
                    imagePicker.loadSavedImage();
                }
            }
        } else if (requestCode == 902) {
            if (resultCode == Activity.RESULT_OK) {
                if (imagePicker != null && data != null) {
                    imagePicker.onGalleryResult(data);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates start only when fine or coarse location permission is already granted; with
        // neither, no coordinates are collected.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    List<Location> locationList = locationResult.getLocations();
                    // Every fix in a batch is applied in order, so the last fix with both
                    // coordinates non-zero wins; a fix whose latitude or longitude is exactly 0.0
                    // is skipped.
                    for (Location location : locationList) {
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            if (CommonUtils.isNotEqualDouble(latitude, 0.0)
                                    && CommonUtils.isNotEqualDouble(longitude, 0.0)) {
                                viewModel.setMinAmount(latitude);
                                viewModel.setMaxAmount(longitude);
                            }
                        }
                    }
                }
            };
            // A null looper makes the callbacks run on the calling thread, which here is the
            // thread delivering onConnected.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // do nothing
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // do nothing
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so context is already set for generateUniqueId.
        CommonUtils.generateUniqueId(context);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The layout is inflated without attaching it to the container, and the fragment is
        // exposed to the layout through setFragment.
        binding = DataBindingUtil
                .inflate(inflater, R.layout.site_manage_fragment, container, false);
        binding.setFragment(this);
        if (getActivity() != null) {
            // requireNonNull throws if the hosting activity has no support action bar.
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                    .setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates are removed and the client disconnected in onDestroy, so coordinates keep
        // reaching the view model for as long as the fragment exists. The isConnected check skips
        // a client that never finished connecting.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        // Bottom navigation is hidden again on every resume.
        super.onResume();
        ((HomeActivity) requireActivity()).hideBottomNavigation();
    }

}
