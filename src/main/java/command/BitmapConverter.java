/*
 * Reduces an Android Bitmap to a packed image with one bit per pixel. The pixels are read into an
 * int array and turned into grey levels, with alpha blended onto white. Each grey is then
 * thresholded at 128, and its error is spread to neighbouring pixels. bytesPerRow fixes the row
 * stride that toMonochrome packs into, and the label commands quote that same stride in their
 * headers.
 */
package command;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a colour bitmap into the 1-bit dots a thermal printer prints.
 */
public final class BitmapConverter {

    /**
     * How grey levels become black or white dots.
     */
    public enum ConversionMode {
        /**
         * Floyd-Steinberg error diffusion: mid greys come out as a pattern of dots.
         */
        Dithering
    }

    private BitmapConverter() {
    }

    /**
     * Bytes per row of the converted image: one bit per pixel, each row padded to whole bytes.
     */
    public static int bytesPerRow(Bitmap bitmap) {
        // Adding 7 before dividing rounds up: a width of 10 gives 17 / 8 = 2 bytes, and the last
        // six bits of each row are padding.
        return (bitmap.getWidth() + 7) / 8;
    }

    /**
     * Converts the bitmap row by row, top to bottom, leftmost pixel in the highest bit. A set bit
     * is a black dot; transparent pixels count as white paper.
     */
    public static byte[] toMonochrome(Bitmap bitmap, ConversionMode mode) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        float[] grey = new float[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float alpha = Color.alpha(c) / 255f;
            float luminance = 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
            // A fully transparent pixel becomes 255 whatever its colour, while a black pixel with
            // alpha 128 comes out at about 127 and so still prints.
            grey[i] = luminance * alpha + 255f * (1f - alpha);
        }

        int rowBytes = bytesPerRow(bitmap);
        byte[] dots = new byte[rowBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                float old = grey[i];
                boolean black = old < 128f;
                if (black) {
                    // Bit 7 stands for x % 8 == 0, so x = 9 sets 0x40 in byte 1 of the row.
                    // Padding bits past the width are never set and stay white.
                    dots[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
                // The error goes only to pixels not yet visited, to the right and on the next row,
                // so the scan must run left to right and top to bottom. A grey of 100 turns black
                // with error 100, which gives 43.75 to the right, 18.75 below left, 31.25 below
                // and 6.25 below right. The edge checks drop shares that would fall outside the
                // image.
                float error = old - (black ? 0f : 255f);
                if (x + 1 < width) {
                    grey[i + 1] += error * 7f / 16f;
                }
                if (y + 1 < height) {
                    if (x > 0) {
                        grey[i + width - 1] += error * 3f / 16f;
                    }
                    grey[i + width] += error * 5f / 16f;
                    if (x + 1 < width) {
                        grey[i + width + 1] += error * 1f / 16f;
                    }
                }
            }
        }
        return dots;
    }
}
