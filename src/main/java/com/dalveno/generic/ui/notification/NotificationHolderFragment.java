/*
 * Hosts a tabbed pager for notifications. A notification list tab is always added, and a notice
 * list tab follows it only when the user holds the VIEW_NOTICE permission. onAttach keeps the
 * context and onCreateView inflates the binding. onActivityCreated then reads the starting tab
 * from the arguments before building the pager, so the binding and context both exist when
 * setupViewPager runs. The tab fragments live in the child fragment manager.
 */
package com.dalveno.generic.ui.notification;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.linnex.R;

import app.core.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import enums.Permission;

import menu.FragmentTab;

import pager.TabPagerAdapter;

import app.notice.NoticeBaseViewModel;
import app.notice.NoticeListFragment;

import app.dashboard2.TabPagerBinding2;

public class NotificationHolderFragment extends Fragment {

  private Context context;
  private TabPagerBinding2 binding;
  private int selectedTab = 0;
  private List<FragmentTab> tabs;
  private TabPagerAdapter pagerAdapter;

  /**
   * Builds the tab list in display order, so the notification tab is index 0 and the notice tab,
   * when added, is index 1.
   */
  private void setupViewPager() {
    FragmentTab tabItem;
    tabs = new ArrayList<>();

    tabItem = new FragmentTab(DalveNoApplication.getInstance().getApplicationContext().getResources()
                    .getString(R.string.dashboard_menu_notification), new NotificationListFragment());
    tabs.add(tabItem);

    // Uses the context saved in onAttach, which runs before onActivityCreated calls this method.
    if (PermissionChecker.hasPermission(context, Permission.VIEW_NOTICE)) {
      tabItem = new FragmentTab(DalveNoApplication.getInstance().getApplicationContext().getResources()
                  .getString(R.string.notice), new NoticeListFragment());
      tabs.add(tabItem);
    }

    // The child fragment manager makes the tab fragments belong to this fragment rather than to
    // the host activity.
    pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager(), tabs);

    binding.viewPager.setAdapter(pagerAdapter);
    // The item is selected before the TabLayout is linked, so the tab strip starts on the pager's
    // current item.
    binding.viewPager.setCurrentItem(selectedTab);
    binding.tabLayout.setupWithViewPager(binding.viewPager);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    final NoticeBaseViewModel viewModel = new ViewModelProvider(this).get(NoticeBaseViewModel.class);

    final Bundle arguments = getArguments();
    // A missing key reads as 0, the notification tab; passing 1 opens the notice tab when the
    // permission added it.
    if (arguments != null) selectedTab = arguments.getInt("TAB_CURRENT_ITEM_POSITION");
    setupViewPager();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    binding = DataBindingUtil.inflate(inflater, R.layout.notification_holder_fragment, container, false);
    binding.setLifecycleOwner(this);

    return binding.getRoot();
  }
}
