/*
 * A single constant, so name() can only give "USER_TRACKING".
 */
package enums;

/**
 * Events sent with location tracking records, by name().
 */
public enum TrackingEvent {
    USER_TRACKING
}
