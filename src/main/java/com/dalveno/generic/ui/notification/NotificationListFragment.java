/*
 * Shows the user's notifications in a RecyclerView and filters them from a search action in the
 * options menu. onActivityCreated gets a NoticeListViewModel and observes its notice LiveData
 * against the view lifecycle. Each emission builds a fresh NoticeAdapter and installs it. The
 * search listener always works on whichever adapter is current at that moment.
 */
package com.dalveno.generic.ui.notification;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.linnex.R;

import java.util.List;
import java.util.Objects;

import app.model.NotificationItem;

import databinding.NotificationListBinding;
import app.notice.NoticeAdapter;
import app.notice.NoticeListViewModel;

public class NotificationListFragment extends Fragment {
  private NoticeListViewModel viewModel;
  private Context context;
  private NoticeAdapter adapter;
  private NotificationListBinding binding;

  /**
   * Restyles the SearchView's own child views, found by the appcompat search ids, so the icon,
   * text, hint and close button are black. It needs the context saved in onAttach.
   */
  private void styleSearchView(SearchView searchView) {
    ImageView searchIcon = searchView.findViewById(R.id.search_button);
    searchIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_search_black));

    EditText searchEditText = searchView.findViewById(R.id.search_src_text);
    searchEditText.setHintTextColor(ContextCompat.getColor(this.context, R.color.colorBlack));
    searchEditText.setTextColor(ContextCompat.getColor(this.context, R.color.colorBlack));

    ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
    closeButton.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_close_black));
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.notice_list_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);

    MenuItem searchItem = menu.findItem(R.id.action_search);
    SearchView searchView = (SearchView) searchItem.getActionView();

    styleSearchView(searchView);
    searchView.setOnQueryTextListener(
        new SearchView.OnQueryTextListener() {
          @Override
          public boolean onQueryTextSubmit(String query) {
            // The adapter stays null until the first LiveData emission, so a search submitted
            // before the list arrives is dropped.
            if (adapter != null) {
              adapter.getFilter().filter(query);
            }

            // Returning false lets the SearchView run its default submit handling.
            return false;
          }

          @Override
          public boolean onQueryTextChange(String newText) {
            // Typing alone never filters; only submit does. Clearing the text resets the filter.
            if (adapter != null && newText.isEmpty()) {
              adapter.getFilter().filter(newText);
            }
            return false;
          }
        });
  }

  private void showNotifications(List<NotificationItem> noticeList) {
    // Each emission creates a new adapter, so a filter applied to the previous adapter does not
    // carry over to the refreshed list.
    adapter = new NoticeAdapter(context, noticeList);
    binding.recyclerView.setAdapter(adapter);
  }

  private void loadNotifications() {
    LiveData<List<NotificationItem>> list = viewModel.getNotices();
    observeNotifications(list);
  }

  private void observeNotifications(LiveData<List<NotificationItem>> list) {
    // Observing with the view lifecycle owner stops updates once the view is destroyed, while
    // binding is still valid.
    list.observe(getViewLifecycleOwner(), noticeList -> showNotifications(noticeList));
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    this.viewModel = new ViewModelProvider(this).get(NoticeListViewModel.class);
    // This runs after onCreateView, so binding and the view lifecycle owner are ready when the
    // observer attaches.
    loadNotifications();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.binding = DataBindingUtil.inflate(inflater, R.layout.notification_list_fragment, container, false);
    binding.setLifecycleOwner(this);

    if (getActivity() != null) {
      // The host must be an AppCompatActivity with a support action bar; otherwise the cast or
      // requireNonNull throws.
      Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
          .setHomeAsUpIndicator(R.drawable.ic_back_black);
    }

    // Without this call, onCreateOptionsMenu is never invoked and the search action does not
    // appear.
    setHasOptionsMenu(true);
    return binding.getRoot();
  }
}
