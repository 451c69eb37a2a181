/*
 * States of a visit's audio recording, from not started through recording to stop.
 */
package app.enums;

/**
 * States of the visit audio recording. The state is kept in preferences by its name().
 */
public enum AudioRecordingState {
    NOT_STARTED,
    RECORDING,
    STOP
}
