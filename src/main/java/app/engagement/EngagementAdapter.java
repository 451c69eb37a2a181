/*
 * Adapts engagements for a list with text filtering and checkbox multi-selection. allItems keeps
 * the full list and filteredItems holds what getCount, getItem and getView expose.
 * EngagementFilter searches allItems, and publishResults swaps filteredItems and refreshes the
 * list. Selection is stored as engagement ids rather than positions, so it survives filtering.
 * getView reads the selection to check boxes, and the checkbox listener changes it only on user
 * presses. The row's name text depends on showProject and distributorMode, which are set through
 * setters and read each time a row is bound.
 */
package app.engagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.linnex.R;

import app.enums.ApprovalStatus;
import app.common.CommonUtils;
import app.common.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Engagement Adapter
 *
 */
public class EngagementAdapter extends ArrayAdapter<EngagementDTO> {

  /**
   * The full list from the constructor; only the constructor assigns it, so every filter pass
   * starts from it.
   */
  private List<EngagementDTO> allItems;
  /**
   * Starts as the same list object as allItems and is replaced by each publishResults.
   */
  private List<EngagementDTO> filteredItems;
  private Context context;
  private LayoutInflater inflater;
  private EngagementFilter filter;
  /**
   * Ids of checked engagements; null means nothing is selected, and getSelectedCount reports 0 for
   * it.
   */
  private List<Long> selectedIds;
  /**
   * Read only when a row view is first inflated, so a recycled row keeps the checkbox visibility
   * it was created with.
   */
  private Boolean showCheckBoxes = false;
  private Boolean showVisitDetails;
  /**
   * Three states: true shows distributor names, false shows customer names, and null shows
   * neither.
   */
  private Boolean distributorMode;
  private Boolean showProject;

