/*
 * Null-tolerant tests on Boolean wrappers, where null counts as neither true nor false, so
 * isNotFalse(null) and isNotTrue(null) both return true.
 */
package app.common;

public class BooleanUtils {
  public static boolean isFalse(Boolean value) {
    return Boolean.FALSE.equals(value);
  }

  public static boolean isNotFalse(Boolean value) {
    return !isFalse(value);
  }

  public static boolean isTrue(Boolean ofline) {
    return Boolean.TRUE.equals(ofline);
  }

  public static boolean isNotTrue(Boolean bool) {
    return !isTrue(bool);
  }
}
