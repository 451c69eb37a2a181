/*
 * Provides a screen for creating or editing a demand for a site: an expected date, a list of
 * products with quantities, and one image per document type. On start it reads the site from the
 * arguments, fetches any existing demand, and redraws the product rows and image slots whenever
 * the view model's live data changes. Products come from a picker activity and a quantity dialog.
 * Submitting validates the input, uploads pending images one at a time, then sends the demand
 * through the create or update presenter. Presenter replies all come back through onResult, keyed
 * by response code.
 */
package com.dalveno.generic.ui.brareZa;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import brareza.BrareZaManageViewModel;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.dto.BrareZaDetailDTO;
import com.dalveno.generic.dto.BrareZaImageDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import app.core.CameraImagePicker;
import app.core.DatePickerHelper;
import app.core.ImageCallback;
import app.core.ProductHelper;

import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;

import app.invoice.upload.InvoiceFileUploadPresenter;

import app.mapper.ProjectMapper;
import app.mapper.ProjectSummaryMapper;

import app.dashboard2.DemandAddListTitleBinding;
import app.dashboard2.ImageAddBinding;
import app.dashboard2.BrareZaDetailBinding;
import app.dashboard2.BrareZaManageBinding;

import app.demand.BrareZaCreatePresenter;
import app.demand.BrareZaFetchPresenter;
import app.demand.BrareZaUpdatePresenter;

import menu.ImageItem;

import app.enums.QuantityType;

import app.model.ProjectSummary;
import app.model.Site;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the ResultListener for the create, update and fetch presenters. State is shared through
 * the view model, whose lists and live data the row builders, the upload chain and the submit step
 * all read and write.
 */
public class BrareZaManageFragment extends Fragment implements ResultListener {

    /**
     * Set in onAttach, before any other callback that uses it, and used for inflating views,
     * dialogs and presenters.
     */
    private Context context;
    private BrareZaManageViewModel viewModel;
    private BrareZaManageBinding binding;
    /**
     * Created in onActivityCreated. The image callbacks and onActivityResult check it for null
     * before use.
     */
    private CameraImagePicker imageHelper;
    /**
     * One flag is shared by the three text watchers of every product row. It is set while one
     * field writes the derived values into its sibling fields, so the sibling watchers return
     * before doing the same and the fields never update each other in a loop.
     */
    private boolean updating = false;

    private void onProductAddClick(View view) {
        openProductPicker();
    }

    private void onSubmitClick(View view) {
        submitIfValid();
    }

    private void onPickImageClick(ImageCallback callback, View view) {
        imageHelper.openGalleryWithCallback(callback);
    }

    private void onCaptureImageClick(ImageCallback callback, View view) {
        imageHelper.openCameraWithCallback(callback);
    }

    /**
     * Turns the dialog text into an int, with 1 as the default, and adds it to the product's row.
     * The dialog arguments are not used.
     */
    private void onQuantityConfirmed(ProductDTO product, EditText input, DialogInterface dialog, int which) {
        int quantity = parseQuantity(input.getText().toString());
        addProductQuantity(product, quantity);
    }


    // -----------------------------
    //
    //        Private Methods
    //
    // -----------------------------
    private void showDemand(BrareZaDTO demand) {
        // Loads the demand into the view model before updating the modes, then rebuilds the image
        // slots from the current project list. This is needed because the image URLs come from the
        // demand just loaded.
        viewModel.loadDemand(demand);
        viewModel.updateModes(demand);
        List<ProjectSummary> imageList = viewModel.getProjects().getValue();
        showImageList(imageList);
    }

