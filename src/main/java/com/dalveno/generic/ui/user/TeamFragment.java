package com.dalveno.generic.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.cache.UserCache;
import app.common.UiHelper;
import databinding.TeamFragmentBinding;
import model.Retailer;

/**
 * The team (bottom navigation dest_team, shown only to users with subordinates): the users on the
 * levels below the signed-in user's, as the sync stored them, with their designation and code.
 */
public class TeamFragment extends Fragment {

    private TeamFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.team_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView teamList = view.findViewById(R.id.list_team);
        UserCache.getInstance(((DalveNoApplication) requireActivity().getApplication()).getDatabase())
                .getUsers(requireContext())
                .observe(getViewLifecycleOwner(), members -> teamList.setAdapter(new MemberAdapter(members)));
    }

    /** One row per member: the name, then the designation and code. */
    private class MemberAdapter extends ArrayAdapter<Retailer> {

        MemberAdapter(List<Retailer> members) {
            super(requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1,
                    members != null ? members : new ArrayList<>());
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            Retailer member = getItem(position);
            ((TextView) row.findViewById(android.R.id.text1))
                    .setText(UiHelper.nonEmptyOrDummy(getContext(), member.getUserName()));
            ((TextView) row.findViewById(android.R.id.text2)).setText(
                    UiHelper.nonEmptyOrDummy(getContext(), member.getDesignation()) + " ("
                            + UiHelper.nonEmptyOrDummy(getContext(), member.getUserCode()) + ")");
            return row;
        }
    }
}
