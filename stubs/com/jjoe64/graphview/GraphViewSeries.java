// Stands in for GraphView 3.x GraphViewSeries (com.jjoe64.graphview).
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewSeries {
    final GraphViewData[] values;
    int color = Color.rgb(0x00, 0x77, 0xcc);
    int thickness = 3;

    public GraphViewSeries(GraphViewData[] values) {
        this.values = values;
    }
}