  /**
   * Constructor
   *
   * @param context
   * @param objects
   */
  public EngagementAdapter(
      Context context,
      List<EngagementDTO> objects,
      boolean showVisitDetails,
      Boolean showCheckBoxes) {
    // The objects list is not passed to the base class; getItem and getCount are overridden to
    // read filteredItems instead.
    super(context, R.layout.listitem_engagement);
    // A null list is replaced with an empty one, so getCount returns 0 instead of failing.
    this.filteredItems = allItems = objects;
    this.context = context;
    this.showCheckBoxes = showCheckBoxes;
    this.showVisitDetails = showVisitDetails;
    this.inflater =
        (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (this.filteredItems == null) {
      this.filteredItems = this.allItems = new ArrayList<>();
    }
  }

  /**
   * Updates selection
   *
   * @param id
   * @param check
   */
  private void updateSelection(Long id, boolean check) {
    // The list is created even when id is null, so selectedIds is non-null after any call.
    if (selectedIds == null) {
      selectedIds = new ArrayList<>();
    }
    if (id == null) {
      return;
    }
    if (check) {
      // The contains check keeps ids unique; checking the same engagement twice still counts once.
      if (!selectedIds.contains(id)) {
        selectedIds.add(id);
      }
    } else {
      // id is a Long, so remove(Object) is chosen and removes by value, not by index.
      selectedIds.remove(id);
    }
  }

  /** Clears selections */
  public void clearSelection() {
    // The visible rows are not refreshed here, so checkboxes keep showing their state until the
    // list redraws.
    this.selectedIds = null;
  }

  @Override
  public EngagementDTO getItem(int position) {
    return this.filteredItems.get(position);
  }

  @Override
  public int getCount() {
    return this.filteredItems.size();
  }

  @Override
  public Filter getFilter() {
    if (filter == null) {
      filter = new EngagementFilter();
    }
    return filter;
  }

  /**
   * The id is the position in the filtered list, so it shifts when the filter changes; selection
   * relies on engagement ids instead.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Only newly inflated views get their child lookups done; recycled views reuse the holder
    // stored in their tag.
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.listitem_engagement, null);
      holder = new ViewHolder();
      holder.checkBox = convertView.findViewById(R.id.cb_engagement);
      holder.nameView = convertView.findViewById(R.id.tv_name);
      holder.checkInTimeView = convertView.findViewById(R.id.tv_check_in_time);
      holder.checkOutTimeView = convertView.findViewById(R.id.tv_check_out_time);
      holder.statusView = convertView.findViewById(R.id.tv_status);
      holder.userView = convertView.findViewById(R.id.tv_visit_user);
      holder.visitTypeView = convertView.findViewById(R.id.tv_visit_type);
      holder.visitStatusView = convertView.findViewById(R.id.tv_visit_status);
      if (showCheckBoxes) {
        holder.checkBox.setVisibility(View.VISIBLE);
      } else {
        holder.checkBox.setVisibility(View.GONE);
      }
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    final EngagementDTO engagement = getItem(position);
    if (engagement == null) {
      return convertView;
    }
    // Cleared first so a recycled row never keeps another engagement's name. The branches below
    // overwrite in order. For example, with showProject true, distributorMode false and a customer
    // present, the customer name replaces the project name.
    holder.nameView.setText("");
    if (CommonUtils.isBooleanTrue(showProject) && engagement.getProject() != null) {
      holder.nameView.setText(UiHelper.nonEmptyOrDummy(context, engagement.getProject().getName()));
    }
    if (CommonUtils.isBooleanTrue(distributorMode)) {
      if (engagement.getDistributor() != null) {
        holder.nameView.setText(
            UiHelper.nonEmptyOrDummy(context, engagement.getDistributor().getName()));
      }
    } else if (CommonUtils.isBooleanFalse(distributorMode)) {
      if (engagement.getCustomer() != null) {
        holder.nameView.setText(
            UiHelper.nonEmptyOrDummy(context, engagement.getCustomer().getCustomerName()));
      }
    }

    holder.checkInTimeView.setText(
        UiHelper.formatResourceWithString(
            context,
            R.string.tv_format_visit_check_in_time,
            engagement.getCheckInTime()));
    holder.checkOutTimeView.setText(
        UiHelper.formatResourceWithString(
            context,
            R.string.tv_format_visit_check_out_time,
            engagement.getCheckOutTime()));
    if (engagement.getUser() != null) {
      holder.userView.setText(
          UiHelper.formatResourceWithString(
              this.context,
              R.string.tv_format_visit_user,
              engagement.getUser().getUserName()));
    }
    // Without visit details, the format strings get an empty value.
    String visitStatus = "";
    String visitType = "";
    VisitDTO visitInfo = engagement.getVisitInfo();
    if (visitInfo != null) {
      if (visitInfo.getVisitStatus() != null && showVisitDetails) {
        holder.visitStatusView.setVisibility(View.VISIBLE);
        visitStatus = visitInfo.getVisitStatus().getName();
      }
      if (visitInfo.getVisitType() != null && showVisitDetails) {
        holder.visitTypeView.setVisibility(View.VISIBLE);
        visitType = visitInfo.getVisitType().getName();
      }
    }
    holder.visitStatusView.setText(
        UiHelper.formatResourceWithString(
            context, R.string.tv_format_visit_status, visitStatus));
    holder.visitTypeView.setText(
        UiHelper.formatResourceWithString(
            context, R.string.tv_format_visit_type, visitType));

    // A null approval shows as pending, true as approved and false as rejected.
    if (engagement.getIsApproved() == null) {
      holder.statusView.setText(
          UiHelper.statusSpannable(
              context, ApprovalStatus.PENDING.getDisplayName()),
          TextView.BufferType.SPANNABLE);
    } else if (engagement.getIsApproved()) {
      holder.statusView.setText(
          UiHelper.statusSpannable(
              context, ApprovalStatus.APPROVED.getDisplayName()),
          TextView.BufferType.SPANNABLE);
    } else if (!engagement.getIsApproved()) {
      holder.statusView.setText(
          UiHelper.statusSpannable(
              context, ApprovalStatus.REJECTED.getDisplayName()),
          TextView.BufferType.SPANNABLE);
    }
    // On a recycled row, this setChecked fires the listener still attached from the previously
    // bound engagement. That listener is replaced on the next line.
    holder.checkBox.setChecked(
        (selectedIds != null && selectedIds.contains(engagement.getId()) ? true : false));
    holder.checkBox.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The isPressed check ignores the programmatic setChecked above. Without it, rebinding
            // a row could select or deselect the engagement it showed before.
            if (compoundButton.isPressed()) {
              updateSelection(engagement.getId(), isChecked);
            }
          }
        });

    return convertView;
  }

  /**
   * Returns selected IDs
   *
   * @return
   */
  public List<Long> getSelectedIds() {
    return selectedIds;
  }

  /**
   * Returns selected item count
   *
   * @return
   */
  public int getSelectedCount() {
    return selectedIds == null ? 0 : selectedIds.size();
  }

  /**
   * Selects all or clear select;
   *
   * @param select
   */
  public void selectAll(boolean select) {
    // Selecting adds the ids of the currently filtered items only and keeps earlier selections.
    // Deselecting drops every id, including those of hidden items.
    if (select) {
      if (this.selectedIds == null) {
        this.selectedIds = new ArrayList<>();
      }
      for (EngagementDTO item : this.filteredItems) {
        // Null items are skipped here, and items with a null id are ignored by updateSelection.
        if (item == null) {
          continue;
        }
        updateSelection(item.getId(), select);
      }
    } else {
      this.selectedIds = null;
    }
    notifyDataSetChanged();
  }

  /**
   * Sets whether to show project or not
   *
   * @param showProject
   */
  public void setShowProject(Boolean showProject) {
    this.showProject = showProject;
  }

  /**
   * Sets whether the UI is in distributor mode
   *
   * @param distributorMode
   */
  public void setDistributorMode(Boolean distributorMode) {
    this.distributorMode = distributorMode;
  }

  /** View holder */
  class ViewHolder {

    CheckBox checkBox;
    TextView nameView;
    TextView checkInTimeView;
    TextView checkOutTimeView;
    TextView statusView;
    TextView userView;
    TextView visitStatusView;
    TextView visitTypeView;
  }

  /** Engagement filter */
  public class EngagementFilter extends Filter {

    /**
     * Returns whether the given <code>item</code> matches the <code>text</code>
     *
     * @param item
     * @param text
     * @return
     */
    private boolean matches(EngagementDTO item, String text) {
      // A null item never matches. In distributor mode only the distributor name is tried; in
      // customer mode the customer and project names are tried; a null mode tries neither. In all
      // modes, the check-in time, check-out time and user name are tried afterwards.
      if (item == null) {
        return false;
      } else {
        if (CommonUtils.isBooleanTrue(distributorMode)) {
          if (item.getDistributor() != null
              && CommonUtils.isEqualText(item.getDistributor().getName(), text)) {
            return true;
          }
        } else if (CommonUtils.isBooleanFalse(distributorMode)) {
          if (item.getCustomer() != null
              && CommonUtils.isEqualText(item.getCustomer().getCustomerName(), text)) {
            return true;
          }
          if (item.getProject() != null
              && CommonUtils.isEqualText(item.getProject().getName(), text)) {
            return true;
          }
        }
        if (CommonUtils.isEqualText(item.getCheckInTime(), text)) {
          return true;
        }
        if (CommonUtils.isEqualText(item.getCheckOutTime(), text)) {
          return true;
        }
        if (item.getUser() != null
            && CommonUtils.isEqualText(item.getUser().getUserName(), text)) {
          return true;
        }
      }
      return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

      FilterResults results = new FilterResults();
      // An empty or null constraint returns allItems itself, which resets the list to every item.
      if (constraint == null || constraint.length() == 0) {
        results.values = allItems;
        results.count = allItems.size();
      } else {
        List<EngagementDTO> filterResults = new ArrayList<>();
        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // filteredItems is only swapped on the UI thread.
        for (EngagementDTO p : allItems) {
          if (matches(p, constraint.toString())) {
            filterResults.add(p);
          }
        }
        results.values = filterResults;
        results.count = filterResults.size();
      }
      return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      filteredItems = (List<EngagementDTO>) filterResults.values;
      // A null result becomes an empty list, so getCount never dereferences null.
      if (filteredItems == null) {
        filteredItems = new ArrayList<>();
      }
      notifyDataSetChanged();
    }
  }
}
