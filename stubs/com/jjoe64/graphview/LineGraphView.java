// Stands in for GraphView 3.x LineGraphView (com.jjoe64.graphview): a line chart with title, labels, grid and series.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Vector;

/**
 * The library's LineGraphView derives from GraphView, a LinearLayout holding separate label and
 * graph child views; this stub is one plain View that draws title, grid, labels and lines itself
 * in onDraw.
 */
public class LineGraphView extends View {
    private String title;
    private String[] horizontalLabels;
    private String[] verticalLabels;
    private final GraphViewStyle style = new GraphViewStyle();
    private final Vector series = new Vector();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraphView(Context context, String title) {
        super(context);
        this.title = title == null ? "" : title;
        setMinimumHeight((int) (200 * context.getResources().getDisplayMetrics().density));
    }

    public void setHorizontalLabels(String[] labels) {
        horizontalLabels = labels;
        invalidate();
    }

    public void setVerticalLabels(String[] labels) {
        verticalLabels = labels;
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        invalidate();
    }

    public void removeAllSeries() {
        series.removeAllElements();
        invalidate();
    }

    public GraphViewStyle getGraphViewStyle() {
        return style;
    }

    public void addSeries(GraphViewSeries dataSeries) {
        series.addElement(dataSeries);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(style.textSize);
        float border = style.textSize + 10;
        float width = getWidth();
        float height = getHeight();
        float graphWidth = width - 2 * border;
        float graphHeight = height - 2 * border;
        if (graphWidth <= 0 || graphHeight <= 0) {
            return;
        }

        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < series.size(); s++) {
            GraphViewData[] values = ((GraphViewSeries) series.elementAt(s)).values;
            for (int v = 0; v < values.length; v++) {
                if (values[v] == null) {
                    continue;
                }
                minX = Math.min(minX, values[v].valueX);
                maxX = Math.max(maxX, values[v].valueX);
                minY = Math.min(minY, values[v].valueY);
                maxY = Math.max(maxY, values[v].valueY);
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
            minY = 0;
            maxY = 1;
        }
        String[] hLabels = horizontalLabels != null ? horizontalLabels : numberLabels(minX, maxX, false);
        String[] vLabels = verticalLabels != null ? verticalLabels : numberLabels(minY, maxY, true);

        paint.setStrokeWidth(1);
        paint.setColor(style.gridColor);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int v = 0; v < vLabels.length; v++) {
            float y = border + (vLabels.length > 1 ? graphHeight * v / (vLabels.length - 1) : 0);
            canvas.drawLine(border, y, width - border, y, paint);
        }
        for (int h = 0; h < hLabels.length; h++) {
            float x = border + (hLabels.length > 1 ? graphWidth * h / (hLabels.length - 1) : 0);
            canvas.drawLine(x, border, x, height - border, paint);
        }

        paint.setColor(style.verticalLabelsColor);
        for (int v = 0; v < vLabels.length; v++) {
            float y = border + (vLabels.length > 1 ? graphHeight * v / (vLabels.length - 1) : 0);
            canvas.drawText(vLabels[v], 0, y, paint);
        }
        paint.setColor(style.horizontalLabelsColor);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int h = 0; h < hLabels.length; h++) {
            float x = border + (hLabels.length > 1 ? graphWidth * h / (hLabels.length - 1) : 0);
            canvas.drawText(hLabels[h], x, height - 4, paint);
        }
        canvas.drawText(title, width / 2, style.textSize, paint);

        double rangeX = maxX - minX == 0 ? 1 : maxX - minX;
        double rangeY = maxY - minY == 0 ? 1 : maxY - minY;
        for (int s = 0; s < series.size(); s++) {
            GraphViewSeries data = (GraphViewSeries) series.elementAt(s);
            paint.setColor(data.color);
            paint.setStrokeWidth(data.thickness);
            float lastX = 0, lastY = 0;
            boolean first = true;
            for (int v = 0; v < data.values.length; v++) {
                if (data.values[v] == null) {
                    continue;
                }
                float x = border + (float) ((data.values[v].valueX - minX) / rangeX * graphWidth);
                float y = border + graphHeight - (float) ((data.values[v].valueY - minY) / rangeY * graphHeight);
                if (!first) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                lastX = x;
                lastY = y;
                first = false;
            }
        }
    }

    private static String[] numberLabels(double min, double max, boolean descending) {
        String[] labels = new String[5];
        for (int n = 0; n < labels.length; n++) {
            double value = min + (max - min) * n / (labels.length - 1);
            labels[descending ? labels.length - 1 - n : n] = value == Math.rint(value)
                    ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0);
        }
        return labels;
    }
}
