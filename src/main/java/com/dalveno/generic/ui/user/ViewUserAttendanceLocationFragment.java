/*
 * Shows the user's saved attendance location on a map. When the activity is created, the user is
 * read from UserPrefs, and a MapFragment built from that user's attendance latitude and longitude
 * replaces whatever fills the fragment_container slot.
 */
package com.dalveno.generic.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.ui.map.MapFragment;
import com.dalveno.linnex.R;

import app.core.UserPrefs;
import databinding.ViewUserAttendanceLocationFragmentBinding;
import viewmodel.ViewUserAttendanceLocationViewModel;

public class ViewUserAttendanceLocationFragment extends Fragment {

  private ViewUserAttendanceLocationFragmentBinding binding;
  private Context context;
  private UserDTO user;

  /**
   * replace swaps out any map already in the container instead of stacking a second one; commit is
   * asynchronous, so the map appears when the transaction runs.
   */
  private void showAttendanceMap() {
    MapFragment mapFragment = MapFragment.newInstance(
      user.getAttendanceLat(),
      user.getAttendanceLon()
    );
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.fragment_container, mapFragment);
    fragmentTransaction.commit();
  }

  /*************************************************************************************************
   * LIFECYCLE
   ***********************************************************************************************/
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ViewUserAttendanceLocationViewModel viewModel = new ViewModelProvider(this)
      .get(ViewUserAttendanceLocationViewModel.class);
    // Reads the user saved to UserPrefs, for example by UpdateAttendanceLocationFragment after its
    // profile refresh.
    user = UserPrefs.getUser(context);
    // Runs after onCreateView, so the container inflated there exists when the transaction is
    // committed.
    showAttendanceMap();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Kept for the UserPrefs lookup.
    this.context = context;
  }

  @Nullable
  @Override
  public View onCreateView(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState
  ) {
    binding =
      DataBindingUtil.inflate(inflater, R.layout.view_user_attendance_location_fragment, container, false);
    binding.setLifecycleOwner(this);

    return binding.getRoot();
  }
}
