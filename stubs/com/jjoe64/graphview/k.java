// Stands in for GraphView 3.x GraphViewStyle (com.jjoe64.graphview), under its obfuscated names.
package com.jjoe64.graphview;

import android.graphics.Color;

public class k {
    int horizontalLabelsColor = Color.WHITE;
    int verticalLabelsColor = Color.WHITE;
    int gridColor = Color.DKGRAY;
    float textSize = 30f;

    public void a(int color) {
        horizontalLabelsColor = color;
    }

    public void b(int color) {
        verticalLabelsColor = color;
    }

    public void d(int color) {
        gridColor = color;
    }

    public void a(float size) {
        if (size > 0) {
            textSize = size;
        }
    }
}
