/*
 * Draws a line chart from a data source named in the element's XML. The constructor resolves the
 * datasource attribute through the VariableTable and hands the rows to populateSeries.
 * populateSeries reads four field names from the node, turns each row into one point, collects
 * optional axis labels and applies the element's style. setValue clears the old series and reruns
 * populateSeries with a new DataSource, so repeated updates replace the chart's data instead of
 * adding to it.
 */
package com.ralvivik.mobile.portal.controls;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.jjoe64.graphview.LineGraphView;
import com.jjoe64.graphview.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.pageManager.CommandHost;
import exir.pageManager.CommandPage;
import exir.pageManager.ListItemWrapper;
import exir.resolver.Resolver;
import exir.ui.Style;
import exir.ui.StyleManager;
import exir.ui.ViewElement;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.Portlet;

public class GraphControl extends LineGraphView implements ListItemWrapper {

    private final Portlet portlet;
    /**
     * Kept so that setValue and getValue can reread the same XML node and style after
     * construction.
     */
    private     ViewElement binding;
    private final VariableTable resolver;
    private String name;

    public GraphControl(Portlet portlet, ViewElement element, VariableTable resolver) {
        super(portlet, element.text);
        this.portlet = portlet;
        this.binding = element;
        this.resolver = resolver;
        loadData(element, resolver, portlet);
    }

    private void loadData(ViewElement element, VariableTable resolver, Portlet portlet) {
        CommandPage cmd = ((CommandHost) portlet).getPage();
        XmlNode node = (XmlNode) element.sourceNode;

        // The attribute is read without a resolver, so the raw name is looked up in the
        // VariableTable rather than evaluated against the page.
        String s = node.getValue((Resolver)null, "datasource");
        Variable var = resolver.resolve(s);
        DataSource dataSource = var.getDataSource();
        populateSeries(node, dataSource, cmd);
    }

    private void populateSeries(XmlNode node, DataSource dataSource, CommandPage cmd) {
        String xTitleField = node.getValue(cmd, "xTitleField");
        String xValueField = node.getValue(cmd, "xValueField");
        String yTitleField = node.getValue(cmd, "yTitleField");
        String yValueField = node.getValue(cmd, "yValueField");

        int xTitleIndex = dataSource.indexOfField(xTitleField);
        int xValueIndex = dataSource.indexOfField(xValueField);
        int yTitleIndex = dataSource.indexOfField(yTitleField);
        int yValueIndex = dataSource.indexOfField(yValueField);

        // There is one point per row, in enumeration order. The x and y value columns must hold
        // text that Double.valueOf accepts, otherwise a NumberFormatException ends population.
        GraphViewData[] series = new GraphViewData[dataSource.getRowCount()];
        Vector xAxisTitles = new Vector(),
                yAxisTitles = new Vector();

        Enumeration rows = dataSource.rowEnumeration();
        int rowNumber = 0;
        while (rows.hasMoreElements()) {
            Row row = (Row) rows.nextElement();

            double xValue = Double.valueOf(row.getValue(xValueIndex));
            double yValue = Double.valueOf(row.getValue(yValueIndex));

            String xTitle = row.getValue(xTitleIndex);
            String yTitle = row.getValue(yTitleIndex);

            // Null or empty titles are skipped, so the label arrays can be shorter than the
            // series. For titles "Low", "Mid", "High" the vertical labels become High, Mid, Low.
            if(xTitle != null && xTitle.length() > 0)
                xAxisTitles.add(xTitle);
            // vertical labels are drawn top to bottom, so they are stored in reverse order
            if(yTitle != null && yTitle.length() > 0)
                yAxisTitles.add(0, yTitle);

            series[rowNumber++] = new GraphViewData(xValue, yValue);
        }

        // Labels are replaced only when at least one row supplied a title. Otherwise the view's
        // existing labels are left as they are.
        if(xAxisTitles.size() > 0)
            setHorizontalLabels(toStringArray(xAxisTitles));
        if(yAxisTitles.size() > 0)
            setVerticalLabels(toStringArray(yAxisTitles));

        Style style = StyleManager.getInstance().getStyle(this.binding.style);
        GraphViewStyle graphViewStyle = getGraphViewStyle();
        if(style != null){
            // A text colour of 0 leaves the label and grid colours untouched, but the font size is
            // still applied. With no style at all, labels and grid are drawn in black.
            if(style.textColor != 0){
                graphViewStyle.setHorizontalLabelsColor(style.textColor);
                graphViewStyle.setVerticalLabelsColor(style.textColor);
                graphViewStyle.setGridColor(style.textColor);
            }
            graphViewStyle.setTextSize((float) style.fontSize);
        }else {
            graphViewStyle.setHorizontalLabelsColor(Color.BLACK);
            graphViewStyle.setVerticalLabelsColor(Color.BLACK);
            graphViewStyle.setGridColor(Color.BLACK);
        }

        GraphViewSeries dataSet = new GraphViewSeries(series);
        this.addSeries(dataSet);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    // the chart shows a data source: its reference is the value
    @Override
    public String getValue() {
        return ((XmlNode) binding.sourceNode).getValue((Resolver) null, "datasource");
    }

    @Override
    public void setValue(Object value) {
        // Other value types are ignored. The old series are removed first so that repeated updates
        // do not stack lines.
        if (value instanceof DataSource) {
            removeAllSeries();
            populateSeries((XmlNode) binding.sourceNode, (DataSource) value, ((CommandHost) portlet).getPage());
        }
    }

    @Override
    public void setTextContent(String content) {
        setTitle(content);
    }

    @Override
    public void setOriginalOnClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    public View getOriginalView() {
        return this;
    }

    @Override
    public void setOriginalLayoutParams(LinearLayout.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
    }

    @Override
    public void setOriginalTag(Object data) {
        setTag(data);
    }

    /**
     * Copies the Vector into a String array in the same order. Every element must be a String.
     */
    private String[] toStringArray(Vector items){
        String[] labels = new String[items.size()];
        for(int pos = 0; pos < items.size(); pos++){
            labels[pos] = (String) items.elementAt(pos);
        }
        return labels;
    }
}