    /**
     * Callback for one upload in the chain started by uploadPendingImages. A Message payload
     * counts as failure: the exception is caught and the chain stops without submitting. On
     * success the returned id marks the item as uploaded, and the chain resumes with the next
     * pending item.
     */
    private void onImageUploaded(ImageItem item, int index, Result result) {
        try {
            if (result.getData() instanceof Message) throw new Exception();
            item.setId((Long) result.getData());
            viewModel.setDetailItemAt(item, index);
            uploadPendingImages();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showDetailList(List<BrareZaDetailDTO> detailList) {
        // Rebuilds the whole list on every change. It clears the container and puts the title row
        // back before adding one row per non-null detail.
        binding.detailSection.detailContainer.removeAllViews();
        DemandAddListTitleBinding titleBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.demand_add_list_title, null, false);
        binding.detailSection.detailContainer.addView(titleBinding.getRoot());
        if (CommonUtils.isNotEmptyCollection(detailList)) {
            final int total = detailList.size();
            // Rows are counted from 1, so index equals total only for the last entry and its
            // divider is hidden. Null entries still advance the count.
            int index = 1;
            for (final BrareZaDetailDTO detail : detailList) {
                if (detail == null) {
                    index++;
                    continue;
                }
                final BrareZaDetailBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.demand_add_list_item, null, false);
                if (detail.getProduct() != null) {
                    if (index == total) itemBinding.divider.setVisibility(View.GONE);
                    // The order quantity type picks which of the three fields holds the stored
                    // quantity. The other two are derived from pack size and unit volume.
                    String qType = ProductHelper.getOrderQuantityType(detail.getProduct(), true, false);
                    if (qType != null) {
                        if (CommonUtils.isMatchingName(qType, QuantityType.UNIT.getName())) {
                            // UNIT case: the stored quantity is in units. Example: 24 units with
                            // packSize 12 and unitVolume 0.5 shows 2 in quantityInput and 12 in
                            // remarkInput. Both containers are then hidden.
                            itemBinding.priceInput.setText(UiHelper.formatDouble(context, detail.getQuantity()));
                            setFieldTexts(null, itemBinding.quantityInput, itemBinding.remarkInput, detail.getQuantity(), (detail.getQuantity() / detail.getProduct().getPackSize()), (detail.getQuantity() * detail.getProduct().getUnitVolume()));
                            itemBinding.priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            itemBinding.containerOne.setVisibility(View.INVISIBLE);
                            itemBinding.containerTwo.setVisibility(View.INVISIBLE);
                        } else if (CommonUtils.isMatchingName(qType, QuantityType.PACK.getName())) {
                            // PACK case: the stored quantity is in packs. Example: 3 packs with
                            // packSize 12 and unitVolume 0.5 gives 36 in priceInput and 18 in
                            // remarkInput. Those two fields are disabled, so only the pack count
                            // can be edited.
                            itemBinding.quantityInput.setText(UiHelper.formatDouble(context, detail.getQuantity()));
                            itemBinding.quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            setFieldTexts(itemBinding.priceInput, null, itemBinding.remarkInput, (detail.getQuantity() * detail.getProduct().getPackSize()), (detail.getQuantity()), (detail.getQuantity() * detail.getProduct().getPackSize() * detail.getProduct().getUnitVolume()));
                            disableFields(itemBinding.priceInput, itemBinding.remarkInput);
                        } else if (CommonUtils.isMatchingName(qType, QuantityType.VOLUME.getName())) {
                            // VOLUME case: the stored quantity is a volume. Example: 18 with
                            // unitVolume 0.5 and packSize 12 gives 36 in priceInput and 3 in
                            // quantityInput. Only remarkInput stays editable.
                            itemBinding.remarkInput.setText(UiHelper.formatDouble(context, detail.getQuantity()));
                            itemBinding.remarkInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            setFieldTexts(itemBinding.priceInput, itemBinding.quantityInput, null, (detail.getQuantity() / detail.getProduct().getUnitVolume()), (detail.getQuantity() / (detail.getProduct().getUnitVolume() * detail.getProduct().getPackSize())), (detail.getQuantity()));
                            disableFields(itemBinding.priceInput, itemBinding.quantityInput);
                        }
                    }
                }
                // The flag is cleared before the watchers are attached, so the first edit in a
                // freshly built row is not skipped.
                updating = false;
                itemBinding.priceInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            if (s == null || s.length() == 0) return;
                            String text = s.toString();
                            // Parses the text and clamps it to the range 1 to 100000. The clamped
                            // value is used for the derived fields and the stored quantity, but
                            // the text itself is left as typed. For example, typing 0 derives from
                            // 1. A non-numeric entry throws and is caught, so nothing changes.
                            double value = (CommonUtils.isNotBlankString(text)) ? Double.parseDouble(text) : 1;
                            if (value < 1) value = 1;
                            if (value > 100000) value = 100000;
                            // Returns early when this change was written by a sibling watcher.
                            // Only the field the user typed into derives the others and stores the
                            // quantity.
                            if (updating) return;
                            updating = true;
                            // Treats the value as units. Example: 24 with packSize 12 and
                            // unitVolume 0.5 writes 2 packs and a volume of 12. Passing null for
                            // priceInput keeps the field being typed into from being rewritten.
                            setFieldTexts(null, itemBinding.quantityInput, itemBinding.remarkInput, value, (value / detail.getProduct().getPackSize()), (value * detail.getProduct().getUnitVolume()));
                            updating = false;
                            detail.setQuantity(value);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                itemBinding.quantityInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            if (s == null || s.length() == 0) return;
                            String text = s.toString();
                            double value = (CommonUtils.isNotBlankString(text)) ? Double.parseDouble(text) : 1;
                            if (value < 1) value = 1;
                            if (value > 100000) value = 100000;
                            if (updating) return;
                            updating = true;
                            // Treats the value as packs. Example: 2 with packSize 12 and
                            // unitVolume 0.5 writes 24 units and a volume of 12.
                            setFieldTexts(itemBinding.priceInput, null, itemBinding.remarkInput, (value * detail.getProduct().getPackSize()), (value), (value * detail.getProduct().getPackSize() * detail.getProduct().getUnitVolume()));
                            updating = false;
                            detail.setQuantity(value);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                itemBinding.remarkInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            if (s == null || s.length() == 0) return;
                            String text = s.toString();
                            double value = (CommonUtils.isNotBlankString(text)) ? Double.parseDouble(text) : 1;
                            if (value < 1) value = 1;
                            if (value > 100000) value = 100000;
                            if (updating) return;
                            updating = true;
                            // Treats the value as a volume. Example: 12 with unitVolume 0.5 and
                            // packSize 12 writes 24 units and 2 packs.
                            setFieldTexts(itemBinding.priceInput, itemBinding.quantityInput, null, (value / detail.getProduct().getUnitVolume()), (value / (detail.getProduct().getUnitVolume() * detail.getProduct().getPackSize())), (value));
                            updating = false;
                            detail.setQuantity(value);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                // Binds the detail object itself, so the quantities the watchers set are written
                // into the same objects the view model's list holds.
                itemBinding.setBrareZaDetail(detail);
                binding.detailSection.detailContainer.addView(itemBinding.getRoot());
                index++;
            }
        }
    }

