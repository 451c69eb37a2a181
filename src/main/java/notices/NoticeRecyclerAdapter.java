/*
 * Lists notices in a RecyclerView and filters them by title. setList stores the full list, the
 * Filter builds a narrowed list on a worker thread, and publishResults swaps it in. Binding and
 * item count read only displayedNotices, which is either the full list itself or the last filter
 * result. A tap on a row builds an Intent from the stored Context.
 */
package notices;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.ui.notice.NoticeDetailsActivity;
import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.CommonUtils;
import databinding.NoticeListItemBinding;

/**
 * Shows notices as rows of picture and title; a tap opens NoticeDetailsActivity with the notice in
 * the "NOTICE" extra. The filter keeps the notices whose title contains the query, ignoring case;
 * an empty query shows them all.
 */
public class NoticeRecyclerAdapter extends RecyclerView.Adapter<NoticeRecyclerAdapter.NoticeViewHolder>
        implements Filterable {

    /**
     * Used only to start the details activity when a row is tapped.
     */
    private final Context context;
    private List<NoticeBoardDTO> allNotices = new ArrayList<>();
    /**
     * Either the same list object as allNotices or a new list of matches from the last filtering.
     */
    private List<NoticeBoardDTO> displayedNotices = new ArrayList<>();
    private NoticeFilter filter;

    static class NoticeViewHolder extends RecyclerView.ViewHolder {

        final NoticeListItemBinding binding;

        NoticeViewHolder(NoticeListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public NoticeRecyclerAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the notices; null empties the list. */
    public void setList(List<NoticeBoardDTO> notices) {
        // The caller's list is stored as given, not copied.
        allNotices = notices == null ? new ArrayList<>() : notices;
        // Any earlier filter result is dropped here, so the full list shows until the filter runs
        // again.
        displayedNotices = allNotices;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NoticeListItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.notice_list_item, parent, false);
        return new NoticeViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        NoticeBoardDTO notice = displayedNotices.get(position);
        holder.binding.tvTitle.setText(notice.getTitle());
        // Rows are recycled, so both branches must set the image view. Otherwise a reused row
        // could keep the previous notice's picture.
        if (CommonUtils.isNotBlankString(notice.getImage())) {
            Picasso.get()
                    .load(CommonUtils.normalizeText(notice.getImage()))
                    .error(R.drawable.baseline_sync_problem_24)
                    .into(holder.binding.ivImage);
        } else {
            // Stops a load still pending from an earlier bind of this recycled view, so it cannot
            // fill the view after it is cleared.
            Picasso.get().cancelRequest(holder.binding.ivImage);
            holder.binding.ivImage.setImageDrawable(null);
        }
        // The listener is set again on every bind, so it captures the notice now at this position
        // and not one from an earlier use of the view.
        holder.itemView.setOnClickListener(v -> openNotice(notice));
    }

    @Override
    public int getItemCount() {
        return displayedNotices.size();
    }

    private void openNotice(NoticeBoardDTO notice) {
        Intent intent = new Intent(context, NoticeDetailsActivity.class);
        intent.putExtra("NOTICE", notice);
        context.startActivity(intent);
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused for every later query.
        if (filter == null) {
            filter = new NoticeFilter();
        }
        return filter;
    }

    private class NoticeFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<NoticeBoardDTO> matches;
            // This runs off the main thread. A null or zero-length query returns allNotices itself
            // rather than a copy.
            if (constraint == null || constraint.length() == 0) {
                matches = allNotices;
            } else {
                String key = constraint.toString().toLowerCase(Locale.getDefault());
                matches = new ArrayList<>();
                for (NoticeBoardDTO notice : allNotices) {
                    String title = notice.getTitle();
                    // A notice with a null title never matches a non-empty query. For example, the
                    // query "Fee" becomes "fee", and the title "School Fees" becomes "school
                    // fees", which contains it, so that notice is kept.
                    if (title != null && title.toLowerCase(Locale.getDefault()).contains(key)) {
                        matches.add(notice);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the main thread, so replacing the list and notifying here is
            // safe for the RecyclerView.
            displayedNotices = (List<NoticeBoardDTO>) results.values;
            notifyDataSetChanged();
        }
    }
}
