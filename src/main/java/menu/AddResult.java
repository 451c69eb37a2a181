package menu;

import com.dalveno.generic.response.BaseAddResponse;

/**
 * approved is a separate flag, not derived from the response, so callers set both.
 */
public class AddResult {
    private BaseAddResponse response;
    private boolean approved;

    public BaseAddResponse getResponse() {
        return response;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setResponse(BaseAddResponse response) {
        this.response = response;
    }
}
