// Stands in for GraphView 3.x GraphViewStyle (com.jjoe64.graphview).
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {
    int horizontalLabelsColor = Color.WHITE;
    int verticalLabelsColor = Color.WHITE;
    int gridColor = Color.DKGRAY;
    float textSize = 30f;

    public void setHorizontalLabelsColor(int color) {
        horizontalLabelsColor = color;
    }

    public void setVerticalLabelsColor(int color) {
        verticalLabelsColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setTextSize(float size) {
        if (size > 0) {
            textSize = size;
        }
    }
}
