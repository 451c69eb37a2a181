/*
 * Sends a decision on a TA DA claim through the inherited submitClaim and, when the reply is
 * valid, shows which decision was recorded. approveClaim keeps the two flags in fields because the
 * reply arrives later. checkAddResponse reads those fields to pick the status text.
 */
package app.claims;

import android.content.Context;

import com.dalveno.generic.dto.DailyTaDaClaimDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.linnex.R;

import app.common.CommonUtils;
import app.common.UiHelper;
import app.network.ResultListener;

public class TaDaApprovePresenter extends TaDaClaimPresenter {
    /**
     * Read by checkAddResponse once the reply arrives. A second approveClaim before the first
     * reply overwrites both fields, so the first reply's message would use the later flags.
     */
    private Boolean forwarded;
    private Boolean approved;
    public TaDaApprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    @Override
    protected void checkAddResponse(BaseAddResponse response) {
        try {
            super.checkAddResponse(response);
            // Approval wins over forwarding: approved true with forwarded true reports approved.
            // Rejected is shown when CommonUtils.isBooleanTrue accepts neither flag.
            String statusMsg = context.getResources().getString(R.string.common_status_rejected);
            if(CommonUtils.isBooleanTrue(approved)){
                statusMsg = context.getResources().getString(R.string.common_status_approved);
            }else if(CommonUtils.isBooleanTrue(forwarded)){
                statusMsg = context.getResources().getString(R.string.common_status_forwarded);
            }
            String msg = UiHelper.formatResourceWithString(context, R.string.ta_da_approve_success_tv, statusMsg);
            this.showMessageAndRefresh(R.string.dialog_title_success, msg);
        } catch (Exception e) {
            this.showMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    public void approveClaim(DailyTaDaClaimDTO claim, Boolean forwarded, Boolean approved){
        this.forwarded = forwarded;
        this.approved = approved;
        // The flags go out with the request and are put back after it, so a failed decision
        // leaves the held claim as the server has it.
        Boolean previousForwarded = claim != null ? claim.getForwarded() : null;
        Boolean previousApproved = claim != null ? claim.getIsApproved() : null;
        if(claim != null){
            claim.setForwarded(forwarded);
            claim.setIsApproved(approved);
        }
        super.submitClaim(claim);
        // Restoring runs as soon as submitClaim returns, before the reply callback. That is why
        // the decision is kept in the fields rather than read back from the claim.
        if(claim != null){
            claim.setForwarded(previousForwarded);
            claim.setIsApproved(previousApproved);
        }
    }
}
