/*
 * Holds what is needed to stamp text over an image: a Bitmap, a Paint, the text and its x and y
 * position. No drawing happens here; fields start null or 0 and are set one by one.
 */
package menu;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class WatermarkStamp {
    private Bitmap bitmap;
    private Paint paint;
    private String text;
    private float textX;
    private float textY;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Paint getPaint() {
        return paint;
    }

    public String getText() {
        return text;
    }

    public float getTextX() {
        return textX;
    }

    public float getTextY() {
        return textY;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextX(float textX) {
        this.textX = textX;
    }

    public void setTextY(float textY) {
        this.textY = textY;
    }
}
