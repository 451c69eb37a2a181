/*
 * Renders one card per distributor sales target in a RecyclerView, each with a header and optional
 * primary and secondary achievement sections. setTargets stores the list and triggers a full
 * refresh. onBindViewHolder fills the header from the distributor, plus the product or product
 * line in view modes 2 and 3. Which sections appear is recomputed from permissions on every bind,
 * keyed by viewMode. Each section gets one row per unit type (amount, unit, pack, volume) whose
 * display setting is on, showing achieved against target and a progress fraction capped at 1.
 */
package app.sales.target;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorSalesTargetDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.linnex.R;

import app.core.PermissionChecker;
import app.core.SettingsPrefs;

import app.common.CommonUtils;
import app.common.NumberFormatter;
import app.common.UiHelper;

import app.dashboard2.TargetAchievementItemBinding;
import app.dashboard2.TargetAchievementSubItemBinding;

import app.constants.AchievementUnitType;
import enums.Permission;
import app.enums.SettingKey;

import java.util.ArrayList;
import java.util.List;

public class SalesTargetAdapter
  extends RecyclerView.Adapter<SalesTargetAdapter.TargetViewHolder>
{

    /**
     * Recomputed by updateVisibility at the start of every bind, so they follow the current
     * permissions for viewMode.
     */
    boolean showPrimary;
    boolean showSecondary;

    private Context context;
    /**
     * The list setTargets last received, with null replaced by an empty list; targets holds the
     * list the adapter actually displays.
     */
    private List<DistributorSalesTargetDTO> allTargets = new ArrayList<>();
    private List<DistributorSalesTargetDTO> targets = new ArrayList<>();
    /**
     * Selects the permission pair in updateVisibility and the extra header text: 2 adds product, 3
     * adds product line. Values outside 1 to 3 hide both sections.
     */
    private int viewMode;

    SalesTargetAdapter(Context context, int viewMode)
    {
        this.context = context;
        this.viewMode = viewMode;
    }

    public class TargetViewHolder
      extends RecyclerView.ViewHolder
    {

        TargetAchievementItemBinding binding;

        public TargetViewHolder(TargetAchievementItemBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Inflates one achievement row for the given unit type and section, reading the matching
     * achieved and target getters from the DTO. The type is compared with AchievementUnitType
     * names through CommonUtils.isMatchingText; a type that matches none leaves an empty title and
     * zero values.
     */
    private TargetAchievementSubItemBinding bindSubItem(final String type,
                                                        final DistributorSalesTargetDTO dto,
                                                        boolean primary)
    {

        // Inflated without a parent and not attached; addAchievementRows adds the root to its
        // section layout.
        TargetAchievementSubItemBinding binding = DataBindingUtil.inflate(
          LayoutInflater.from(context),
          R.layout.target_and_achievement_sub_list_item,
          null,
          false
        );

        Double achieved = 0.0;
        Double target = 0.0;
        double percentage = 0.0;
        String typeTitle = "";

        if(primary){
            if(CommonUtils.isMatchingText(type, AchievementUnitType.AMOUNT.name())){
                typeTitle = AchievementUnitType.AMOUNT.getDisplayName();
                achieved = dto.getPrimaryAchievedAmount();
                target = dto.getPrimaryTargetAmount();
            } else if(CommonUtils.isMatchingText(type, AchievementUnitType.UNIT.name())){
                typeTitle = AchievementUnitType.UNIT.getDisplayName();
                achieved = dto.getPrimaryAchievedUnit();
                target = dto.getPrimaryTargetUnit();
            } else if(CommonUtils.isMatchingText(type, AchievementUnitType.PACK.name())){
                typeTitle = AchievementUnitType.PACK.getDisplayName();
                achieved = dto.getPrimaryAchievedPack();
                target = dto.getPrimaryTargetPack();
            } else if(CommonUtils.isMatchingText(type, AchievementUnitType.VOLUME.name())){
                typeTitle = AchievementUnitType.VOLUME.getDisplayName();
                achieved = dto.getPrimaryAchievedVolume();
                target = dto.getPrimaryTargetVolume();
            }
        } else {
            if(CommonUtils.isMatchingText(type, AchievementUnitType.AMOUNT.name())){
                typeTitle = AchievementUnitType.AMOUNT.getDisplayName();
                achieved = dto.getSecondaryAchievedAmount();
                target = dto.getSecondaryTargetAmount();
            } else if(CommonUtils.isMatchingText(type, AchievementUnitType.UNIT.name())){
                typeTitle = AchievementUnitType.UNIT.getDisplayName();
                achieved = dto.getSecondaryAchievedUnit();
                target = dto.getSecondaryTargetUnit();
            } else if(CommonUtils.isMatchingText(type, AchievementUnitType.PACK.name())){
                typeTitle = AchievementUnitType.PACK.getDisplayName();
                achieved = dto.getSecondaryAchievedPack();
                target = dto.getSecondaryTargetPack();
            } else if(CommonUtils.isMatchingText(type, AchievementUnitType.VOLUME.name())){
                typeTitle = AchievementUnitType.VOLUME.getDisplayName();
                achieved = dto.getSecondaryAchievedVolume();
                target = dto.getSecondaryTargetVolume();
            }
        }

        // Missing values count as zero, so a DTO with no data for this unit shows 0 against 0
        // instead of failing on unboxing in the division.
        if(target == null) target = 0.0;
        if(achieved == null) achieved = 0.0;
        // With a zero target the fraction stays 0. Otherwise it is achieved over target, capped at
        // 1: 150 against 100 gives 1.5, shown as 1.0, while 40 against 100 gives 0.4.
        if(target != 0.0){
            percentage = achieved/target;
            if( percentage > 1.0 ) percentage = 1.0;
        }

        String achievementVsTarget = UiHelper.formatResourceWithTwoStrings(
          context,
          R.string.achievement_vs_target_tv,
          NumberFormatter.formatIndianCurrency(achieved),
          NumberFormatter.formatIndianCurrency(target)
        );



        binding.setTitle(typeTitle);
        binding.setAchievementVsTarget(achievementVsTarget);
        binding.setAchieved(achieved);
        binding.setTarget(target);
        binding.setPercentage(percentage);

        return binding;
    }

    /**
     * Bold black heading placed above the rows of a section.
     */
    private TextView createLabel(String label){
        TextView textView = new TextView(context);
        textView.setText(label);
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack));
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        return textView;
    }

    /**
     * Mode 1 checks the distributor permissions, 2 the distributor-product ones and 3 the
     * distributor-product-line ones, separately for primary and secondary.
     */
    private void updateVisibility()
    {
        showPrimary = (viewMode == 1 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_PRIMARY_SALES_TARGET))
          || (viewMode == 2 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_PRIMARY_SALES_TARGET))
          || (viewMode == 3 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_PRIMARY_SALES_TARGET));
        showSecondary = (viewMode == 1 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_SECONDARY_SALES_TARGET))
          || (viewMode == 2 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_SECONDARY_SALES_TARGET))
          || (viewMode == 3 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_SECONDARY_SALES_TARGET));
    }

    /**
     * Fills the card header. A missing distributor leaves name and code as empty strings. Product
     * text appears only in mode 2 with a product present, or mode 3 with a product line present;
     * otherwise productInfo stays empty.
     */
    private void bindTargetInfo(TargetViewHolder holder, DistributorSalesTargetDTO dto){
        DistributorDTO distributor = dto.getDistributor();
        String distributorName = "";
        String distributorUuid = "";
        String productInfo = "";

        if(distributor != null){
            distributorName = distributor.getName();
            distributorUuid = distributor.getCode();
        }

        if(viewMode == 2){
            ProductDTO product = dto.getProduct();
            if(product != null){
                holder.binding.setShowProduct(true);
                productInfo = context.getString(R.string.common_product)+ ": "+UiHelper.formatResourceWithTwoStrings(
                  context,
                  R.string.common_name_and_code_tv,
                  product.getName(),
                  product.getCode()
                );
            }
        } else if(viewMode == 3){
            ProductLineDTO productLine = dto.getProductLine();
            if(productLine != null){
                holder.binding.setShowProduct(true);
                productInfo = context.getString(R.string.common_product_line)+": " + UiHelper.nonEmptyOrDummy(context, productLine.getName());
            }
        }

        holder.binding.setDistributorInfo(UiHelper.formatResourceWithTwoStrings(
          context,
          R.string.common_name_and_code_tv,
          distributorName,
          distributorUuid
        ));
        holder.binding.setProductInfo(productInfo);
    }

    /**
     * Rebuilds one section from scratch: heading first, then rows in the fixed order amount, unit,
     * pack, volume, each only if its primary or secondary display setting is on.
     */
    private void addAchievementRows(LinearLayout linearLayout, DistributorSalesTargetDTO dto, boolean primary){
        // Holders are recycled, so without clearing first the rows from an earlier bind would pile
        // up under the new ones.
        linearLayout.removeAllViews();

        linearLayout.addView(createLabel(context.getString(primary ? R.string.common_primary : R.string.common_secondary)));

        boolean amount = SettingsPrefs.getBooleanSetting(context, primary ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_AMOUNT : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_AMOUNT);
        boolean unit = SettingsPrefs.getBooleanSetting(context, primary ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_UNIT : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_UNIT);
        boolean pack = SettingsPrefs.getBooleanSetting(context, primary ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_PACK : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_PACK);
        boolean volume = SettingsPrefs.getBooleanSetting(context, primary ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_VOLUME : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_VOLUME);

        if(amount){
            linearLayout.addView(bindSubItem(AchievementUnitType.AMOUNT.name(), dto, primary).getRoot());
        }

        if(unit){
            linearLayout.addView(bindSubItem(AchievementUnitType.UNIT.name(), dto, primary).getRoot());
        }

        if(pack){
            linearLayout.addView(bindSubItem(AchievementUnitType.PACK.name(), dto, primary).getRoot());
        }

        if(volume){
            linearLayout.addView(bindSubItem(AchievementUnitType.VOLUME.name(), dto, primary).getRoot());
        }
    }

    /**
     * A null list becomes empty, so getItemCount and onBindViewHolder never see null;
     * notifyDataSetChanged redraws every row.
     */
    private void setVisibleTargets(List<DistributorSalesTargetDTO> targets)
    {
        this.targets = targets;
        if(this.targets == null) this.targets = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TargetViewHolder holder, int position)
    {
        // RecyclerView supplies a position below getItemCount, which is the size of targets.
        DistributorSalesTargetDTO dto = targets.get(position);
        holder.binding.executePendingBindings();
        // Permissions are read on every bind, so a permission change shows on the next bind
        // without recreating the adapter.
        updateVisibility();

        bindTargetInfo(holder, dto);

        // Primary and secondary fill separate layouts of the same card, built by the same method
        // with the flag switched.
        if(showPrimary){
            addAchievementRows(holder.binding.layoutPrimary, dto, true);
        }
        if(showSecondary){
            addAchievementRows(holder.binding.layoutSecondary, dto, false);
        }

    }

    @NonNull @Override
    public TargetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Unlike the sub-rows, the card is inflated against the parent so it takes RecyclerView
        // layout params; attaching it is left to RecyclerView.
        TargetAchievementItemBinding binding = DataBindingUtil.inflate(
          LayoutInflater.from(parent.getContext()),
          R.layout.target_and_achievement_list_item,
          parent,
          false
        );

        return new TargetViewHolder(binding);
    }

    @Override
    public int getItemCount()
    {
        return targets.size();
    }

    /**
     * Entry point for new data. Null is accepted and shows an empty list.
     */
    public void setTargets(List<DistributorSalesTargetDTO> targets){
        this.allTargets = targets;
        if(this.allTargets == null) this.allTargets = new ArrayList<>();
        setVisibleTargets(targets);
    }

}
