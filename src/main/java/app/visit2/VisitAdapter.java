/*
 * Shows visits in a list, with optional checkboxes for multiple selection and a text filter.
 * allVisits holds the full list from the constructor and displayedVisits holds the rows shown,
 * which getCount, getItem and getView read; VisitFilter replaces displayedVisits and selectAll
 * works on it. Checked rows are tracked by visit id in selectedIds, which only user taps and
 * selectAll change, and getSelectedIds returns that set. Each row names the distributor, customer
 * or project chosen by the visit's visitFor value, and shows times, user, type, status and
 * approval state.
 */
package app.visit2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.enums.ApprovalStatus;
import app.enums.VisitType;

import app.common.CommonUtils;
import app.common.UiHelper;

public class VisitAdapter extends ArrayAdapter<VisitDTO> {

    private Context context;
    /**
     * Fixed at construction; decides whether row checkboxes are shown at all.
     */
    private Boolean allChecked = false;
    /**
     * Null means nothing is selected, so getSelectedIds can return null and callers must check for
     * it. updateSelection and selectAll create it on demand.
     */
    private Set<Long> selectedIds;
    /**
     * The caller's list itself, not a copy; every filtering pass starts from it.
     */
    private List<? extends VisitDTO> allVisits;
    private List<? extends VisitDTO> displayedVisits;

    private LayoutInflater inflater;

    public VisitAdapter(Context context, List<? extends VisitDTO> visits, Boolean allChecked) {
        // No list goes to the base adapter; getCount and getItem read displayedVisits instead.
        super(context, R.layout.listitem_visit);
        this.allVisits = visits;
        this.displayedVisits = visits;
        this.context = context;
        this.allChecked = allChecked;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one shared empty list for both fields, so counting and filtering
        // work and show no rows.
        if (displayedVisits == null) {
            displayedVisits = allVisits = new ArrayList<>();
        }
    }

