/*
 * Builds TSPL label commands as US-ASCII byte arrays; nothing is sent from here. The caller joins
 * them into one stream, and their order matters because they share one image buffer: CLS empties
 * it, BITMAP draws into it and PRINT prints it. drawBitmap relies on BitmapConverter for both the
 * dot data and the byte width it declares.
 */
package command;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * TSPL commands for TSC-style label printers. Sizes and gaps are in millimetres, positions in
 * dots. Each command is one line ending in CR LF.
 */
public final class LabelCommands {

    private LabelCommands() {
    }

    /**
     * CLS: clears the image buffer.
     */
    public static byte[] clearBuffer() {
        return ascii("CLS\r\n");
    }

    /**
     * SIZE: the label's width and height.
     */
    public static byte[] setSize(int widthMm, int heightMm) {
        // For example, setSize(40, 30) gives "SIZE 40 mm,30 mm" followed by CR LF.
        return ascii("SIZE " + widthMm + " mm," + heightMm + " mm\r\n");
    }

    /**
     * GAP: the gap between labels and its offset.
     */
    public static byte[] setGap(int gapMm, int offsetMm) {
        return ascii("GAP " + gapMm + " mm," + offsetMm + " mm\r\n");
    }

    /**
     * BITMAP: draws the bitmap with its top left corner at x, y. Mode 0 overwrites, 1 is OR and
     * 2 is XOR with what the buffer holds.
     */
    public static byte[] drawBitmap(int x, int y, int mode, Bitmap bitmap,
                                    BitmapConverter.ConversionMode conversionMode) {
        byte[] dots = BitmapConverter.toMonochrome(bitmap, conversionMode);
        // TSPL prints a 0 bit and leaves a 1 bit blank, the opposite of the converter's dots.
        for (int i = 0; i < dots.length; i++) {
            // Inverting also turns the zero padding bits at the end of each row into 1s, so they
            // print blank.
            dots[i] = (byte) ~dots[i];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The header gives the width in bytes, not dots, and the height in rows. A 100 by 50
        // bitmap at 10,20 in mode 0 gives "BITMAP 10,20,13,50,0,", then 650 raw bytes, then CR LF.
        byte[] head = ascii("BITMAP " + x + "," + y + "," + BitmapConverter.bytesPerRow(bitmap) + ","
                + bitmap.getHeight() + "," + mode + ",");
        out.write(head, 0, head.length);
        out.write(dots, 0, dots.length);
        byte[] end = ascii("\r\n");
        out.write(end, 0, end.length);
        return out.toByteArray();
    }

    /**
     * PRINT: prints the buffer the given number of times.
     */
    public static byte[] printCopies(int copies) {
        return ascii("PRINT " + copies + "\r\n");
    }

    private static byte[] ascii(String command) {
        // Only digits and fixed command text reach this method, so each character becomes exactly
        // one byte.
        return command.getBytes(StandardCharsets.US_ASCII);
    }
}
