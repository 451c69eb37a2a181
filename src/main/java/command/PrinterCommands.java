/*
 * Builds raw ESC/POS control sequences as byte arrays for a caller to send.
 */
package command;

/**
 * ESC/POS printer control commands.
 */
public final class PrinterCommands {

    private PrinterCommands() {
    }

    /**
     * GS a n (1D 61 n): sets which status changes the printer reports back on its own (automatic
     * status back). Each set bit of n enables one kind of report; 0 turns reporting off and 31
     * turns on every report of the low five bits.
     */
    public static byte[] build(int n) {
        // The cast keeps only the low eight bits, so build(31) gives 1D 61 1F and build(256) gives
        // 1D 61 00.
        return new byte[]{0x1D, 0x61, (byte) n};
    }
}
