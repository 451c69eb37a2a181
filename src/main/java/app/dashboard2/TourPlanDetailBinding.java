/*
 * Binds a tour plan detail screen to a TourPlanDetailViewModel through four LiveData sources:
 * name, title, detail label and the tour plan detail object. setDetailModel and the LiveData
 * callbacks only set bits in dirtyFlags and request a rebind. executeBindings takes a snapshot of
 * the bits, re-registers and reads only the sources whose bits are set, then updates the matching
 * views. From the detail object it derives the tour type, comment, and distributor and customer
 * lists with their counts, which drive visibility flags, headings and rows of names.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

import app.tourplan.TourPlanDetailViewModel;

public class TourPlanDetailBinding extends TourPlanDetailBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        includes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the basic info layout is mapped by id, at slot 10. Slot 10 being the highest is why
        // the public constructor requests 11 entries.
        sViewsWithIds.put(R.id.ll_basic_info, 10);
    }
    // views
    private final androidx.core.widget.NestedScrollView root;
    private final TextView tvStartDate;
    private final TextView tvEndDate;
    private final TextView tvTourType;
    private final TextView tvComment;
    private final TextView tvDistributorCount;
    private final TextView tvCustomerCount;

    public TourPlanDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, sViewsWithIds));
    }
    private TourPlanDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed LiveData slots, 0 to 3, used by onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        // Clears tags on the views this class writes to, once they are located.
        this.llCustomers.setTag(null);
        this.llDistributors.setTag(null);
        this.root = (androidx.core.widget.NestedScrollView) bindings[0];
        this.root.setTag(null);
        this.tvStartDate = (android.widget.TextView) bindings[2];
        this.tvStartDate.setTag(null);
        this.tvEndDate = (android.widget.TextView) bindings[3];
        this.tvEndDate.setTag(null);
        this.tvTourType = (android.widget.TextView) bindings[4];
        this.tvTourType.setTag(null);
        this.tvComment = (android.widget.TextView) bindings[5];
        this.tvComment.setTag(null);
        this.tvDistributorCount = (android.widget.TextView) bindings[6];
        this.tvDistributorCount.setTag(null);
        this.tvCustomerCount = (android.widget.TextView) bindings[8];
        this.tvCustomerCount.setTag(null);
        this.tvName.setTag(null);
        // invalidateAll runs after every view field is assigned, because the rebind it requests
        // touches all of them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the one invalidateAll leaves before the first pass, means
            // views still need updating.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the all-inputs bit, present in every mask that executeBindings tests.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }


    /**
     * Bits: 0x1 name, 0x2 title, 0x4 tour plan detail and 0x8 detail label, each a LiveData
     * change; 0x10 means detailModel was replaced and 0x20 means everything. A mask such as 0x34
     * therefore means the detail LiveData, the model or everything.
     */
    private long dirtyFlags = -1L;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Returning true asks the
        // base class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeTourPlanDetail((androidx.lifecycle.LiveData<com.dalveno.generic.dto.TourPlanDetailDTO>) object, fieldId);
            case 3 :
                return onChangeDetailLabel((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeName(androidx.lifecycle.LiveData<java.lang.String> Name, int fieldId) {
        // Only fieldId 0, the LiveData value itself, counts as a change; the other three handlers
        // below follow the same rule with their own bits.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTourPlanDetail(androidx.lifecycle.LiveData<com.dalveno.generic.dto.TourPlanDetailDTO> TourPlanDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailLabel(androidx.lifecycle.LiveData<java.lang.String> DetailLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setDetailModel(@Nullable TourPlanDetailViewModel DetailModel) {
        // Bit 0x10 is in all four source masks, so a new model re-reads every LiveData it exposes
        // and re-registers their observers.
        this.detailModel = DetailModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change arriving mid-pass sets fresh
            // bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.util.List<com.dalveno.generic.dto.TourPlanDetailDistributorDTO> java1Distributors = null;
        java.lang.String titleGetValue = null;
        boolean detailLabelValidation = false;
        com.dalveno.generic.dto.TourTypeDTO java1TourType = null;
        androidx.lifecycle.LiveData<java.lang.String> detailLabel = null;
        java.lang.String detailLabelGetValue = null;
        java.util.List<com.dalveno.generic.dto.TourPlanDetailCustomerDTO> java1Customers = null;
        int customersCount = 0;
        com.dalveno.generic.dto.TourPlanDetailDTO tourPlanDetailGetValue = null;
        java.lang.String java1TourTypeName = null;
        boolean customersCountGreaterThan0 = false;
        int distributorsCount = 0;
        java.lang.String java1Comment = null;
        boolean titleValidation = false;
        TourPlanDetailViewModel detailModel = this.detailModel;
        boolean distributorsCountGreaterThan0 = false;
        androidx.lifecycle.LiveData<java.lang.String> title = null;
        androidx.lifecycle.LiveData<com.dalveno.generic.dto.TourPlanDetailDTO> tourPlanDetail1 = null;
        androidx.lifecycle.LiveData<java.lang.String> name = null;
        java.lang.String nameGetValue = null;
        boolean java1CommentValidation = false;
        boolean detailModelTourPlanDetailTourTypeNull = false;

        // 0x3f covers every input bit, so no source is read unless at least one of them changed.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                        if (detailModel != null) {
                            // read detailModel.getName()
                            name = detailModel.getName();
                        }
                        // Moves the slot 0 observer to the model's current name LiveData. With no
                        // model, null is registered, removing the observer and leaving the name
                        // value null.
                        updateLiveDataRegistration(0, name);


                        if (name != null) {
                            // read detailModel.getName().getValue()
                            nameGetValue = name.getValue();
                        }
            }
            if ((dirtyFlags & 0x32L) != 0) {


                        if (detailModel != null) {
                            // read detailModel.getTitle()
                            title = detailModel.getTitle();
                        }
                        // Same for slot 1 and the title LiveData. The value read here also feeds
                        // the isValidText check on the next line.
                        updateLiveDataRegistration(1, title);


                        if (title != null) {
                            // read detailModel.getTitle().getValue()
                            titleGetValue = title.getValue();
                        }


                        // read app.common.CommonUtils.isValidText(detailModel.title)
                        titleValidation = app.common.CommonUtils.isValidText(titleGetValue);
            }
            if ((dirtyFlags & 0x34L) != 0) {


                        if (detailModel != null) {
                            // read detailModel.getTourPlanDetail()
                            tourPlanDetail1 = detailModel.getTourPlanDetail();
                        }
                        // Re-registers slot 2 on the detail LiveData; every field derived below
                        // comes from the single value it currently holds.
                        updateLiveDataRegistration(2, tourPlanDetail1);


                        if (tourPlanDetail1 != null) {
                            // read detailModel.getTourPlanDetail().getValue()
                            tourPlanDetailGetValue = tourPlanDetail1.getValue();
                        }


                        // A null detail leaves both lists, the comment and the tour type null.
                        // Both counts are then 0 and every derived flag is false.
                        if (tourPlanDetailGetValue != null) {
                            // read detailModel.tourPlanDetail.customers
                            java1Customers = tourPlanDetailGetValue.getCustomerList();
                            // read detailModel.tourPlanDetail.comment
                            java1Comment = tourPlanDetailGetValue.getComment();
                            // read detailModel.tourPlanDetail.distributors
                            java1Distributors = tourPlanDetailGetValue.getDistributorList();
                            // read detailModel.tourPlanDetail.tourType
                            java1TourType = tourPlanDetailGetValue.getTourType();
                        }


                        // read detailModel.tourPlanDetail.customers ? detailModel.tourPlanDetail.customers.size() : 0
                        customersCount = (java1Customers != null) ? java1Customers.size() : 0;
                        // read app.common.CommonUtils.isValidText(detailModel.tourPlanDetail.comment)
                        java1CommentValidation = app.common.CommonUtils.isValidText(java1Comment);
                        // read (detailModel.tourPlanDetail.tourType) != null
                        detailModelTourPlanDetailTourTypeNull = (java1TourType) != (null);
                        // read detailModel.tourPlanDetail.distributors ? detailModel.tourPlanDetail.distributors.size() : 0
                        distributorsCount = (java1Distributors != null) ? java1Distributors.size() : 0;
                        // read detailModel.tourPlanDetail.tourType ? detailModel.tourPlanDetail.tourType.name : null
                        if (java1TourType != null) {
                            // The name stays null when there is no tour type; the tour type flag
                            // is false in that case as well.
                            java1TourTypeName = java1TourType.getName();
                        }


                        // Example: a detail with 3 customers and a null distributor list gives
                        // customersCount 3 and distributorsCount 0. The customer flags are then
                        // true and the distributor flags false.
                        customersCountGreaterThan0 = ((customersCount) > (0));


                        distributorsCountGreaterThan0 = ((distributorsCount) > (0));
            }
            if ((dirtyFlags & 0x38L) != 0) {


                        if (detailModel != null) {
                            // read detailModel.getDetailLabel()
                            detailLabel = detailModel.getDetailLabel();
                        }
                        // Re-registers slot 3 on the detail label LiveData; its value drives
                        // tvEndDate below.
                        updateLiveDataRegistration(3, detailLabel);


                        if (detailLabel != null) {
                            // read detailModel.getDetailLabel().getValue()
                            detailLabelGetValue = detailLabel.getValue();
                        }


                        // read app.common.CommonUtils.isValidText(detailModel.detailLabel)
                        detailLabelValidation = app.common.CommonUtils.isValidText(detailLabelGetValue);
            }
        }
        // All views derived from the detail are rewritten together whenever bit 0x4, 0x10 or 0x20
        // is set, even if only one part of the detail changed.
        if ((dirtyFlags & 0x34L) != 0) {

                app.binding.ViewBinder.setVisibleIf(this.llCustomers, customersCountGreaterThan0);
                app.binding.ViewBinder.setVisibleIf(this.llDistributors, distributorsCountGreaterThan0);
                // The flag passed is true whenever the detail has a tour type object, even one
                // whose name is null.
                app.binding.ViewBinder.setVisibleIf(this.tvTourType, detailModelTourPlanDetailTourTypeNull);
                // read @string/tour_plan_tour_type_tv
                String tourPlanTourTypeTvTvGetStringTourPlanTourTypeTv = this.tvTourType.getResources().getString(R.string.tour_plan_tour_type_tv);

                // Each label is read from a string resource, through the view's own resources, on
                // every pass and passed with its value to setLabeledText.
                app.binding.ViewBinder.setLabeledText(
                        this.tvTourType
                        , tourPlanTourTypeTvTvGetStringTourPlanTourTypeTv
                        , java1TourTypeName);
                app.binding.ViewBinder.setVisibleIf(this.tvComment, java1CommentValidation);
                // read @string/comment_tv
                String commentTvTvGetStringCommentTv = this.tvComment.getResources().getString(R.string.comment_tv);

                app.binding.ViewBinder.setLabeledText(
                        this.tvComment
                        , commentTvTvGetStringCommentTv
                        , java1Comment);
                // The count headings use the same greater-than-zero flags as their list sections,
                // so a heading and its section always get the same flag.
                app.binding.ViewBinder.setVisibleIf(this.tvDistributorCount, distributorsCountGreaterThan0);
                app.binding.ViewBinder.setVisibleIf(this.tvCustomerCount, customersCountGreaterThan0);
                // The headings carry the counts; the sections list the planned parties' names.
                app.binding.ViewBinder.setLabeledCount(this.tvDistributorCount,
                        this.tvDistributorCount.getResources().getString(R.string.tour_plan_distributor_count_tv),
                        distributorsCount);
                app.binding.ViewBinder.setLabeledCount(this.tvCustomerCount,
                        this.tvCustomerCount.getResources().getString(R.string.tour_plan_customer_count_tv),
                        customersCount);
                // Each planned distributor adds one entry, or null when it has no distributor, so
                // the list length equals distributorsCount. For example, 3 entries with one
                // missing distributor give 3 rows, one of them null.
                java.util.List<String> distributorNames = new java.util.ArrayList<>();
                if (java1Distributors != null) {
                    for (com.dalveno.generic.dto.TourPlanDetailDistributorDTO planned : java1Distributors) {
                        distributorNames.add(planned.getDistributor() != null ? planned.getDistributor().getName() : null);
                    }
                }
                app.binding.ViewBinder.setTextRows(this.llDistributors, distributorNames);
                // Built the same way from the customer list: one entry per planned customer, null
                // where the customer object is missing.
                java.util.List<String> customerNames = new java.util.ArrayList<>();
                if (java1Customers != null) {
                    for (com.dalveno.generic.dto.TourPlanDetailCustomerDTO planned : java1Customers) {
                        customerNames.add(planned.getCustomer() != null ? planned.getCustomer().getCustomerName() : null);
                    }
                }
                app.binding.ViewBinder.setTextRows(this.llCustomers, customerNames);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // tvStartDate receives the title value, with a visibility flag computed by
            // CommonUtils.isValidText on that same value.
            app.binding.ViewBinder.setVisibleIf(this.tvStartDate, titleValidation);
                app.binding.ViewBinder.setPlainText(
                        this.tvStartDate
                        , titleGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // tvEndDate receives the detail label value, with its flag likewise taken from
            // isValidText on that value.
            app.binding.ViewBinder.setVisibleIf(this.tvEndDate, detailLabelValidation);
                app.binding.ViewBinder.setPlainText(
                        this.tvEndDate
                        , detailLabelGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

                // tvName receives only its text here; no visibility flag is passed for it.
                app.binding.ViewBinder.setPlainText(
                        this.tvName
                        , nameGetValue);
        }
    }

}
