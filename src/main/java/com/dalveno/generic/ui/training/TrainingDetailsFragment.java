package com.dalveno.generic.ui.training;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalveno.generic.dto.TrainingActivityDTO;
import com.dalveno.generic.dto.TrainingDTO;
import com.dalveno.linnex.R;

import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.network.Result;
import app.network.ResultListener;
import app.training.TrainingDetailsTask;

/**
 * One training ("training_id", loaded by TrainingDetailsTask): its title, date and description,
 * and its activities one under another.
 */
public class TrainingDetailsFragment extends Fragment implements ResultListener {

    private Context context;
    private View root;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.training_details_fragment, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new TrainingDetailsTask(context, this).load(requireArguments().getLong("training_id"));
    }

    @Override
    public void onResult(Result result) {
        if (result == null || getView() == null
                || !CommonUtils.isIntegerEqual(result.getCode(), TrainingDetailsTask.requestId)
                || !(result.getData() instanceof TrainingDTO)) {
            return;
        }
        TrainingDTO training = (TrainingDTO) result.getData();
        ((TextView) root.findViewById(R.id.tv_title)).setText(UiHelper.nonEmptyOrDummy(context, training.getTitle()));
        ((TextView) root.findViewById(R.id.tv_date)).setText(
                UiHelper.nonEmptyOrDummy(context, DateUtils.toDisplayDate(DateUtils.toCalendar(training.getDate()))));
        ((TextView) root.findViewById(R.id.tv_description)).setText(
                UiHelper.nonEmptyOrDummy(context, training.getDescription()));
        LinearLayout activities = root.findViewById(R.id.ll_activities);
        activities.removeAllViews();
        if (training.getActivityList() != null) {
            for (TrainingActivityDTO activity : training.getActivityList()) {
                View row = LayoutInflater.from(context).inflate(R.layout.training_activity_list_item, activities, false);
                ((TextView) row.findViewById(R.id.tv_title)).setText(UiHelper.nonEmptyOrDummy(context, activity.getTitle()));
                ((TextView) row.findViewById(R.id.tv_description)).setText(
                        UiHelper.nonEmptyOrDummy(context, activity.getDescription()));
                activities.addView(row);
            }
        }
    }
}