    @Override
    public VisitDTO getItem(int position) {
        return displayedVisits.get(position);
    }

    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public int getCount() {
        return displayedVisits.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused afterwards.
        if (filter == null) {
            filter = new VisitFilter();
        }
        return filter;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it shifts when filtering changes the rows; selections are
        // kept by visit id instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisitViewHolder holder;
        // Row views are inflated only when none is recycled; the holder keeps the looked-up views
        // in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_visit, null);
            holder = new VisitViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_visit);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkInTime = (TextView) convertView.findViewById(R.id.tv_check_in_time);
            holder.checkOutTime = (TextView) convertView.findViewById(R.id.tv_check_out_time);
            holder.visitType = (TextView) convertView.findViewById(R.id.tv_visit_type);
            holder.visitStatus = (TextView) convertView.findViewById(R.id.tv_visit_status);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.visitUser = (TextView) convertView.findViewById(R.id.tv_visit_user);
            // Visibility is set only at inflation and recycled rows keep it, which is consistent
            // because allChecked cannot change after construction.
            if (allChecked) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (VisitViewHolder) convertView.getTag();
        }
        VisitDTO visit = getItem(position);
        if (visit != null) {
            // Recycled rows still carry the previous visit's text, so the four fields set only
            // conditionally are cleared first; check-in, check-out and status are always
            // overwritten below.
            holder.name.setText("");
            holder.visitUser.setText("");
            holder.visitStatus.setText("");
            holder.visitType.setText("");
            // Example: a visitFor matching the customer type shows the customer's name. A visitFor
            // matching none of the three types leaves the name blank, and so does a missing
            // distributor, customer or project.
            if (CommonUtils.isMatchingName(visit.getVisitFor(), VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
                if (visit.getDistributor() != null) {
                    holder.name.setText(
                            UiHelper.nonEmptyOrDummy(context, visit.getDistributor().getName())
                    );
                }
            } else if (CommonUtils.isMatchingName(visit.getVisitFor(), VisitType.VISIT_FOR_CUSTOMER.getName())) {
                if (visit.getCustomer() != null) {
                    holder.name.setText(UiHelper.nonEmptyOrDummy(context, visit.getCustomer().getCustomerName()));
                }
            } else if (CommonUtils.isMatchingName(visit.getVisitFor(), VisitType.VISIT_FOR_PROJECT.getName())) {
                if (visit.getProject() != null) {
                    holder.name.setText(UiHelper.nonEmptyOrDummy(context, visit.getProject().getName()));
                }
            }
            holder.checkInTime.setText(
                    UiHelper.formatResourceWithString(
                            context, R.string.tv_format_visit_check_in_time, visit.getCheckInTime()
                    )
            );
            holder.checkOutTime.setText(
                    UiHelper.formatResourceWithString(
                            context, R.string.tv_format_visit_check_out_time, visit.getCheckOutTime()
                    )
            );
            if (visit.getUser() != null) {
                holder.visitUser.setText(
                        UiHelper.formatResourceWithString(
                                context, R.string.tv_format_visit_user, visit.getUser().getUserName()
                        )
                );
            }
            if (visit.getVisitStatus() != null) {
                holder.visitStatus.setText(
                        UiHelper.formatResourceWithString(
                                context,
                                R.string.tv_format_visit_status,
                                visit.getVisitStatus().getName()
                        )
                );
            }
            if (visit.getVisitType() != null) {
                holder.visitType.setText(
                        UiHelper.formatResourceWithString(
                                context,
                                R.string.tv_format_visit_type,
                                visit.getVisitType().getName()
                        )
                );
            }
            // The three branches cover null, true and false, so the status line always gets
            // pending, approved or rejected.
            if (visit.getIsApproved() == null) {
                holder.status.setText(
                        UiHelper.statusSpannable(
                                context,
                                ApprovalStatus.PENDING.getDisplayName()
                        ),
                        TextView.BufferType.SPANNABLE
                );
            } else if (visit.getIsApproved()) {
                holder.status.setText(
                        UiHelper.statusSpannable(
                                context,
                                ApprovalStatus.APPROVED.getDisplayName()
                        ),
                        TextView.BufferType.SPANNABLE
                );
            } else if (!visit.getIsApproved()) {
                holder.status.setText(
                        UiHelper.statusSpannable(
                                context,
                                ApprovalStatus.REJECTED.getDisplayName()
                        ),
                        TextView.BufferType.SPANNABLE
                );
            }

            // The checkbox is set from selectedIds, so its state follows the visit and not the
            // recycled view.
            if (selectedIds != null && selectedIds.contains(visit.getId())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // During the setChecked above, the listener from this view's previous bind is still
            // attached and holds the previous visit; the press check inside it keeps that
            // programmatic change from altering the selection.
            holder.checkBox.setOnCheckedChangeListener(
                    new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Only user taps change the selection, not setChecked while binding
                            if (buttonView.isPressed()) {
                                updateSelection(visit.getId(), isChecked);
                            }
                        }
                    }
            );
        }
        return convertView;
    }

    private void updateSelection(Long visitId, boolean isChecked) {
        // The set is created even when visitId is null, so selectedIds is non-null after any call.
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        // Visits without an id cannot be selected.
        if (visitId == null) return;

        if (isChecked) {
            selectedIds.add(visitId);
        } else {
            selectedIds.remove(visitId);
        }
    }

    public void selectAll(boolean choice) {
        if (choice) {
            if (selectedIds == null) selectedIds = new HashSet<>();
            // Only the rows currently displayed are added: with a filter showing 3 of 10 visits,
            // selectAll(true) adds those 3 ids and keeps any earlier selections.
            for (VisitDTO visit : displayedVisits) {
                if (visit != null) {
                    updateSelection(visit.getId(), choice);
                }
            }
        } else {
            // Unselecting drops every id, including those of visits hidden by the current filter.
            selectedIds = null;
        }
        // Redraws the rows so each checkbox picks up the new selection in getView.
        notifyDataSetChanged();
    }

    class VisitViewHolder {

        CheckBox checkBox;
        TextView name;
        TextView checkInTime;
        TextView checkOutTime;
        TextView visitType;
        TextView visitStatus;
        TextView status;
        TextView visitUser;
    }

    private VisitFilter filter;

    public class VisitFilter extends Filter {

        private boolean matches(VisitDTO obj, String key) {
            if (obj == null) return false;
            // A distributor or customer name is compared only when visitFor equals that type's
            // name ignoring case; project names are never searched.
            if (VisitType.VISIT_FOR_DISTRIBUTOR.getName()
                    .equalsIgnoreCase(obj.getVisitFor())
            ) {
                if (obj.getDistributor() != null
                        && CommonUtils.isEqualText(obj.getDistributor().getName(), key)) {
                    return true;
                }
            } else if (VisitType.VISIT_FOR_CUSTOMER.getName()
                    .equalsIgnoreCase(obj.getVisitFor())) {
                if (obj.getCustomer() != null
                        && CommonUtils.isEqualText(obj.getCustomer().getCustomerName(), key)) {
                    return true;
                }
            }
            // Otherwise a visit matches when CommonUtils.isEqualText accepts its check-in time,
            // check-out time, user name, visit type name or visit status name against the key; a
            // missing user, type or status is skipped.
            if (CommonUtils.isEqualText(obj.getCheckInTime(), key)) return true;
            if (CommonUtils.isEqualText(obj.getCheckOutTime(), key)) return true;
            if (obj.getUser() != null && CommonUtils.isEqualText(obj.getUser().getUserName(), key)) return true;
            if (obj.getVisitType() != null && CommonUtils.isEqualText(obj.getVisitType().getName(), key)) {
                return true;
            }
            if (obj.getVisitStatus() != null
                    && CommonUtils.isEqualText(obj.getVisitStatus().getName(), key)
            ) {
                return true;
            }
            return false;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<VisitDTO> tmp = new ArrayList<>();
            // An empty or null query publishes allVisits itself, restoring the full list.
            if (constraint == null || constraint.length() == 0) {
                results.values = allVisits;
                results.count = allVisits.size();
            } else {
                String key = constraint.toString();
                // Runs off the UI thread and only reads allVisits; the result replaces
                // displayedVisits later, in publishResults on the UI thread.
                for (VisitDTO dto : allVisits) {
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
            displayedVisits = (List<? extends VisitDTO>) results.values;
            // A null result becomes an empty list so getCount stays valid.
            if (displayedVisits == null) displayedVisits = new ArrayList<>();
            notifyDataSetChanged();
        }
    }
}
