/*
 * Notice board screen with a RecyclerView and a search action in its menu. Setup depends on the
 * fragment lifecycle order: onAttach stores the context and onCreateView inflates the binding, and
 * only then does onActivityCreated build the list and start observing. Submitting a search passes
 * the query to the adapter's filter.
 */
package app.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.linnex.R;

import app.common.CommonUtils;
import app.dashboard2.NoticeListBinding;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import notices.NoticeRecyclerAdapter;
import noticeboard.NoticeBoardListTask;

import java.util.List;

/**
 * Lists notice board entries. Every resume fetches them through NoticeBoardListTask, and the
 * results arrive in onResult. They are stored in NoticeViewModel, and its LiveData feeds the
 * adapter.
 */
public class NoticeListFragment extends Fragment implements ResultListener {

    /**
     * Set in onAttach; setupRecyclerView and fetchNotices read it, and both run after attach.
     */
    private Context context;
    private NoticeListBinding binding;
    private NoticeViewModel viewModel;
    private NoticeRecyclerAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the stored notices survive its configuration changes.
        viewModel = new ViewModelProvider(this).get(NoticeViewModel.class);
        // Without this, onCreateOptionsMenu is not called and search is never wired up.
        setHasOptionsMenu(true);
        initViews();
        observeNotices();
    }

    /**
     * Initiate views
     */
    private void initViews() {
        setupRecyclerView();
    }

    /**
     * Setup adapter & data binding view
     */
    private void setupRecyclerView() {
        // Vertical list with dividers; the adapter starts empty and gets data only through
        // showNotices.
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(context, llm.getOrientation());
        binding.recyclerView.setLayoutManager(llm);
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new NoticeRecyclerAdapter(context);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =
                DataBindingUtil.inflate(inflater, R.layout.notice_list_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notice_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Only a submitted query filters; typing alone does nothing. Returning false lets
        // SearchView carry out its default submit handling.
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {

                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        if (adapter != null) {
                            // adapter is null until onActivityCreated has run.
                            adapter.getFilter().filter(query);
                        }
                        return false;
                    }
                });
    }

    private void fetchNotices() {
        NoticeBoardListTask task = new NoticeBoardListTask(context, this);
        task.fetchList();
    }

    private void observeNotices() {
        observeData(viewModel.getNotices());
    }

    private void observeData(LiveData<List<NoticeBoardDTO>> data) {
        // The view lifecycle owner removes this observer when the view is destroyed, so
        // showNotices is not called on a torn-down binding.
        data.observe(getViewLifecycleOwner(), notices -> showNotices(notices));
    }

    private void showNotices(List<NoticeBoardDTO> notices) {
        if (adapter != null) {
            adapter.setList(notices);
        }
    }

    @Override
    public void onResult(Result result) {
        // A result with another code belongs to a different task and is ignored.
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), NoticeBoardListTask.eventId)) {
            try {
                // Message data is treated as a failure: the throw jumps to the catch, the stack
                // trace is printed, and the previous list stays on screen.
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                @SuppressWarnings("unchecked")
                List<NoticeBoardDTO> list = (List<NoticeBoardDTO>) result.getData();
                viewModel.setNotices(list);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here refreshes the list each time the screen returns to the foreground, not
        // just once at creation.
        fetchNotices();
    }
}