    private void showImageList(List<ProjectSummary> summaryList) {
        // Rebuilds one image slot per project summary. It passes the list size to
        // createDetailItems so that upload items can be found by the same index as the summaries,
        // which submitDemand relies on.
        binding.imageContainer.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(summaryList)) {
            viewModel.createDetailItems(summaryList.size());
            for (int index = 0; index < summaryList.size(); index++) {
                ProjectSummary summary = summaryList.get(index);
                if (summary == null) continue;
                final int position = index;
                final ImageAddBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_add_layout, binding.imageContainer, false);
                itemBinding.setLabel(summary.getName());
                // Gallery and camera buttons are enabled only when saveEnabled is true. A null
                // value counts as not enabled.
                itemBinding.setGalleryEnabled(CommonUtils.isBooleanTrue(viewModel.getSaveEnabled().getValue()));
                itemBinding.setCameraEnabled(CommonUtils.isBooleanTrue(viewModel.getSaveEnabled().getValue()));
                String imageUrl = null;
                List<BrareZaImageDTO> imageDTOList = viewModel.getImages();
                if (CommonUtils.isNotEmptyCollection(imageDTOList)) {
                    // Finds the existing image whose document type id matches this summary's id.
                    // If several match, the last one wins.
                    for (BrareZaImageDTO image : imageDTOList) {
                        if (image == null) continue;
                        BaseEntityDTO documentType = image.getDocumentType();
                        if (documentType != null && CommonUtils.isLongEqual(summary.getId(), documentType.getId())) {
                            imageUrl = image.getImage();
                        }
                    }
                }
                if (imageUrl != null) {
                    // Shows the stored image by URL and falls back to the sync-problem drawable if
                    // loading fails.
                    Picasso.get().load(CommonUtils.normalizeText(imageUrl)).error(R.drawable.baseline_sync_problem_24).into(itemBinding.imageView);
                }
                ImageCallback imageCallback = new ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap b) {
                    }

                    @Override
                    public void onFileDetails(String name, String path, String mime) {
                        try {
                            if (imageHelper == null) return;
                            Bitmap bitmap = imageHelper.getBitmap();
                            if (bitmap != null) {
                                ImageItem item = new ImageItem();
                                item.setImage(bitmap);
                                item.setTitle(name);
                                item.setCaption(imageHelper.getImagePath());
                                viewModel.setDetailItemAt(item, position);
                                itemBinding.imageView.setImageBitmap(bitmap);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                // Both buttons share this slot's callback, so a result from either source lands in
                // the same position.
                itemBinding.galleryButton.setOnClickListener(view -> onPickImageClick(imageCallback, view));
                itemBinding.cameraButton.setOnClickListener(view -> onCaptureImageClick(imageCallback, view));
                binding.imageContainer.addView(itemBinding.getRoot());
            }
        }
    }

