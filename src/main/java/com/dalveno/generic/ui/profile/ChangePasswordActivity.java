/*
 * Binds a ChangePasswordViewModel to the layout. On save it validates the model, sends its DTO
 * through ChangePasswordTask, and closes when this activity, as the task's listener, hears
 * success.
 */
package com.dalveno.generic.ui.profile;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.ui.DalveNoBaseActivity;
import com.dalveno.linnex.R;

import app.dashboard2.ChangePasswordBinding;
import app.network.Result;
import app.network.ResultListener;
import app.user.request.ChangePasswordTask;
import password.ChangePasswordViewModel;

/**
 * Lets the signed-in user change the password: the current one, and the new one typed twice.
 */
public class ChangePasswordActivity extends DalveNoBaseActivity implements ResultListener {

    private ChangePasswordBinding binding;
    private ChangePasswordViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(ChangePasswordViewModel.class);
        binding.setViewModel(viewModel);
        // The lifecycle owner lets the binding observe the view model's LiveData while the user
        // types.
        binding.setLifecycleOwner(this);
        binding.saveButton.setOnClickListener(v -> save());
    }

    private void save() {
        // validate returns a string resource to show, or 0 when the fields pass.
        int error = viewModel.validate();
        if (error != 0) {
            showToastRes(error);
            return;
        }
        // The activity is both the task's context and its listener, so the outcome arrives in
        // onResult.
        new ChangePasswordTask(this, this).changePassword(viewModel.toDto());
    }

    /** The task reports true on success; a failure has shown its dialog already. */
    @Override
    public void onResult(Result result) {
        // A result with another request tag, or without true, is ignored and the screen stays
        // open.
        if (ChangePasswordTask.requestTag.equals(result.getCode()) && Boolean.TRUE.equals(result.getData())) {
            showToastRes(R.string.change_password_success);
            finish();
        }
    }
}
