/*
 * Lists notice board entries and offers a search box in the toolbar. Each onResume starts a list
 * fetch, and its result arrives in onResult, which stores the list in the view model. The observer
 * set up in onReady then hands that list to the recycler adapter. Submitting a search filters the
 * adapter, and clearing the text filters with an empty query. setupRecycler runs in onAfterInit,
 * and updateList drops any list that arrives before the adapter exists.
 */
package com.dalveno.generic.ui.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import dashboard2.NoticeListBinding;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.linnex.R;

import java.util.List;

import noticeboard.NoticeBoardListTask;

import app.notice.NoticeListViewModel;
import notices.NoticeRecyclerAdapter;
import androidx.core.content.ContextCompat;

public class NoticeListActivity extends ToolbarActivity implements ResultListener {

    // Model
    private NoticeListViewModel viewModel;

    // View
    private NoticeListBinding binding;

    // Adapters
    private NoticeRecyclerAdapter adapter;
    private Context context;

    /**
     * The search icon, the text colors and the clear icon are swapped for black versions. If any
     * of these ids is missing from the SearchView, findViewById returns null and the call that
     * follows throws.
     */
    private void styleSearchView(SearchView searchView) {

        int magId = R.id.search_button;
        ImageView magImage = searchView.findViewById(magId);
        magImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_black));

        int editTextId = R.id.search_src_text;
        EditText editText = searchView.findViewById(editTextId);
        editText.setHintTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        editText.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));

        int searchClearId = R.id.search_close_btn;
        ImageView searchClear = searchView.findViewById(searchClearId);
        searchClear.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_close_black));
    }

    private void setupRecycler() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The divider takes its orientation from the layout manager, so the two always agree.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, mLayoutManager.getOrientation());

        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.addItemDecoration(dividerItemDecoration);

        // Until this runs, adapter is null and updateList ignores incoming lists.
        adapter = new NoticeRecyclerAdapter(context);
        binding.recyclerView.setAdapter(adapter);
    }

    private void fetchNotices() {
        // Passing this as the listener routes the task's result to onResult.
        NoticeBoardListTask noticeBoardListTask = new NoticeBoardListTask(context, this);
        noticeBoardListTask.fetchList();
    }

    private void observeNotices(LiveData<List<NoticeBoardDTO>> notices) {
        // The observer is bound to this activity's lifecycle, so it receives updates only while
        // the activity is active and is removed once it is destroyed.
        notices.observe(NoticeListActivity.this, NoticeListActivity.this::updateList);
    }

    private void updateList(List<NoticeBoardDTO> notices) {
        if (adapter != null) {
            adapter.setList(notices);
        }
    }

    @Override
    protected void onReady() {
        observeNotices(viewModel.getNoticeList());
    }

    @Override
    protected void initViews() {
        binding = NoticeListBinding.inflate(getLayoutInflater());
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        this.context = NoticeListActivity.this;
        // binding must already be inflated when prepareInit runs, since setViewModel is called on
        // it here.
        viewModel = new ViewModelProvider(this).get(NoticeListViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        // Results with any other event code are ignored.
        if (CommonUtils.isIntegerEqual(result.getCode(), NoticeBoardListTask.eventId)) {
            try {
                if (result.getData() instanceof Message) {
                    // A Message payload counts as a failure; the throw skips the update and leaves
                    // the shown list unchanged.
                    throw (new Exception());
                } else {
                    // The cast is unchecked; a payload that is not a list throws
                    // ClassCastException, which the catch below logs.
                    List<NoticeBoardDTO> list = (List<NoticeBoardDTO>) result.getData();
                    viewModel.setNoticeList(list);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAfterInit() {
        setupRecycler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notice_list_menu, menu);
        // The menu's action_search item must use the appcompat SearchView as its action view, or
        // this cast throws.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        styleSearchView(searchView);
        // The submit callback filters the adapter; the change callback resets it when the text is cleared.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (adapter != null) adapter.getFilter().filter(s);
                // Returning false leaves the SearchView to run its own default submit handling
                // after the filter starts.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing does not filter; only an empty text re-runs the filter, and the empty
                // query presumably brings back the full list.
                if (adapter != null && s.isEmpty()) adapter.getFilter().filter(s);
                return false;
            }
        });
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list when the user returns. The result arrives
        // through onResult.
        fetchNotices();
    }
}
