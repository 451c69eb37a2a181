/*
 * Holds the three password fields of the change password screen and turns them into a request.
 * validate checks the values in a fixed order and returns the first error string resource it
 * finds. toDto copies only the current and new passwords into a ChangePasswordDTO. Callers are
 * expected to check validate for 0 before calling toDto.
 */
package password;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.ChangePasswordDTO;
import com.dalveno.linnex.R;

import app.common.CommonUtils;

/**
 * The three password fields of the change password screen, bound both ways to its inputs.
 */
public class ChangePasswordViewModel extends ViewModel {

    /**
     * Exposed as MutableLiveData so data binding can write the typed text back. Each value stays
     * null until its field is edited.
     */
    private final MutableLiveData<String> currentPassword = new MutableLiveData<>();
    private final MutableLiveData<String> newPassword = new MutableLiveData<>();
    private final MutableLiveData<String> confirmPassword = new MutableLiveData<>();

    public MutableLiveData<String> getCurrentPassword() {
        return currentPassword;
    }

    public MutableLiveData<String> getNewPassword() {
        return newPassword;
    }

    public MutableLiveData<String> getConfirmPassword() {
        return confirmPassword;
    }

    /**
     * The message for the first field that is not right, or 0 when the change can be sent: the
     * current and the new password are needed, and the new one must be typed the same twice.
     */
    public int validate() {
        if (CommonUtils.isEmptyString(currentPassword.getValue())) {
            return R.string.change_password_current_required;
        }
        if (CommonUtils.isEmptyString(newPassword.getValue())) {
            return R.string.change_password_new_required;
        }
        // newPassword cannot be null here, because the check above returned first. For example,
        // new "abc" with confirm null or "abd" gives the mismatch message.
        if (!newPassword.getValue().equals(confirmPassword.getValue())) {
            return R.string.change_password_mismatch;
        }
        return 0;
    }

    /**
     * The confirmation is not sent; validate uses it only for comparison.
     */
    public ChangePasswordDTO toDto() {
        ChangePasswordDTO dto = new ChangePasswordDTO();
        dto.setOldPassword(currentPassword.getValue());
        dto.setNewPassword(newPassword.getValue());
        return dto;
    }
}
