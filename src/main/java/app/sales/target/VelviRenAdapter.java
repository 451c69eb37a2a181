/*
 * Turns a list of target-and-achievement records into RecyclerView rows. setTargets stores the
 * list and refreshes every row. For each row, onBindViewHolder works out the permission flags for
 * the current level, fills in the market and product or product-line text, and then rebuilds the
 * primary and secondary containers from scratch. Each container gets a bold header followed by one
 * inflated sub-row per enabled unit type, and each sub-row shows achieved against target with a
 * progress fraction. The level given to the constructor decides both which permissions are checked
 * and whether a product or a product line is shown.
 */
package app.sales.target;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;
import app.common.NumberFormatter;
import app.common.UiHelper;
import app.core.PermissionChecker;
import app.core.SettingsPrefs;
import app.dashboard2.TargetAchievementItemBinding;
import app.dashboard2.TargetAchievementSubItemBinding;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.targetAndAchievement.VelviRenDTO;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.constants.AchievementUnitType;
import enums.Permission;
import app.enums.SettingKey;

/**
 * Shows one row per VelviRenDTO: the market, a product or product line depending on level, and
 * primary and secondary achievement blocks. Each block appears only if the user has the matching
 * permission, and each unit row only if its setting is on.
 */
public class VelviRenAdapter extends RecyclerView.Adapter<VelviRenAdapter.TargetViewHolder> {

    /**
     * Used for inflation, string and color lookups, and for the permission and setting checks on
     * every bind.
     */
    private Context context;
    /**
     * The list the rows are drawn from; applyTargets swaps a null list for an empty one, so
     * getItemCount can always call size().
     */
    private List<VelviRenDTO> targets = new ArrayList<>();
    /**
     * Holds the list last passed to setTargets, or an empty list when that argument was null.
     */
    private List<VelviRenDTO> sourceTargets = new ArrayList<>();
    /**
     * Only the values 1, 2 and 3 match a permission set; any other value leaves both blocks hidden
     * and the product text empty.
     */
    private int level;
    /**
     * Both flags are recomputed by updateFlags at the start of each bind, so they describe only
     * the row being bound.
     */
    boolean showPrimary;
    boolean showSecondary;

    public VelviRenAdapter(Context context, int level, int i) {
        this.context = context;
        this.level = level; // 1 => MARKET-WISE, 2 => PRODUCT-WISE
    }

    /**
     * The unit type is chosen by comparing titleSuffix with the enum names through
     * CommonUtils.isMatchingText, and isPrimary chooses between the primary and secondary getters;
     * if nothing matches, the title stays empty and both values stay zero.
     */
    private TargetAchievementSubItemBinding createAchievementRow(
            String titleSuffix,
            VelviRenDTO item,
            boolean isPrimary) {

        // Inflated with no parent because the caller adds the root view to a LinearLayout itself.
        TargetAchievementSubItemBinding rowBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.target_and_achievement_sub_list_item,
                null,
                false
        );

        String title = "";
        Double achieved = 0d;
        Double target = 0d;

        if (isPrimary) {
            if (CommonUtils.isMatchingText(titleSuffix, AchievementUnitType.AMOUNT.name())) {
                title = AchievementUnitType.AMOUNT.getDisplayName();
                achieved = item.getPrimaryAchievedAmount();
                target = item.getPrimaryTargetAmount();
            } else if (CommonUtils.isMatchingText(titleSuffix, AchievementUnitType.UNIT.name())) {
                title = AchievementUnitType.UNIT.getDisplayName();
                achieved = item.getPrimaryAchievedUnit();
                target = item.getPrimaryTargetUnit();
            } else if (CommonUtils.isMatchingText(titleSuffix, AchievementUnitType.PACK.name())) {
                title = AchievementUnitType.PACK.getDisplayName();
                achieved = item.getPrimaryAchievedPack();
                target = item.getPrimaryTargetPack();
            } else if (CommonUtils.isMatchingText(titleSuffix, AchievementUnitType.VOLUME.name())) {
                title = AchievementUnitType.VOLUME.getDisplayName();
                achieved = item.getPrimaryAchievedVolume();
                target = item.getPrimaryTargetVolume();
            }
        } else {
            if (CommonUtils.isMatchingText(titleSuffix, AchievementUnitType.AMOUNT.name())) {
                title = AchievementUnitType.AMOUNT.getDisplayName();
                achieved = item.getSecondaryAchievedAmount();
                target = item.getSecondaryTargetAmount();
            } else if (CommonUtils.isMatchingText(titleSuffix, AchievementUnitType.UNIT.name())) {
                title = AchievementUnitType.UNIT.getDisplayName();
                achieved = item.getSecondaryAchievedUnit();
                target = item.getSecondaryTargetUnit();
            } else if (CommonUtils.isMatchingText(titleSuffix, AchievementUnitType.PACK.name())) {
                title = AchievementUnitType.PACK.getDisplayName();
                achieved = item.getSecondaryAchievedPack();
                target = item.getSecondaryTargetPack();
            } else if (CommonUtils.isMatchingText(titleSuffix, AchievementUnitType.VOLUME.name())) {
                title = AchievementUnitType.VOLUME.getDisplayName();
                achieved = item.getSecondaryAchievedVolume();
                target = item.getSecondaryTargetVolume();
            }
        }

