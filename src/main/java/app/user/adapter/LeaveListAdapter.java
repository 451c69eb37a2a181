/*
 * Shows leave records in a list and narrows them by a text query. The adapter keeps two lists:
 * allItems holds the full set given to the constructor, and items holds the set currently shown,
 * which getCount, getItem and getView all read. LeaveFilter builds a subset from allItems on the
 * filter's worker thread and then swaps it into items. Because of that, each filter pass starts
 * from the full set rather than from the last result. Rows reuse inflated views through a
 * ViewHolder stored as each view's tag.
 */
package app.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.linnex.R;

import app.common.CommonUtils;
import app.common.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class LeaveListAdapter extends ArrayAdapter<UserLeaveDTO> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Full, unfiltered list; LeaveFilter reads it on every pass but never adds to or removes from
     * it.
     */
    private List<UserLeaveDTO> allItems;
    /**
     * List currently displayed; it starts as the same reference as allItems and is replaced by
     * publishResults after each filter pass.
     */
    private List<UserLeaveDTO> items;
    /**
     * Created lazily by getFilter so the same instance is returned on every call.
     */
    private LeaveFilter filter;

    public LeaveListAdapter(Context context, List<UserLeaveDTO> items) {
        // No item list is passed to the superclass, so its own storage stays empty; the overrides
        // below read items instead.
        super(context, R.layout.listitem_leave);
        this.context = context;
        this.allItems = items;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one shared empty ArrayList, so getCount and filtering never
        // dereference null.
        if (this.items == null) {
            this.allItems = this.items = new ArrayList<>();
        }
    }

    @Override
    public UserLeaveDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new LeaveFilter();
        }
        return filter;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it shifts for a record whenever filtering removes rows
        // before it.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder kept as the tag
        // saves the findViewById lookups on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_leave, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_user_name);
            holder.codeView = convertView.findViewById(R.id.tv_user_code);
            holder.dateView = convertView.findViewById(R.id.tv_date);
            holder.typeView = convertView.findViewById(R.id.tv_leave_type);
            holder.statusView = convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserLeaveDTO item = getItem(position);
        if (item != null) {
            // A missing user clears name and code so a reused row does not keep the previous
            // record's values.
            if (item.getUser() != null) {
                holder.nameView.setText(UiHelper.nonEmptyOrDummy(context, item.getUser().getUserName()));
                holder.codeView.setText(UiHelper.nonEmptyOrDummy(context, item.getUser().getUserCode()));
            } else {
                holder.nameView.setText("");
                holder.codeView.setText("");
            }
            // When the start and end dates match, the single-date format takes one argument;
            // otherwise the range format takes the from and to dates in that order.
            if (CommonUtils.isMatchingText(item.getFromDate(), item.getToDate())) {
                holder.dateView.setText(
                        String.format(context.getResources().getString(R.string.leave_date_same), item.getFromDate()));
            } else {
                holder.dateView.setText(
                        String.format(context.getResources().getString(R.string.leave_date_range), item.getFromDate(), item.getToDate()));
            }
            if (item.getLeaveType() != null) {
                holder.typeView.setText(UiHelper.formatResourceWithString(context, R.string.leave_type_tv, item.getLeaveType().getName()));
            } else {
                holder.typeView.setText("");
            }
            // The status text goes in as a spannable so the styling built by statusSpannable is
            // kept.
            holder.statusView.setText(UiHelper.statusSpannable(context, item.getStatus()), TextView.BufferType.SPANNABLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView codeView;
        TextView dateView;
        TextView typeView;
        TextView statusView;
    }

    /**
     * Leave Filter Logic
     */
    public class LeaveFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // if constraint is empty return the original items
            int count;
            // A null or empty query returns allItems itself, not a copy, so publishing it restores
            // the full list.
            if (constraint == null || constraint.length() == 0) {
                results.values = allItems;
                count = allItems.size();
            } else {
                List<UserLeaveDTO> list = new ArrayList<>();
                // Null entries are skipped before matching; the result list is a new list, so
                // allItems is left as it was.
                for (UserLeaveDTO item : allItems) {
                    if (item != null && matches(item, constraint.toString())) {
                        list.add(item);
                    }
                }
                results.values = list;
                count = list.size();
            }
            results.count = count;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering; a null result falls back to an empty
            // list so getCount stays valid.
            items = (List<UserLeaveDTO>) filterResults.values;
            if (items == null) {
                items = new ArrayList<>();
            }
            notifyDataSetChanged();
        }

        /**
         * A record matches when any one of user name, user code, from date, to date, leave type
         * name or status passes isEqualText against the whole query. Checks stop at the first hit,
         * and a null user or leave type object is skipped instead of failing.
         */
        private boolean matches(UserLeaveDTO reimbursement, String constraint) {
            if (reimbursement == null) return false;
            if (reimbursement.getUser() != null) {
                if (CommonUtils.isEqualText(reimbursement.getUser().getUserName(), constraint)) return true;
                if (CommonUtils.isEqualText(reimbursement.getUser().getUserCode(), constraint)) return true;
            }
            if (CommonUtils.isEqualText(reimbursement.getFromDate(), constraint)) return true;
            if (CommonUtils.isEqualText(reimbursement.getToDate(), constraint)) return true;
            if (reimbursement.getLeaveType() != null && CommonUtils.isEqualText(reimbursement.getLeaveType().getName(), constraint)) return true;
            return CommonUtils.isEqualText(reimbursement.getStatus(), constraint);
        }
    }
}
