package app.core;

import android.content.Context;

import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserRoleDTO;

import app.common.CommonUtils;
import app.enums.UserType;

/** Compares a user's market-level rank with the signed-in user's rank. */
public class RankAccess {
  /**
   * Returns true when either user is not an organization user, or when the signed-in user's rank
   * number is below the target user's; false for a null user or missing rank data.
   */
  public static boolean isLowerRank(Context context, UserDTO userDTO) {
    int currentUserRank = -1;
    if (userDTO == null) {
      return false;
    }
    String selectedUserType = userDTO.getUserType();
    UserType organizationUserType = UserType.ORGANIZATION_USER;

    // A target who is not an organization user passes without any rank comparison.
    if (!CommonUtils.isMatchingName(selectedUserType, organizationUserType.name())) {
      return true;
    }

    String userType = UserPrefs.getUserType(context);

    // Likewise, a signed-in user who is not an organization user passes for any target.
    if (!CommonUtils.isMatchingName(userType, organizationUserType.name())) {
      return true;
    }

    UserRoleDTO selectedUserRole = userDTO.getUserRole();

    if (selectedUserRole == null) {
      return false;
    }

    MarketLevelDTO selectedUserMarketLevel = selectedUserRole.getMarketLevel();

    if (selectedUserMarketLevel == null) {
      return false;
    }

    Integer selectedUserRank = selectedUserMarketLevel.getRank();

    currentUserRank = UserPrefs.getUserRank(context);

    // A lower number means a higher rank. Current 2 against target 3 gives true; equal ranks or a
    // stored -1 give false.
    if (selectedUserRank != null && currentUserRank != -1 && currentUserRank < selectedUserRank) {
      return true;
    }
    return false;
  }
}
