/*
 * Lays out one row per calendar day, each listing the market targets grouped under that day, and
 * opens a VelviRenDialog for the tapped day. A caller hands in the day list through setItems,
 * which replaces the whole list and redraws every row. For each row, onBindViewHolder binds the
 * day, then rebuilds its inner container with one child view per target that has a market. A click
 * passes that row's date and target list to VelviRenDialog.newInstance, and the dialog is shown
 * through the host fragment's child fragment manager.
 */
package app.dranolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.ui.forecast.ForecastListFragment;
import com.dalveno.linnex.R;

import app.common.CommonUtils;
import app.common.UiHelper;
import app.dashboard2.ForecastItemBinding;
import app.dashboard2.VelviRenItemBinding;

import java.util.ArrayList;
import java.util.List;

import menu.DailyTargetBatch;

/**
 * Shows one row per calendar day with each market's targets. Tapping a row opens
 * VelviRenDialog for that day.
 */
public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ViewHolder> {
    /**
     * Used to inflate and format the child target views, and checked in onItemClick, which only
     * opens the dialog when this is an Activity.
     */
    private Context context;
    private List<DailyTargetBatch> items = new ArrayList<>();
    /**
     * Its child fragment manager hosts the dialog, so the dialog is tied to this fragment's
     * lifecycle.
     */
    private final ForecastListFragment fragment;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ForecastItemBinding binding;

        public ViewHolder(ForecastItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public ForecastAdapter(Context context, ForecastListFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view itself.
        ForecastItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.forecast_list_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final DailyTargetBatch item = items.get(position);
        holder.binding.setItem(item);
        if (item != null) {
            List<DailySelfVelviRenRequestDTO> targets = item.getTargets();
            // Rows are recycled, so old target views are removed first; without this, each bind
            // would append to the children left from the previous day.
            holder.binding.targetContainer.removeAllViews();
            // A day with no targets, or a null list, keeps the container empty.
            if (CommonUtils.isNotEmptyCollection(targets)) {
                for (final DailySelfVelviRenRequestDTO target : targets) {
                    if (target != null) {
                        final MarketDTO market = target.getMarket();
                        if (market != null) {
                            // Inflated with a null parent because the view is added to
                            // targetContainer by hand below.
                            VelviRenItemBinding child =
                                    DataBindingUtil.inflate(
                                            LayoutInflater.from(context),
                                            R.layout.market_target_with_sales_and_collection_list_item,
                                            null,
                                            false);
                            // The string resource combines the market name and code into one
                            // label.
                            String marketNameAndCode = UiHelper.formatResourceWithTwoStrings(
                                    context,
                                    R.string.common_market_name_and_code_tv,
                                    market.getMarketName(),
                                    market.getMarketCode()
                            );
                            child.setMarketName(marketNameAndCode);
                            child.setSalesTarget(target.getRetailerSalesTarget());
                            child.setCollectionTarget(target.getRetailerCollectionTarget());
                            holder.binding.targetContainer.addView(child.getRoot());
                        }
                    }
                }
            }
        }
        // Forces the binding to apply now, so the row is measured with its new content.
        holder.binding.executePendingBindings();
        // The position and item are captured at bind time, so each click reports the day this
        // holder last showed.
        holder.itemView.setOnClickListener(v -> onItemClick(position, item, v));
    }

    private void onItemClick(int position, DailyTargetBatch item, View v) {
        if (context instanceof Activity) {
            Bundle data = new Bundle();
            // Only the date and target list reach the dialog, through the DTO given to
            // newInstance.
            data.putInt("POSITION_KEY", position);

            DailySelfVelviRenRequestDTO dto = new DailySelfVelviRenRequestDTO();
            // A null day still opens the dialog, with an empty DTO.
            if (item != null) {
                dto.setDate(item.getDate());
                dto.setList(item.getTargets());
            }
            final FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();

            VelviRenDialog velviRenDialog = VelviRenDialog.newInstance(dto);
            velviRenDialog.show(ft, "Market Target");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list is swapped for an empty one, so getItemCount never sees null.
     */
    public void setItems(List<DailyTargetBatch> items) {
        this.items = items;
        if (items == null) this.items = new ArrayList<>();
        notifyDataSetChanged();
    }
}