    /**
     * Asks for a whole-number quantity after a product is picked. OK adds it to the list. Cancel
     * does nothing, so the product is not added.
     */
    private void showQuantityDialog(final ProductDTO product) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = UiHelper.nonEmptyOrDummy(context, ProductHelper.getNameAndCode(context, product));
        builder.setTitle(title);
        LinearLayout quantityLayout = new LinearLayout(context);
        quantityLayout.setOrientation(LinearLayout.VERTICAL);
        quantityLayout.setPadding(20, 0, 20, 0);
        final EditText quantityInput = new EditText(context);
        quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantityLayout.addView(quantityInput);
        builder.setView(quantityLayout);
        builder.setPositiveButton(R.string.action_dialog_ok, (dialogInterface, which) -> onQuantityConfirmed(product, quantityInput, dialogInterface, which));
        builder.setNegativeButton(R.string.action_dialog_cancel, null);
        builder.show();
    }

    private void submitDemand() {
        BrareZaDTO demand = new BrareZaDTO();
        BrareZaDTO oldDemand = viewModel.getDemand().getValue();
        // Copying the old id lets the update presenter target the existing demand. A new demand
        // goes out without an id.
        if (oldDemand != null) demand.setId(oldDemand.getId());
        demand.setProject(ProjectMapper.toDto(viewModel.getSelectedProject().getValue()));
        demand.setExpectedDate(DateUtils.formatCalendar(viewModel.getExpectedDate().getValue()));
        List<BrareZaDetailDTO> detailList = viewModel.getDetailList().getValue();
        if (CommonUtils.isNotEmptyCollection(detailList)) {
            for (BrareZaDetailDTO detail : detailList) {
                if (detail == null) continue;
                String qType = null;
                ProductDTO product = detail.getProduct();
                // The distributor order quantity type decides which pair of fields receives the
                // quantity and sale quantity. A detail with no product, or a type matching none of
                // the three, gets neither.
                if (product != null) qType = product.getDistributorOrderQuantity();
                if (CommonUtils.isMatchingName(qType, QuantityType.VOLUME.getName())) {
                    detail.setDemandInVolume(detail.getQuantity());
                    detail.setSaleInVolume(detail.getSaleQuantity());
                } else if (CommonUtils.isMatchingName(qType, QuantityType.UNIT.getName())) {
                    detail.setDemandInUnit(detail.getQuantity());
                    detail.setSaleInUnit(detail.getSaleQuantity());
                } else if (CommonUtils.isMatchingName(qType, QuantityType.PACK.getName())) {
                    detail.setDemandInPack(detail.getQuantity());
                    detail.setSaleInPack(detail.getSaleQuantity());
                }
            }
        }
        demand.setDetailList(detailList);
        final List<ImageItem> itemList = viewModel.getDetailItems();
        if (CommonUtils.isNotEmptyCollection(itemList)) {
            List<BrareZaImageDTO> imageDTOList = new ArrayList<>();
            for (int index = 0; index < itemList.size(); index++) {
                ImageItem item = itemList.get(index);
                if (item != null) {
                    try {
                        BrareZaImageDTO imageDTO = new BrareZaImageDTO();
                        // Unboxing a null id throws and skips the item. Only images that have an
                        // upload id are included, and the id is sent as text in the image field.
                        long id = item.getId();
                        imageDTO.setImage(Long.toString(id));
                        // Relies on the upload item list being aligned by index with the project
                        // list built in showImageList. An index past the end of the project list
                        // throws and that item is skipped.
                        ProjectSummary summary = viewModel.getProjects().getValue().get(index);
                        imageDTO.setDocumentType(ProjectSummaryMapper.toDto(summary));
                        imageDTOList.add(imageDTO);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            demand.setImageList(imageDTOList);
        }
        // submit demand
        if (viewModel.getCreateMode()) {
            new BrareZaCreatePresenter(context, this).submit(demand);
        } else if (viewModel.getEditMode()) {
            new BrareZaUpdatePresenter(context, this).submit(demand);
        }
    }

    private void fetchDemand() {
        // The reply arrives in onResult under the fetch presenter's response code.
        new BrareZaFetchPresenter(context, this).fetch(viewModel.getSelectedProject().getValue());
    }

    private void disableFields(EditText field1, EditText field2) {
        // Clearing the background makes the disabled field look like plain text.
        field1.setBackground(null);
        field1.setEnabled(false);
        field2.setBackground(null);
        field2.setEnabled(false);
    }


    // ------------------------------
    //
    //        Support Methods
    //
    // ------------------------------


    private void observeData() {
        // Called after the view model exists and before loadData, so the fetched demand is
        // observed when it arrives. All observers use the view lifecycle and stop when the view is
        // destroyed.
        observeImageList(viewModel.getProjects());
        observeDetailList(viewModel.getDetailList());
        observeDemand(viewModel.getDemand());
    }

    private void observeDetailList(LiveData<List<BrareZaDetailDTO>> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::showDetailList);
    }

    private void observeDemand(LiveData<BrareZaDTO> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::showDemand);
    }

    private void observeImageList(LiveData<List<ProjectSummary>> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::showImageList);
    }

    /**
     * A null view is skipped. Callers pass null for the field being edited, so only its siblings
     * get new text.
     */
    private void setFieldTexts(EditText priceView, EditText quantityView, EditText remarkView, Double price, Double quantity, Double remark) {
        if (priceView != null) priceView.setText(UiHelper.formatDouble(context, price));
        if (quantityView != null) quantityView.setText(UiHelper.formatDouble(context, quantity));
        if (remarkView != null) remarkView.setText(UiHelper.formatDouble(context, remark));
    }


    // --------------------------------
    //
    //         Helper Methods
    //
    // --------------------------------

    private void uploadPendingImages() {
        // Uploads one image at a time. It finds the first item that has no id and whose caption is
        // not flagged by isEmptyTextFlag, uploads its file with compression, and returns. The
        // callback then calls this method again for the next item. Only when no pending item is
        // left does it submit the demand.
        List<ImageItem> itemList = viewModel.getDetailItems();
        if (CommonUtils.isNotEmptyCollection(itemList)) {
            for (int index = 0; index < itemList.size(); index++) {
                ImageItem item = itemList.get(index);
                if (item != null && item.getId() == null && !CommonUtils.isEmptyTextFlag(item.getCaption())) {
                    final int position = index;
                    InvoiceFileUploadPresenter presenter =
                            new InvoiceFileUploadPresenter(context, result -> BrareZaManageFragment.this.onImageUploaded(item, position, result)).setCompressImages(true);
                    presenter.uploadFile(item.getCaption());
                    return;
                }
            }
        }
        submitDemand();
    }

    private boolean validateInput() {
        // Checks run in order and stop at the first failure: the expected date, then a non-empty
        // detail list, then a quantity for each row that has a product. Each failure shows a
        // toast.
        if (viewModel.getExpectedDate().getValue() == null) {
            UiHelper.showToastRes(context, R.string.validation_demand_expected_date);
            return false;
        }
        List<BrareZaDetailDTO> detailList = viewModel.getDetailList().getValue();
        if (CommonUtils.isEmptyCollectionOrNull(detailList)) {
            UiHelper.showToastRes(context, R.string.validation_demand_list);
            return false;
        }
        if (CommonUtils.isNotEmptyCollection(detailList)) {
            for (BrareZaDetailDTO detail : detailList) {
                if (detail == null) continue;
                if (detail.getProduct() != null && detail.getQuantity() == null) {
                    String format = UiHelper.formatResourceWithString(context, R.string.validation_demand_list, detail.getProduct().getName());
                    UiHelper.showToast(context, format);
                    return false;
                }
            }
        }
        return true;
    }

    private void addProductQuantity(ProductDTO product, int quantity) {
        // A product without an id is ignored.
        if (product == null || product.getId() == null) return;
        List<BrareZaDetailDTO> detailList = viewModel.getDetailList().getValue();
        if (detailList == null) detailList = new ArrayList<>();
        int index = -1;
        for (int i = 0; i < detailList.size(); i++) {
            BrareZaDetailDTO detail = detailList.get(i);
            // Uses product equality to find an existing row. Example: if the row holds 5 and 3 is
            // added, it becomes 8. A new row starts with the given quantity and a sale quantity of
            // 0.
            if (product.equals(detail.getProduct())) {
                index = i;
                break;
            }
        }
        BrareZaDetailDTO detail = new BrareZaDetailDTO();
        if (index == -1) {
            detail.setProduct(product);
            detail.setQuantity((double) quantity);
            detail.setSaleQuantity(0D);
            detailList.add(detail);
        } else {
            detail = detailList.get(index);
            detail.setQuantity(detail.getQuantity() + quantity);
        }
        // Posting the list triggers the observer, which rebuilds the rows through showDetailList.
        viewModel.postDetailList(detailList);
    }

    private int parseQuantity(String text) {
        // Blank, null or unparsable text gives 1. Only the emptiness check trims, so text with
        // spaces around it fails to parse and also gives 1.
        int parsedQty = 1;
        if (text != null && text.trim().length() > 0) {
            try {
                parsedQty = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return parsedQty;
    }

    private void openProductPicker() {
        Intent intent = new Intent(context, OrderProductActivity.class);
        // The extra asks the picker only to select. The result comes back to onActivityResult
        // under request code 1015.
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, 1015);
    }

    private void submitIfValid() {
        if (validateInput()) {
            // Images are uploaded before submitting, because submitDemand needs their upload ids.
            uploadPendingImages();
        }
    }

    private void readSiteArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The site from the arguments becomes the selected project, which fetchDemand and
            // submitDemand read.
            Site site = (Site) bundle.getSerializable("site");
            viewModel.setSelectedProject(site);
        }
    }

    private void bindListeners() {
        binding.dateSection.dateButton.setOnClickListener(v -> onDatePickClick(v));
        binding.detailSection.addProductButton.setOnClickListener(v -> onProductAddClick(v));
        binding.submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    private void loadData() {
        fetchDemand();
    }

    private void initImageHelper() {
        // Passing this fragment lets the picker's activity results arrive in onActivityResult.
        imageHelper = new CameraImagePicker(context, this, null);
    }

    private void onDatePickClick(View view) {
        // The current date is passed as the starting value. The picked date is posted to the view
        // model.
        DatePickerHelper.showDatePicker(context, viewModel.getExpectedDate().getValue(), viewModel::postExpectedDate);
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        try {
            // A create or an update success shows a dialog that navigates up on OK. A Message
            // payload is treated as failure and only logged.
            if (CommonUtils.isIntegerEqual(result.getCode(), BrareZaCreatePresenter.RESPONSE_CODE)
                    || CommonUtils.isIntegerEqual(result.getCode(), BrareZaUpdatePresenter.RESPONSE_CODE)
            ) {
                if (result.getData() instanceof Message) throw new Exception();
                UiHelper.showDialogNavigateUpOnOk(context, binding.getRoot(), R.string.dialog_title_success, R.string.submit_successful);
            } else if (CommonUtils.isIntegerEqual(result.getCode(), BrareZaFetchPresenter.RESPONSE_CODE)) {
                if (result.getData() instanceof Message) throw new Exception();
                BrareZaDTO demand = null;
                // Any payload other than a demand shows the no-demand message, and null is still
                // posted so the observers run.
                if (result.getData() instanceof BrareZaDTO) demand = (BrareZaDTO) result.getData();
                else UiHelper.messageRes(context, R.string.dialog_title_message, R.string.no_project_demand);
                viewModel.postDemand(demand);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // --------------------------------------
    //
    //     Life Cycle Methods
    //
    // --------------------------------------
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model must exist before the binding, arguments, listeners and observers use it.
        // Observers are registered before loadData so that the fetch reply is shown.
        viewModel = new ViewModelProvider(this).get(BrareZaManageViewModel.class);
        binding.setViewModel(viewModel);
        readSiteArgument();
        initImageHelper();
        bindListeners();
        observeData();
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1015 carries the picked product into the quantity dialog. Results for 901 and
        // 902 are passed to the image picker, and the 902 result also needs its Intent data.
        if (requestCode == 1015) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle returnBundle = data.getExtras();
                    if (returnBundle != null) {
                        ProductDTO product = (ProductDTO) returnBundle.getSerializable("PRODUCT_DETAILS_KEY");
                        if (product != null) {
                            showQuantityDialog(product);
                        }
                    }
                }
            }
        } else if (requestCode == 901) {
            if (resultCode == Activity.RESULT_OK) {
                if (imageHelper != null) imageHelper.loadSavedImage();
            }
        } else if (requestCode == 902) {
            if (resultCode == Activity.RESULT_OK) {
                if (imageHelper != null && data != null) imageHelper.onGalleryResult(data);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding uses this fragment as lifecycle owner so that its live data expressions
        // update.
        binding = DataBindingUtil.inflate(inflater, R.layout.project_demand_manage_fragment, container, false);
        binding.setLifecycleOwner(this);
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // Throws if the host activity has no support action bar.
            Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) requireActivity()).hideBottomNavigation();
    }

}
