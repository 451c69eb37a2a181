/*
 * Shows notification items in a list and narrows them with a text search. The adapter keeps two
 * lists: allItems, the full list from the constructor, and displayedItems, which getCount, getItem
 * and getView read. NoticeFilter scans allItems off the UI thread, and publishResults hands the
 * matches to setDisplayedItems, which swaps them in and refreshes the list.
 */
package app.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import app.common.DateUtils;
import app.model.NotificationItem;

public class NoticeAdapter extends ArrayAdapter<NotificationItem> {

    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list appear in the next
     * filtering; stays empty when the constructor gets null.
     */
    private List<NotificationItem> allItems = new ArrayList<>();
    /**
     * The base ArrayAdapter's own list is not used for display, because getCount and getItem read
     * this one.
     */
    private List<NotificationItem> displayedItems = new ArrayList<>();

    public NoticeAdapter(Context context,  List<NotificationItem> items) {
        super(context, R.layout.list_item_notification, items);
        if (items != null) allItems = items;
        setDisplayedItems(items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private NoticeFilter filter;
    /**
     * Null becomes an empty list so getCount returns 0 instead of throwing; notifyDataSetChanged
     * makes the list re-read count and rows.
     */
    private void setDisplayedItems(List<NotificationItem> items) {
        displayedItems = items;
        if (displayedItems == null) {
            displayedItems = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public NotificationItem getItem(int position) {
        return displayedItems.get(position);
    }

    @Override
    public int getCount() {
        return displayedItems.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every search on this adapter filters through the
        // same object.
        if (filter == null) {
            filter = new NoticeFilter();
        }
        return filter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        // A row view is inflated only when none is recycled; its text views are looked up once and
        // kept in the holder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_notification, null);
            holder = new NoticeViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.bodyView = (TextView) convertView.findViewById(R.id.tv_body);
            holder.timestampView = (TextView) convertView.findViewById(R.id.tv_timestamp);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        NotificationItem item = getItem(position);
        // A null item leaves the row with whatever text the recycled view already showed.
        if (item != null) {
            holder.titleView.setText(String.format("%s", item.getTitle()));
            holder.bodyView.setText(String.format("%s", item.getBody()));
            holder.timestampView.setText(String.format("%s", DateUtils.formatTimestamp(item.getTimestamp())));
        }
        return convertView;
    }

    class NoticeViewHolder {
        private TextView titleView;
        private TextView bodyView;
        private TextView timestampView;
    }

    public class NoticeFilter extends Filter {

        private boolean matches(NotificationItem obj, String key) {
            // Null entries never match; an item matches when CommonUtils.isEqualText accepts its
            // title or its body against the key.
            if (obj == null) return false;
            if (CommonUtils.isEqualText(obj.getTitle(), key)) return true;
            if (CommonUtils.isEqualText(obj.getBody(), key)) return true;
            return false;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<NotificationItem> tmp = new ArrayList<>();
            // Example: with five items and a query that two of them pass in matches, two rows are
            // shown; clearing the query publishes all five again.
            if (constraint == null || constraint.length() == 0) {
                results.values = allItems;
                results.count = allItems.size();
            } else {
                String key = constraint.toString();
                for (NotificationItem dto : allItems) {
                    if (matches(dto, key)) tmp.add(dto);
                }
                results.values = tmp;
                results.count = tmp.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            setDisplayedItems((List<NotificationItem>) results.values);
        }
    }
}
