/*
 * Each constant carries only its display title; the key side is name() itself, so renaming a
 * constant changes both the preference key it reads and the server name it matches. Constants are
 * in alphabetical order, which sets the order of values().
 */
package enums;

/**
 * Modules of the app. A module is switched on when the user's role subscribes to it; the flag is
 * stored in preferences under {@link #getName()}, the ModuleNameEnum the server sends (the
 * constant's own name). {@link #getDisplayName()} is the title shown in menus and lists.
 */
public enum ModuleType {
    CAMPAIGN("Campaign"),
    CUSTOMER("Customer"),
    DAILY_TA_DA("Daily TA/DA"),
    DASHBOARD("Dashboard"),
    DEALER("Dealer"),
    DELIVERY("Delivery"),
    DISTRIBUTOR("Distributor"),
    ENGAGEMENT("Engagement"),
    EXPENSE_CLAIM("Expense Claim"),
    INVOICE("Invoice"),
    KPI("KPI"),
    LEAVE("Leave"),
    ORDER("Order"),
    PAYMENT("Payment"),
    PRODUCT("Product"),
    PROJECT("Project"),
    RETURN("Return"),
    SAMPLE_REQUISITION("Sample Requisition"),
    TARGET_ACHIEVEMENT("Target & Achievement"),
    TOUR_PLAN("Tour Plan"),
    USER_ATTENDANCE("Attendance");

    private final String displayName;

    ModuleType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Same as name(); for example, DAILY_TA_DA gives "DAILY_TA_DA", while its title is "Daily
     * TA/DA".
     */
    public String getName() {
        return name();
    }

    public String getDisplayName() {
        return displayName;
    }
}
