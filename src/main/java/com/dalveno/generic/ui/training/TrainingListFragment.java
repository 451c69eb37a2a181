package com.dalveno.generic.ui.training;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.generic.dto.TrainingDTO;
import com.dalveno.linnex.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.UserPrefs;
import app.network.Result;
import app.network.ResultListener;
import app.training.TrainingListTask;

/**
 * Today's trainings (TrainingListTask): the user's own, of the type the More entry passes as TYPE,
 * and for a user with subordinates theirs (type 2) under a second tab. A tap opens the training.
 */
public class TrainingListFragment extends Fragment implements ResultListener {

    private Context context;
    private int ownType;
    private List<TrainingDTO> trainings = new ArrayList<>();
    private TextView countText;
    private ListView listView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.training_list_fragment, container, false);
        countText = view.findViewById(R.id.tv_count);
        listView = view.findViewById(R.id.list_training);
        listView.setOnItemClickListener(this::onTrainingClick);
        TabLayout tabs = view.findViewById(R.id.tab_layout);
        tabs.addTab(tabs.newTab().setText(R.string.training_tab_mine));
        if (UserPrefs.hasSubordinates(context)) {
            tabs.addTab(tabs.newTab().setText(R.string.training_tab_subordinates));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                load(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ownType = getArguments() != null ? getArguments().getInt("TYPE", 3) : 3;
        load(0);
    }

    private void load(int tab) {
        new TrainingListTask(context, this).load(tab == 0 ? ownType : 2);
    }

    @Override
    public void onResult(Result result) {
        if (result == null || getView() == null
                || !CommonUtils.isIntegerEqual(result.getCode(), TrainingListTask.requestId)
                || !(result.getData() instanceof List)) {
            return;
        }
        trainings = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Object item : (List<?>) result.getData()) {
            TrainingDTO training = (TrainingDTO) item;
            trainings.add(training);
            titles.add(UiHelper.nonEmptyOrDummy(context, training.getTitle()));
        }
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.training_list_item, R.id.tv_title, titles));
        countText.setText(getString(R.string.count_tv, String.valueOf(titles.size())));
    }

    private void onTrainingClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle args = new Bundle();
        args.putLong("training_id", trainings.get(position).getId());
        NavHostFragment.findNavController(this).navigate(R.id.dest_training_details, args);
    }
}
