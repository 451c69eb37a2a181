/*
 * Shows sites in a RecyclerView, loads each site's image as a circle, opens the site details
 * screen on tap, and supports text search. setSiteList sets both the full list and the shown list.
 * The filter scores every site in the full list against the search words and publishes a sorted
 * subset, which replaces only the shown list. A later empty search therefore brings the full list
 * back.
 */
package app.site;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import app.core.SumAccumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import menu.ScoredItem;

import app.common.CommonUtils;
import app.common.CircleTransformation;

import app.model.Site;

import databinding.SiteListItemBinding;

public class SiteListAdapter extends RecyclerView.Adapter<SiteListAdapter.SiteViewHolder> implements Filterable {

    /**
     * Full list that searches run over, while displayedSites is what the RecyclerView shows. Both
     * hold the caller's list by reference, and after setSiteList they can be the same object.
     */
    private List<Site> allSites = new ArrayList<>();
    /**
     * Taps navigate only when this is an Activity; with any other context, tapping a row does
     * nothing.
     */
    private Context context;

    private List<Site> displayedSites = new ArrayList<>();

    private SiteFilter siteFilter;

    public static class SiteViewHolder extends RecyclerView.ViewHolder {

        SiteListItemBinding binding;

        public SiteViewHolder(SiteListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public SiteListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SiteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final SiteListItemBinding binding = DataBindingUtil
                .inflate(layoutInflater, R.layout.site_list_item, parent, false);
        return new SiteListAdapter.SiteViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SiteViewHolder holder, int position) {
        Site site = displayedSites.get(position);

        holder.binding.setSite(site);
        // Applies the binding at once, so a recycled row shows this site in the next frame rather
        // than the site it held before.
        holder.binding.executePendingBindings();

        if (site != null && CommonUtils.isNotBlankString(site.getImageUrl())) {
            Picasso.get()
                    .load(CommonUtils.normalizeText(site.getImageUrl()))
                    .error(R.drawable.baseline_sync_problem_24)
                    .transform(new CircleTransformation())
                    .into(holder.binding.siteImage);
        } else {
            // Rows are reused, so without this cancel a load started for an earlier site could
            // finish into this row's image view. Clearing the drawable removes the old picture.
            Picasso.get().cancelRequest(holder.binding.siteImage);
            holder.binding.siteImage.setImageDrawable(null);
        }

        // The lambda captures this row's site. A null site still navigates, but the bundle then
        // has no site_id.
        holder.itemView.setOnClickListener((v) -> navigateToSiteDetails(site, v));

    }

    @Override
    public int getItemCount() {
        return displayedSites.size();
    }

    private void navigateToSiteDetails(Site site, View v) {
        if (context instanceof Activity) {
            Bundle bundle = new Bundle();
            if (site != null) {
                bundle.putLong("site_id", site.getId());
            }
            Navigation.findNavController(
                    ((Activity) context).findViewById(R.id.my_nav_host_fragment)
            ).navigate(R.id.dest_site_details, bundle);
        }
    }

    public void setSiteList(List<Site> sites) {
        this.allSites = sites;
        // A null list becomes an empty one, so getItemCount and filtering never see null.
        // updateDisplayedSites receives the raw argument and applies the same null check itself.
        if (sites == null) {
            this.allSites = new ArrayList<>();
        }
        updateDisplayedSites(sites);
    }

    private void updateDisplayedSites(List<Site> sites) {
        displayedSites = sites;
        if (sites == null) {
            displayedSites = new ArrayList<>();
        }
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused for every search.
        if (siteFilter == null) {
            siteFilter = new SiteFilter();
        }
        return siteFilter;
    }

    public class SiteFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<Site> filteredSites;
            // A null or empty query returns the full list object itself, unscored and in its
            // original order.
            if (constraint == null || constraint.length() == 0) {
                filteredSites = allSites;
                filterResults.values = allSites;
            } else {
                List<ScoredItem<Site>> scoredList = new ArrayList<>();
                String searchString = constraint.toString();
                // Splits on single spaces only, so any other whitespace stays inside a word.
                String[] words = searchString.split(" ");
                for (Site site : allSites) {
                    double score = scoreSite(site, words);
                    if (CommonUtils.isNotEqualDouble(score, 0.0)) {
                        ScoredItem item = new ScoredItem(site, score);
                        scoredList.add(item);
                    }
                }
                Collections.sort(scoredList);
                filteredSites = SumAccumulator.collectValues(scoredList);
                filterResults.values = filteredSites;
            }
            filterResults.count = filteredSites.size();
            return filterResults;
        }

        /**
         * Feeds nine text fields of the site to one SumAccumulator built from the search words and
         * returns its total. For a null site, no fields are added.
         */
        private double scoreSite(Site site, String[] words) {
            SumAccumulator sum = new SumAccumulator(words);
            if (site != null) {
                sum.accumulate(
                        site.getName(),
                        site.getCode(),
                        site.getAddress(),
                        site.getContactPerson(),
                        site.getContactNumber(),
                        site.getPartnerNames(),
                        site.getRemarks(),
                        site.getEmployeeNames(),
                        site.getRegionNames()
                );
            }
            return sum.getTotal();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<Site> filteredSites = (List<Site>) results.values;
            updateDisplayedSites(filteredSites);
        }
    }
}
