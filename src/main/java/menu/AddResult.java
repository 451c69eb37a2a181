package menu;

import com.dalveno.generic.response.BaseAddResponse;

/**
 * success is a separate flag, not derived from the response, so callers set both.
 */
public class AddResult {
    private BaseAddResponse response;
    private boolean success;

    public BaseAddResponse getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setResponse(BaseAddResponse response) {
        this.response = response;
    }
}
