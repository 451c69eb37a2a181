/*
 * Shows users in a list with their code, designation, first and last entry times and a
 * pending-attendance marker, and lets a text search narrow the list. The adapter keeps the full
 * list given at construction and a separate displayed list. getItem, getCount and getView all read
 * the displayed list, and UserFilter rebuilds it from the full list and then tells the list to
 * redraw. The full list is never replaced, so each search starts again from the users passed to
 * the constructor.
 */
package app.attendance2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.UiHelper;
import app.common.CommonUtils;

public class UserAttendanceAdapter extends ArrayAdapter<UserDTO> {
    /**
     * Both fields start as the same list; only publishResults later points displayedUsers at
     * another one.
     */
    private List<UserDTO> allUsers;
    private List<UserDTO> displayedUsers;
    private Context context;
    private LayoutInflater inflater;
    private UserFilter filter;

    public UserAttendanceAdapter(Context context,
                                 List<UserDTO> users) {
        super(context, R.layout.listitem_attendance_user, users);
        this.context = context;
        this.allUsers = this.displayedUsers = users;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one empty ArrayList shared by both fields, so getCount returns 0
        // instead of failing.
        if (displayedUsers == null) {
            allUsers = displayedUsers = new ArrayList<>();
        }
    }

    /**
     * Overridden together with getCount so the list view sees the filtered users rather than the
     * list handed to the superclass.
     */
    public UserDTO getItem(int position) {
        return displayedUsers.get(position);
    }

    public int getCount() {
        return displayedUsers.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so every search goes through one filter object.
        if (filter == null) filter = new UserFilter();
        return filter;
    }

    public long getItemId(int position) {
        // Ids are positions in the current displayed list, so the same user can get another id
        // after filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder holder;
        // A recycled row reuses its ViewHolder from the tag; only a fresh row is inflated and has
        // its views looked up.
        if (convertView == null) {
            view = inflater.inflate(R.layout.listitem_attendance_user,
                    null);
            holder = new ViewHolder();
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.codeText = view.findViewById(R.id.tv_code);
            holder.roleText = view.findViewById(R.id.tv_user_role);
            holder.inTimeText = view.findViewById(R.id.tv_in_time);
            holder.outTimeText = view.findViewById(R.id.tv_out_time);
            holder.statusText = view.findViewById(R.id.tv_status);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        UserDTO user = getItem(position);
        if (user != null) {
            // name
            holder.nameText.setText(String.format("%s", user.getUserName()));
            // code
            String userCode = user.getUserCode();
            // Each empty value is replaced by the dummy string before formatting, so every row
            // fills all its fields.
            if (CommonUtils.isEmptyString(userCode)) {
                userCode = context.getResources()
                        .getString(R.string.dummy_string);
            }
            holder.codeText
                    .setText(String.format(
                            context.getResources().getString(R.string.common_code_tv),
                            userCode));
            // designation
            String designationText = user.getDesignation() == null ? null :
                    user.getDesignation();
            if (CommonUtils.isEmptyString(user.getDesignation())) {
                designationText = context.getResources()
                        .getString(R.string.dummy_string);
            }
            holder.roleText.setText(String.format(
                    context.getResources()
                            .getString(R.string.common_user_designation_tv),
                    designationText));

            String inTimeText = user.getFirstEntryTime();
            if (CommonUtils.isEmptyString(inTimeText)) {
                inTimeText =
                        context.getResources().getString(R.string.dummy_string);
            }
            holder.inTimeText.setText(String.format(
                    context.getResources()
                            .getString(R.string.attendance_in_time_tv),
                    inTimeText));

            // An out time equal to the in time is shown as missing.
            String outTimeText = user.getLastEntryTime();
            if (CommonUtils.isEmptyString(outTimeText) ||
                    CommonUtils.isMatchingText(inTimeText, outTimeText)) {
                outTimeText =
                        context.getResources().getString(R.string.dummy_string);
            }
            holder.outTimeText.setText(String.format(
                    context.getResources()
                            .getString(R.string.attendance_out_time_tv),
                    outTimeText));

            Map<String, String> additionalFields = user.getAdditionalFields();
            boolean statusVisibility = false;
            // The marker shows only when the additional fields hold HasPendingAttendance matching
            // "true"; a missing map or key leaves it gone.
            if (additionalFields != null) {
                String hasPendingAttendance = additionalFields.get("HasPendingAttendance");
                statusVisibility =
                        CommonUtils.isMatchingName("true", hasPendingAttendance);
            }
            UiHelper.setVisibleOrGone(holder.statusText, statusVisibility);
            // The Pending text is set on every row, whether shown or hidden, so a recycled row
            // gets the same text each time.
            holder.statusText.setText(UiHelper.statusSpannable(context, "Pending"),
                    TextView.BufferType.SPANNABLE);
        }
        return view;
    }

    class ViewHolder {
        TextView nameText, codeText, roleText, inTimeText, outTimeText, statusText;
    }

    public class UserFilter extends Filter {

        /**
         * Tries the user name, then the code, then the role name, and returns true on the first
         * value that isEqualText accepts. A null user or a null role counts as no match for that
         * step.
         */
        private boolean matchesUser(UserDTO user, String searchValue) {
            boolean matched = false;
            if (user == null) {
                return matched;
            }
            if (CommonUtils.isEqualText(user.getUserName(), searchValue)) {
                return true;
            }
            if (CommonUtils.isEqualText(user.getUserCode(), searchValue)) {
                return true;
            }
            if (user.getUserRole() != null) {
                if (CommonUtils
                        .isEqualText(user.getUserRole().getUserRoleName(),
                                searchValue))
                    matched = true;
            }
            return matched;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            if (charSequence == null || charSequence.length() == 0) {
                filterResults.values = allUsers;
                filterResults.count = allUsers.size();
            } else {
                List<UserDTO> filteredList = new ArrayList<>();
                for (UserDTO item : allUsers) {
                    if (matchesUser(item, charSequence.toString()))
                        filteredList.add(item);
                }
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();

            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread; a null result becomes an empty list so that getCount and
            // getItem keep working.
            displayedUsers = (List<UserDTO>) results.values;
            if (displayedUsers == null) {
                displayedUsers = new ArrayList<>();
            }
            notifyDataSetChanged();
        }

    }

}
