/*
 * Persists the signed-in user's profile, organization and settings in PrefsHelper, some as single
 * fields and some as Jackson JSON snapshots. saveUser is the main writer. It stores each field,
 * the whole UserDTO as JSON, the organization code and the job site, then pushes module and
 * resource subscription flags to FeatureUtils and PermissionChecker. Getters return stored values
 * or fixed defaults; the JSON getters return null when the stored text fails to parse, including
 * the empty default. menuItemsFor builds profile menu entries from permissions and the stored
 * user's attendance coordinates.
 */
package app.core;

import android.content.Context;

import app.common.CommonUtils;
import app.common.PrefsHelper;
import app.common.UiHelper;
import enums.Permission;
import com.dalveno.generic.dto.ModularSettingsDTO;
import com.dalveno.generic.dto.ModuleDTO;
import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.dto.OrganizationSettingsDTO;
import com.dalveno.generic.dto.PoiDTO;
import com.dalveno.generic.dto.ResourceDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserRoleDTO;
import com.dalveno.generic.ui.profile.ChangePasswordActivity;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import menu.NavItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** User and organization preference store wrapper. */
public class UserPrefs {

  private static final String PREF_ORGANIZATION = "PREF_ORGANIZATION";
  private static final String PREF_ORGANIZATION_CODE = "PREF_ORGANIZATION_CODE";
  private static final String PREF_USER = "PREF_USER";
  private static final String PREF_USER_ID = "PREF_USER_ID";
  private static final String PREF_USER_NAME = "PREF_USER_NAME";
  private static final String PREF_USER_RANK = "PREF_USER_RANK";
  private static final String PREF_USER_TYPE = "PREF_USER_TYPE";
  private static final String PREF_USER_ROLE_NAME = "PREF_USER_ROLE_NAME";
  private static final String PREF_USER_IMAGE_URL = "PREF_USER_IMAGE_URL";
  private static final String PREF_USER_DESIGNATION = "PREF_USER_DESIGNATION";
  private static final String PREF_USER_CODE = "PREF_USER_CODE";
  private static final String PREF_USER_JOB_LOCATION = "PREF_USER_JOB_LOCATION";
  /**
   * Boolean key written by setHasSubordinates; it reads as false when unset.
   */
  private static final String PREF_USER_HAS_SUBORDINATE = "PREF_USER_HAS_SUBORDINATE";
  /** Persists the currently logged-in user's ID. */
  public static void setUserId(Context context, Long value) {
    PrefsHelper.setLong(context, PREF_USER_ID, value);
  }

  /** Stores the signed-in user's avatar URL string. */
  public static void setUserImageUrl(Context context, String value) {
    PrefsHelper.setString(context, PREF_USER_IMAGE_URL, value);
  }