        // A null getter result counts as zero, so the formatting and the division below always get
        // a number.
        Double safeTarget = target != null ? target : 0d;
        Double safeAchieved = achieved != null ? achieved : 0d;

        // The fraction is achieved divided by target, capped at 1. For example, 150 against 100
        // gives 1.5, which becomes 1.0. A zero target gives 0 instead of an infinite or NaN ratio.
        double progress = safeTarget != 0 ? (safeAchieved / safeTarget) : 0;
        if (progress > 1d) {
            progress = 1d;
        }

        // Both numbers go through formatIndianCurrency whatever the unit type, so unit, pack and
        // volume rows use the same number format as amount rows.
        String formatted = UiHelper.formatResourceWithTwoStrings(
                context,
                R.string.achievement_vs_target_tv,
                NumberFormatter.formatIndianCurrency(safeAchieved),
                NumberFormatter.formatIndianCurrency(safeTarget)
        );

        rowBinding.setTitle(title);
        rowBinding.setAchievementText(formatted);
        rowBinding.setAchieved(safeAchieved);
        rowBinding.setTarget(safeTarget);
        rowBinding.setProgress(progress);

        return rowBinding;
    }

    /**
     * Builds the bold black title that heads a primary or secondary block; no layout params are
     * set, so the container's defaults apply.
     */
    private TextView createHeaderView(String title) {
        TextView headerView = new TextView(this.context);
        headerView.setText(title);
        headerView.setTextColor(ContextCompat.getColor(this.context, R.color.colorTextBlack));
        headerView.setTypeface(Typeface.DEFAULT_BOLD);
        return headerView;
    }

    /**
     * Each flag is true only when level equals 1, 2 or 3 and the user holds the permission for
     * that level. For example, at level 2 only the product-level primary and secondary permissions
     * count.
     */
    private void updateFlags() {
        showPrimary =
                (level == 1 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRIMARY_SALES_TARGET)) ||
                (level == 2 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRODUCT_PRIMARY_SALES_TARGET)) ||
                (level == 3 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRODUCT_LINE_PRIMARY_SALES_TARGET));

        showSecondary =
                (level == 1 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_SECONDARY_SALES_TARGET)) ||
                (level == 2 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRODUCT_SECONDARY_SALES_TARGET)) ||
                (level == 3 && PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRODUCT_LINE_SECONDARY_SALES_TARGET));

        // aggregate-target permissions are checked, but the results are not used
        if (level == 1) {
            PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_PRIMARY_SALES_TARGET_AGGREGATE_MARKET_PRODUCT_LINE_TARGET);
        }
        if (level == 1) {
            PermissionChecker.hasPermission(context, Permission.V_3_VIEW_MARKET_SECONDARY_SALES_TARGET_AGGREGATE_MARKET_PRODUCT_LINE_TARGET);
        }
    }

    @Override
    public TargetViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The parent is passed so the inflated root gets matching layout params, but it is not
        // attached, because RecyclerView attaches the row itself.
        TargetAchievementItemBinding binding = DataBindingUtil.inflate(
                inflater,
                R.layout.target_and_achievement_list_item,
                viewGroup,
                false
        );
        return new TargetViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    /**
     * With no market, an empty name and code are still passed through the name-and-code format.
     * Level 2 builds "Product: " plus name and code, and level 3 builds the product-line label
     * from nonEmptyOrDummy. At level 1 the product text stays empty.
     */
    private void bindMarketInfo(TargetViewHolder holder, VelviRenDTO item) {
        MarketDTO market = item.getMarket();
        String marketName = "", marketCodeWithBrackets = "";
        if (market != null) {
            marketName = market.getMarketName();
            marketCodeWithBrackets = market.getMarketCode();
        }

        String productOrLineText = "";
        if (level == 2) {
            ProductDTO product = item.getProduct();
            if (product != null) {
                holder.binding.setShowProduct(true);
                productOrLineText =
                        context.getString(R.string.common_product) + ": " +
                        UiHelper.formatResourceWithTwoStrings(context, R.string.common_name_and_code_tv,
                                product.getName(),
                                product.getCode());
            }
        } else if (level == 3) {
            ProductLineDTO ProductLine = item.getProductLine();
            if (ProductLine != null) {
                holder.binding.setShowProduct(true);
                productOrLineText =
                        context.getString(R.string.common_product_line) + ": " +
                        UiHelper.nonEmptyOrDummy(context, ProductLine.getName());
            }
        }

        holder.binding.setDistributorInfo(UiHelper.formatResourceWithTwoStrings(
                context, R.string.common_name_and_code_tv, marketName, marketCodeWithBrackets));
        holder.binding.setProductInfo(productOrLineText);
    }

    private void addAchievementViews(LinearLayout container, VelviRenDTO item, boolean isPrimary) {
        // Recycled holders still hold the sub-rows of an earlier item, so they are cleared before
        // the header and new rows are added.
        container.removeAllViews();
        container.addView(createHeaderView(context.getString(
                isPrimary ? R.string.common_primary : R.string.common_secondary)));

        // Each unit type has its own setting for the primary side and for the secondary side, read
        // fresh on every bind.
        boolean showAmount = SettingsPrefs.getBooleanSetting(
                this.context,
                isPrimary ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_AMOUNT : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_AMOUNT);
        boolean showUnit = SettingsPrefs.getBooleanSetting(
                this.context,
                isPrimary ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_UNIT : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_UNIT);
        boolean showPack = SettingsPrefs.getBooleanSetting(
                this.context,
                isPrimary ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_PACK : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_PACK);
        boolean showVolume = SettingsPrefs.getBooleanSetting(
                this.context,
                isPrimary ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_VOLUME : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_VOLUME);

        // Rows are added in a fixed order (amount, unit, pack, volume), and each one depends only
        // on its own setting.
        if (showAmount) {
            container.addView(createAchievementRow(AchievementUnitType.AMOUNT.name(), item, isPrimary).getRoot());
        }
        if (showUnit) {
            container.addView(createAchievementRow(AchievementUnitType.UNIT.name(), item, isPrimary).getRoot());
        }
        if (showPack) {
            container.addView(createAchievementRow(AchievementUnitType.PACK.name(), item, isPrimary).getRoot());
        }
        if (showVolume) {
            container.addView(createAchievementRow(AchievementUnitType.VOLUME.name(), item, isPrimary).getRoot());
        }
    }

    @Override
    public void onBindViewHolder(TargetViewHolder holder, int position) {
        VelviRenDTO item = this.targets.get(position);
        holder.binding.executePendingBindings();

        // Flags are refreshed before the containers are filled, so a permission change shows up
        // the next time the row is bound.
        updateFlags();
        bindMarketInfo(holder, item);

        if (showPrimary) {
            addAchievementViews(holder.binding.layoutPrimary, item, true);
        }
        if (showSecondary) {
            addAchievementViews(holder.binding.layoutSecondary, item, false);
        }
    }

    /**
     * Keeps the item binding so the bind code can reach layoutPrimary, layoutSecondary and the
     * binding variables directly.
     */
    public class TargetViewHolder extends RecyclerView.ViewHolder {

        TargetAchievementItemBinding binding;

        public TargetViewHolder(TargetAchievementItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    } // TargetViewHolder


    // setters
    private void applyTargets(List<VelviRenDTO> pTargets) {
        // Replaces null with an empty list, then asks RecyclerView to rebind every row.
        this.targets = pTargets;
        if(this.targets == null){
            this.targets = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    /**
     * The list is referenced, not copied; a null argument leads to an empty display.
     */
    public void setTargets(List<VelviRenDTO> pTargets) {
        this.sourceTargets = pTargets;
        if(this.sourceTargets == null){
            this.sourceTargets = new ArrayList<>();
        }
        applyTargets(pTargets);
    }

}
