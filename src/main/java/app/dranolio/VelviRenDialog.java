/*
 * Bottom sheet that shows one row per market on the user's account, with a sales field and a
 * collection field, for the single date passed to newInstance. onActivityCreated reads the
 * arguments into the fragment-scoped VelviRenViewModel, draws the rows, then sets up the header
 * buttons. Each field's watcher writes its parsed value into the DTO for that market in the view
 * model's map. Submit gathers those DTOs into one request for TargetSubmitTask and stages the
 * activity-wide target list joined with the new entries. When the success dialog closes, the
 * staged list is published through TargetSubmitViewModel.
 */
package app.dranolio;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.linnex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.AccountHelper;
import app.dashboard2.FragmentVelviRenBinding2;
import app.dashboard2.TextFieldPairBinding;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.task.TargetSubmitTask;

/**
 * Bottom sheet for entering one date's sales and collection targets per market. It submits them
 * with TargetSubmitTask and hears back through onResult.
 */
public class VelviRenDialog extends BottomSheetDialogFragment implements ResultListener {
    /**
     * Stored in onAttach and used for inflating, the user lookup, dialogs and the submit task.
     */
    private Context context;
    private FragmentVelviRenBinding2 binding;
    private VelviRenViewModel viewModel;
    private TargetSubmitViewModel submitViewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentVelviRenBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this dialog, so its map and date live only as long as this sheet.
        viewModel = new ViewModelProvider(this).get(VelviRenViewModel.class);
        // Scoped to the activity, so the target list is shared with other screens in the same
        // activity.
        submitViewModel = new ViewModelProvider(requireActivity()).get(TargetSubmitViewModel.class);

