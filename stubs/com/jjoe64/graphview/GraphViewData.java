// Stands in for GraphView 3.x GraphViewData (com.jjoe64.graphview).
package com.jjoe64.graphview;

public class GraphViewData {
    public final double valueX;
    public final double valueY;

    public GraphViewData(double valueX, double valueY) {
        this.valueX = valueX;
        this.valueY = valueY;
    }
}