  /** Serializes and stores the current user's job-site location payload. */
  public static void setUserJobLocation(Context context, PoiDTO poi) {
    // A new ObjectMapper is made per call; if serialization fails, the exception is printed and
    // the previous value stays stored.
    ObjectMapper mapper = new ObjectMapper();
    try {
      PrefsHelper.setString(context, PREF_USER_JOB_LOCATION, mapper.writeValueAsString(poi));
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
  }

  /** Stores the display name of the signed-in user. */
  public static void setUserName(Context context, String value) {
    PrefsHelper.setString(context, PREF_USER_NAME, value);
  }

  /** Stores the persisted numeric rank for rank-based UI checks. */
  public static void setUserRank(Context context, int value) {
    PrefsHelper.setInt(context, PREF_USER_RANK, value);
  }

  /** Stores the user-facing role label. */
  public static void setUserRoleName(Context context, String value) {
    PrefsHelper.setString(context, PREF_USER_ROLE_NAME, value);
  }

  /** Stores the user type classification. */
  public static void setUserType(Context context, String value) {
    PrefsHelper.setString(context, PREF_USER_TYPE, value);
  }

  /** Builds the profile menu entries permitted for the current user. */
  public static List<NavItem> menuItemsFor(Context ctx, Long userId) {
    List<NavItem> menuItems = new ArrayList<>();
    // A null context or id gives an empty list; apart from this check, userId is not used.
    if (ctx == null || userId == null) return menuItems;

    if (PermissionChecker.hasPermission(ctx, Permission.CHANGE_SELF_PASSWORD)) {
      menuItems.add(
          new NavItem(
              ctx.getResources().getString(R.string.change_password),
              R.drawable.baseline_lock_24,
              ChangePasswordActivity.class,
              true));
    }
    // The update entry needs both the permission and a true result from hasAttendanceLocation.
    if (PermissionChecker.hasPermission(ctx, Permission.UPDATE_ATTENDANCE_LOCATION)) {
      // hasAttendanceLocation is true when no user is stored or when
      // CommonUtils.isInvalidCoordinate reports the user's coordinates as invalid.
      if (hasAttendanceLocation(ctx)) {
        NavItem item =
            new NavItem(
                R.string.update_attendance_location,
                R.drawable.ic_location,
                R.id.dest_update_attendance_location,
                null);
        item.setSelected(true);
        menuItems.add(item);
      }
    }
    // Added exactly when the update entry's location test is false, so the two location entries
    // never appear together, and this one needs no permission.
    if (!hasAttendanceLocation(ctx)) {
      NavItem item =
          new NavItem(
              R.string.profile_view_attendance_location,
              R.drawable.ic_location,
              R.id.dest_view_attendance_location,
              null);
      item.setSelected(true);
      menuItems.add(item);
    }
    return menuItems;
  }

  /** Returns the deserialized organization DTO, or null if none is present. */
  public static OrganizationDTO getOrganization(Context context) {
    OrganizationDTO organizationDTO = null;
    // The empty default makes readValue throw, so an absent value and unparsable JSON both return
    // null.
    String jsonString = PrefsHelper.getString(context, PREF_ORGANIZATION, "");
    ObjectMapper mapper = new ObjectMapper();
    try {
      organizationDTO = mapper.readValue(jsonString, OrganizationDTO.class);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return organizationDTO;
  }

  /** Returns the organization code or fallback default code string. */
  public static String getOrganizationCode(Context context) {
    // "example-org" is returned when no code has been saved.
    return PrefsHelper.getString(context, PREF_ORGANIZATION_CODE, "example-org");
  }

  /** Returns the deserialized currently logged-in user DTO. */
  public static UserDTO getUser(Context context) {
    UserDTO userDTO = null;
    String jsonString = PrefsHelper.getString(context, PREF_USER, "");
    ObjectMapper mapper = new ObjectMapper();
    try {
      userDTO = mapper.readValue(jsonString, UserDTO.class);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return userDTO;
  }

  /** Returns the user's stored code. */
  public static String getUserCode(Context context) {
    return PrefsHelper.getString(context, PREF_USER_CODE, null);
  }

  /** Returns the user's stored designation label. */
  public static String getUserDesignation(Context context) {
    return PrefsHelper.getString(context, PREF_USER_DESIGNATION, null);
  }

  /** Indicates whether the current user has subordinates. */
  public static boolean hasSubordinates(Context context) {
    return PrefsHelper.getBoolean(context, PREF_USER_HAS_SUBORDINATE, false);
  }

  /** Returns the persisted currently logged-in user ID. */
  public static Long getUserId(Context context) {
    // -1 marks that no user id is stored.
    return PrefsHelper.getLong(context, PREF_USER_ID, -1L);
  }

  /** Returns stored avatar URL string or placeholder value. */
  public static String getUserImageUrl(Context context) {
    // This fixed placeholder is returned when no image URL has been saved.
    return PrefsHelper.getString(context, PREF_USER_IMAGE_URL, "invalid_url_for_picasso");
  }

  /** Creates a compact debug-friendly summary string combining user identity fields. */
  public static String describeUser(Context context) {
    // Example: with nothing stored this gives "id: -1, code: null".
    return String.format("id: %s, code: %s", getUserId(context), getUserCode(context));
  }

  /** Restores and deserializes the user's job-site POI snapshot. */
  public static PoiDTO getUserJobLocation(Context context) {
    PoiDTO poiDTO = null;
    String jsonString = PrefsHelper.getString(context, PREF_USER_JOB_LOCATION, "");
    ObjectMapper mapper = new ObjectMapper();
    try {
      poiDTO = mapper.readValue(jsonString, PoiDTO.class);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return poiDTO;
  }

  /** Returns the stored display name of the signed-in user. */
  public static String getUserName(Context context) {
    return PrefsHelper.getString(context, PREF_USER_NAME, null);
  }

  /** Formats a user's name and code into a display label. */
  public static String formatUserLabel(Context context, UserDTO userDTO) {
    String name = null;
    String code = null;
    if (userDTO != null) {
      name = userDTO.getUserName();
      code = userDTO.getUserCode();
    }
    // A null DTO or missing fields show UiHelper's placeholder instead of null.
    return String.format(
        Locale.US,
        context.getString(R.string.name_and_code_tv),
        UiHelper.nonEmptyOrDummy(context, name),
        UiHelper.nonEmptyOrDummy(context, code));
  }

  /** Returns the stored numeric rank used for role-based decisions. */
  public static int getUserRank(Context context) {
    // -1 means no rank is stored, and RankAccess.isLowerRank treats -1 as unknown.
    return PrefsHelper.getInt(context, PREF_USER_RANK, -1);
  }

  /** Returns the user's stored role label. */
  public static String getUserRoleName2(Context context) {
    return PrefsHelper.getString(context, PREF_USER_ROLE_NAME, null);
  }

  /** Returns the stored user type classification. */
  public static String getUserType(Context context) {
    return PrefsHelper.getString(context, PREF_USER_TYPE, null);
  }

  private static boolean hasAttendanceLocation(Context ctx) {
    UserDTO user = getUser(ctx);
    // A missing stored user counts as true, which blocks the view entry and allows the update
    // entry.
    if (user == null) return true;
    return CommonUtils.isInvalidCoordinate(user.getAttendanceLat(), user.getAttendanceLon());
  }

  /**
   * Walks the role's modules and each module's resources, skipping null lists and entries. Each
   * module's subscription flag goes to FeatureUtils and each resource's flag goes to
   * PermissionChecker.
   */
  private static void applyModuleSubscriptions(Context context, UserDTO user) {
    if (user == null) return;
    UserRoleDTO role = user.getUserRole();
    if (role == null) return;
    List<ModuleDTO> moduleList = role.getModuleList();
    if (moduleList == null) return;
    for (ModuleDTO module : moduleList) {
      if (module == null) continue;
      FeatureUtils.setFlag(context, module.getModuleNameEnum(), module.getIsSubscribed());
      List<ResourceDTO> resourceList = module.getResourceList();
      if (resourceList == null) continue;
      for (ResourceDTO resource : resourceList) {
        if (resource == null) continue;
        PermissionChecker.savePreference(
            context, resource.getResourceEnum(), resource.getIsSubscribed());
      }
    }
  }

  /**
   * Flattens the nested modular settings and forwards each one to SettingsPrefs.saveSetting, which
   * picks the storage type from the value-type text. Null lists and null entries are skipped.
   */
  public static void saveSettings(Context context, List<ModularSettingsDTO> list) {
    if (list == null) return;
    for (ModularSettingsDTO modular : list) {
      if (modular == null) continue;
      List<OrganizationSettingsDTO> modularSettings = modular.getModularSettings();
      if (modularSettings == null) continue;
      for (OrganizationSettingsDTO setting : modularSettings) {
        if (setting == null) continue;
        SettingsPrefs.saveSetting(
            context, setting.getSettingsName(), setting.getSettingsValue(), setting.getValueType());
      }
    }
  }

  /** Persists user identity, role and subscription attributes. */
  public static void saveUser(Context context, UserDTO user) {
    // A null user writes nothing and keeps all previously stored values.
    if (user == null) return;
    setUserId(context, user.getId());
    setUserName(context, user.getUserName());
    setUserDesignation(context, user.getDesignation());
    if (user.getUserRole() != null) {
      setUserRoleName(context, user.getUserRole().getUserRoleName());
    }
    setUserCode(context, user.getUserCode());
    // A null flag is set to false on the passed DTO itself. The JSON snapshot written below
    // therefore also carries false, and setHasSubordinates never unboxes null.
    if (user.getHasSubordinates() == null) {
      user.setHasSubordinates(Boolean.FALSE);
    }
    setHasSubordinates(context, user.getHasSubordinates());
    // The rank is written only when the full role, market level and rank chain exists; otherwise
    // any earlier stored rank is kept.
    if (user.getUserRole() != null
        && user.getUserRole().getMarketLevel() != null
        && user.getUserRole().getMarketLevel().getRank() != null) {
      setUserRank(context, user.getUserRole().getMarketLevel().getRank());
    }
    setUserType(context, user.getUserType());
    setUserImageUrl(context, user.getImage());
    // The snapshot is serialized after the subordinate normalization above.
    setUser(context, user);
    OrganizationDTO organization = user.getOrganization();
    // Only the organization code is stored here; the organization JSON is written separately by
    // setOrganization.
    if (organization != null) {
      setOrganizationCode(context, organization.getOrganizationCode());
    }
    // With no job site, the previously stored job location is kept.
    if (user.getJobSite() != null) {
      setUserJobLocation(context, user.getJobSite());
    }
    // Subscription flags are applied last, after all profile fields are stored.
    applyModuleSubscriptions(context, user);
  }

  /** Persists serialized organization payload data. */
  public static void setOrganization(Context context, OrganizationDTO organizationDTO) {
    // A null DTO serializes as "null", which getOrganization reads back as null.
    ObjectMapper mapper = new ObjectMapper();
    try {
      PrefsHelper.setString(context, PREF_ORGANIZATION, mapper.writeValueAsString(organizationDTO));
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
  }

  public static void setOrganizationCode(Context context, String value) {
    PrefsHelper.setString(context, PREF_ORGANIZATION_CODE, value);
  }

  /** Serializes and stores the currently logged-in user DTO. */
  public static void setUser(Context context, UserDTO userDTO) {
    ObjectMapper mapper = new ObjectMapper();
    try {
      PrefsHelper.setString(context, PREF_USER, mapper.writeValueAsString(userDTO));
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
  }

  /** Stores the user's account code. */
  public static void setUserCode(Context context, String value) {
    PrefsHelper.setString(context, PREF_USER_CODE, value);
  }

  /** Stores the user designation text. */
  public static void setUserDesignation(Context context, String value) {
    PrefsHelper.setString(context, PREF_USER_DESIGNATION, value);
  }

  /** Stores whether the current user has subordinate accounts. */
  public static void setHasSubordinates(Context context, boolean value) {
    PrefsHelper.setBoolean(context, PREF_USER_HAS_SUBORDINATE, value);
  }
}