        List<MarketDTO> markets = AccountHelper.getUser(context).getMarketList();
        // Must run before renderMarkets, which needs the date and any restored targets from the
        // arguments.
        readArguments();
        renderMarkets(markets);
        setupClickListeners();
    }

    @Override
    public void onResult(final Result result) {
        if (result == null) {
            return;
        }
        if (CommonUtils.isIntegerEqual(result.getCode(), TargetSubmitTask.SUCCESS_CODE)) {
            try {
                // A Message payload throws into the catch, so no success dialog is shown and the
                // shared list is not published.
                if (result.getData() instanceof Message) throw new Exception();
                UiHelper.showDialogWithListener(
                        context,
                        R.string.dialog_title_success,
                        R.string.submit_successful,
                        false,
                        this::onSuccessDismissed
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void renderMarkets(final List<MarketDTO> markets) {
        binding.header.setTitle(getResources().getString(R.string.set_user_self_target_collection));
        // viewModel.getDate() is set by readArguments; it is also stamped on every DTO below and
        // decides isEditable.
        binding.dateText.setText(DateUtils.formatDate(viewModel.getDate()));
        binding.marketContainer.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(markets)) {
            if (viewModel.getMarketTargets() == null) {
                // With no restored targets, an empty map is made here so each market below gets
                // its own DTO.
                viewModel.setMarketTargets(new HashMap<>());
            }
            for (final MarketDTO market : markets) {
                if (market == null) continue;
                final TextFieldPairBinding item = DataBindingUtil.inflate(
                        LayoutInflater.from(context),
                        R.layout.market_sales_and_collection_add_list_item,
                        null,
                        false
                );
                item.setInput(market.getMarketName());
                // Restored DTOs are keyed by marketId, so a market on the account that had no
                // target for this day gets a fresh DTO.
                DailySelfVelviRenRequestDTO dto = viewModel.getMarketTargets().get(market.getId());
                if (dto == null) dto = new DailySelfVelviRenRequestDTO();
                dto.setMarketId(market.getId());
                dto.setDate(viewModel.getDate());
                Double target = dto.getRetailerSalesTarget();
                if (target != null) {
                    // Set before the watchers are added, so the first fill does not run them; a
                    // stored 1500.0 shows as "1500.0".
                    item.firstInput.setText(String.valueOf(target));
                }
                target = dto.getRetailerCollectionTarget();
                if (target != null) {
                    item.secondInput.setText(String.valueOf(target));
                }
                // After this put, the map holds one entry for every non-null market rendered.
                viewModel.getMarketTargets().put(market.getId(), dto);
                // Without edit rights, or for a date before today, the fields are read-only, but
                // the DTOs are still submitted as they stand.
                if (!viewModel.isEditable()) {
                    item.firstInput.setEnabled(false);
                    item.secondInput.setEnabled(false);
                }
                item.secondInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each keystroke reparses the whole field; clearing it stores 0.0.
                        double retailerCoverage = parseTarget(s.toString());
                        DailySelfVelviRenRequestDTO t = viewModel.getMarketTargets().get(market.getId());
                        if (t != null) {
                            t.setRetailerCollectionTarget(retailerCoverage);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                item.firstInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        double salesTarget = parseTarget(s.toString());
                        DailySelfVelviRenRequestDTO t = viewModel.getMarketTargets().get(market.getId());
                        if (t != null) {
                            t.setRetailerSalesTarget(salesTarget);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                binding.marketContainer.addView(item.getRoot());
                View separator = new View(context);
                // The height of 8 is in pixels, because LayoutParams takes raw pixel sizes.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                8
                        );
                separator.setLayoutParams(params);
                binding.marketContainer.addView(separator);
            }
        }
    }

    private void setupClickListeners() {
        binding.header.cancelButton.setOnClickListener(this::onCancelClicked);
        binding.header.submitButton.setOnClickListener(this::onSaveClicked);
    }

    private void onCancelClicked(View v) {
        // Clearing the map makes any later submit on this view model do nothing.
        viewModel.setMarketTargets(null);
        dismiss();
    }

    private void onSaveClicked(View v) {
        submit();
    }

    /**
     * Blank or null text gives 0.0, and text that does not parse also gives 0.0 after the stack
     * trace is printed; "12.5" gives 12.5.
     */
    private Double parseTarget(String text) {
        double target = 0.0d;
        if (text != null && text.trim().length() > 0) {
            try {
                target = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    private void submit() {
        // Null only after cancel, and then nothing is sent.
        if (viewModel.getMarketTargets() != null) {
            DailySelfVelviRenRequestDTO dto = collectTargets();
            sendTargets(dto);
        }
    }

    private DailySelfVelviRenRequestDTO collectTargets() {
        DailySelfVelviRenRequestDTO dto = new DailySelfVelviRenRequestDTO();

        List<DailySelfVelviRenRequestDTO> list = new ArrayList<>();
        if (viewModel.getMarketTargets() != null) {
            // HashMap order is not defined, so the list order may differ from the rows on screen.
            for (Long id : viewModel.getMarketTargets().keySet()) {
                DailySelfVelviRenRequestDTO t = viewModel.getMarketTargets().get(id);
                if (t != null) {
                    list.add(t);
                }
            }
        }
        // The wrapper DTO carries only the list; each entry has its own date and marketId.
        dto.setList(list);
        // addAll works on a copy, so the list object held by the shared LiveData is not changed
        // here. If that LiveData has no value yet, the staged target list is left as it was.
        List<DailySelfVelviRenRequestDTO> virtualList = submitViewModel.getTargets().getValue();
        if (virtualList != null) {
            virtualList = new ArrayList<>(virtualList);
            virtualList.addAll(list);
            viewModel.setTargetList(virtualList);
        }
        return dto;
    }

    private void sendTargets(DailySelfVelviRenRequestDTO dto) {
        // The task reports back to this dialog through onResult.
        final TargetSubmitTask task = new TargetSubmitTask(context, this);
        task.execute(dto);
    }

    private void onSuccessDismissed(DialogInterface dialog, int which) {
        // Publishes the list staged in collectTargets, which is null if the shared LiveData had no
        // value when submit was pressed.
        submitViewModel.setTargets(viewModel.getTargetList());
        dismiss();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("DAILY_SELF_MARKET_TARGET")) {
            // The key must match the one newInstance writes.
            restoreTargets((DailySelfVelviRenRequestDTO) arguments.getSerializable("DAILY_SELF_MARKET_TARGET"));
        }
    }

    private void restoreTargets(DailySelfVelviRenRequestDTO dto) {
        if (dto != null) {
            viewModel.setDate(dto.getDate());
            if (CommonUtils.isNotEmptyCollection(dto.getList())) {
                Map<Long, DailySelfVelviRenRequestDTO> targetMap = new HashMap<>();
                for (DailySelfVelviRenRequestDTO t : dto.getList()) {
                    // When two entries share a marketId, the later one replaces the earlier. The
                    // copies keep keystrokes from changing the DTOs passed in.
                    targetMap.put(t.getMarketId(), copyTarget(t));
                }
                viewModel.setMarketTargets(targetMap);
            }
        }
    }

    /**
     * Copies the scalar fields; the MarketDTO object itself is shared with the source.
     */
    private DailySelfVelviRenRequestDTO copyTarget(DailySelfVelviRenRequestDTO dto) {
        DailySelfVelviRenRequestDTO copy = new DailySelfVelviRenRequestDTO();
        copy.setMarketId(dto.getMarketId());
        copy.setMarket(dto.getMarket());
        copy.setDate(dto.getDate());
        copy.setRetailerSalesTarget(dto.getRetailerSalesTarget());
        copy.setRetailerCollectionTarget(dto.getRetailerCollectionTarget());
        return copy;
    }

    public static VelviRenDialog newInstance(DailySelfVelviRenRequestDTO dto) {
        VelviRenDialog dialog = new VelviRenDialog();
        Bundle args = new Bundle();
        // The DTO goes in as a Serializable under the key readArguments looks for.
        args.putSerializable("DAILY_SELF_MARKET_TARGET", dto);
        dialog.setArguments(args);

        return dialog;
    }
}
