/*
 * Stand-in for com.github.mikephil.charting.charts.PieChart of MPAndroidChart, which no registry
 * here serves: keeps the settings the app makes and draws the data set as plain coloured slices
 * around a hole with the centre text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private CharSequence centerText;
    private float centerTextSize = 12f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Ignored: this stub draws no slice values, unlike MPAndroidChart, which shows them as
     * percentages when enabled.
     */
    public void setUsePercentValues(boolean enabled) {
    }

    /**
     * Ignored: this stub never draws entry labels, which MPAndroidChart draws on slices by
     * default.
     */
    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /**
     * Ignored: this stub draws no translucent ring around the hole.
     */
    public void setTransparentCircleRadius(float percent) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    /** Shows the chart at once; the stand-in does not animate. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
    }

    /**
     * Only slices, hole and centre text are drawn here, with no description or legend.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        List<PieEntry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        float size = Math.min(getWidth(), getHeight());
        RectF box = new RectF((getWidth() - size) / 2f, (getHeight() - size) / 2f,
                (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        float start = -90f;
        for (int i = 0; i < entries.size() && total > 0f; i++) {
            float sweep = 360f * entries.get(i).getValue() / total;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(box.centerX(), box.centerY(), size / 2f * holeRadiusPercent / 100f, paint);
        }
        if (centerText != null) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(centerTextSize * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(centerText.toString(), box.centerX(), box.centerY(), paint);
        }
    }
}
