/*
 * Shows a filterable list of demands in a RecyclerView and opens a management screen when a row is
 * tapped. setAllDemands stores the full list and displays it. The filter searches that full list
 * on a background thread and hands the matching subset to publishResults, which passes it to
 * showDemands to swap the displayed list. Positions in getItemCount, onBindViewHolder and the
 * click handler always refer to the displayed list, never the full one.
 */
package brareza;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;

import app.dashboard2.BrareZaListItemBinding;

import app.mapper.ProjectMapper;

import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

public class BrareZaAdapter extends RecyclerView.Adapter<BrareZaAdapter.BrareZaViewHolder> implements Filterable {
    /**
     * The full, unfiltered list that every search scans; setAllDemands replaces it and never
     * leaves it null.
     */
    private List<BrareZaDTO> allDemands = new ArrayList<>();
    /**
     * The list last given to showDemands, or an empty list in its place when that was null.
     */
    private List<BrareZaDTO> demands = new ArrayList<>();
    private Context context;
    private BrareZaFilter filter;

    public BrareZaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BrareZaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BrareZaListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.project_demand_list_item, parent, false);
        return new BrareZaViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BrareZaViewHolder holder, final int position) {
        final BrareZaDTO dto = demands.get(position);
        holder.binding.setDemand(dto);
        // Flushes the binding now, so the row shows the new demand before it is drawn rather than
        // on the next frame.
        holder.binding.executePendingBindings();
        holder.itemView.setOnClickListener(v -> onItemClick(position, dto, v));
    }

    private void onItemClick(int position, BrareZaDTO dto, final View v) {
        // Returns silently when the context is not an Activity, because the nav host view can only
        // be looked up through an Activity.
        if (!(context instanceof Activity)) return;
        Bundle args = new Bundle();
        args.putInt("POSITION_KEY", position);
        args.putSerializable("site", ProjectMapper.toModel(dto.getProject()));
        Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment)).navigate(R.id.dest_project_demand_manage, args);
    }

    @Override
    public int getItemCount() {
        return demands.size();
    }

    public void setAllDemands(List<BrareZaDTO> allDemands) {
        this.allDemands = allDemands;
        if (this.allDemands == null) {
            this.allDemands = new ArrayList<>();
        }
        // Passes the original argument, so a null input reaches showDemands, which substitutes its
        // own empty list; later searches then scan the separate empty allDemands.
        showDemands(allDemands);
    }

    public static class BrareZaViewHolder extends RecyclerView.ViewHolder {
        BrareZaListItemBinding binding;

        public BrareZaViewHolder(BrareZaListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class BrareZaFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            int count = 0;
            // A null or empty query returns allDemands itself, not a copy, so the full list is
            // shown again.
            if (constraint == null || constraint.length() == 0) {
                results.values = allDemands;
                count = allDemands.size();
            } else {
                List<BrareZaDTO> list = new ArrayList<>();
                String filterPattern = constraint.toString();
                for (BrareZaDTO dto : allDemands) {
                    if (!matches(dto, filterPattern)) continue;
                    list.add(dto);
                }
                results.values = list;
                count = list.size();
            }
            results.count = count;
            return results;
        }

        /**
         * A demand matches when its project name, project code or creator user name passes
         * CommonUtils.isEqualText against the query. Checks stop at the first hit, and a null
         * demand, project or creator is skipped rather than failing.
         */
        private boolean matches(BrareZaDTO dto, String filterPattern) {
            if (dto == null) {
                return false;
            }
            if (dto.getProject() != null) {
                if (CommonUtils.isEqualText(dto.getProject().getName(), filterPattern)) {
                    return true;
                }
                if (CommonUtils.isEqualText(dto.getProject().getCode(), filterPattern)) {
                    return true;
                }
            }
            if (dto.getCreatedBy() != null && CommonUtils.isEqualText(dto.getCreatedBy().getUserName(), filterPattern)) {
                return true;
            }
            return false;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after filtering; the cast is unchecked, but performFiltering
            // only stores a List<BrareZaDTO> in values.
            showDemands((List<BrareZaDTO>) results.values);
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new BrareZaFilter();
        }
        return filter;
    }

    private void showDemands(List<BrareZaDTO> list) {
        this.demands = list;
        if (this.demands == null) {
            this.demands = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
