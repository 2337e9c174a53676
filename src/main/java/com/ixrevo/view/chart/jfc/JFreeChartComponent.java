package com.ixrevo.view.chart.jfc;

import com.ixrevo.MapList;
import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.context.LocalContext;
import com.ixrevo.util.Checker;
import com.ixrevo.view.chart.ChartComponent;
import com.ixrevo.view.chart.ChartServlet;
import com.ixrevo.view.element.ElementComponent;
import com.ixrevo.view.unit.UnitComponent;

import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * A bar chart drawn with JFreeChart, shown on a page as an image that ChartServlet serves.
 */
public class JFreeChartComponent extends ChartComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Each data row is a category named by its first column; each further column is a series
     * named by its column key, an empty value counting 0.
     */
    public JFreeChart getJFreeChart(ActionContext ac) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        MapList data = getData(ac);
        for (int i = 0; data != null && i < data.size(); i++) {
            Row row = data.getRow(i);
            String category = row.get(0);
            Iterator<String> keys = row.keySet().iterator();
            keys.next();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = row.get(key);
                dataset.addValue(Checker.isEmpty(value) ? 0d : Double.parseDouble(value), key, category);
            }
        }
        JFreeChart chart = ChartFactory.createBarChart(getTitle(ac), categoryLabel, valueLabel, dataset,
                orientation == null ? PlotOrientation.VERTICAL : orientation, legend, tooltips, urls);
        chart.setAntiAlias(antiAlias);
        CategoryPlot plot = chart.getCategoryPlot();
        if (!Checker.isEmpty(backgroundColor)) {
            chart.setBackgroundPaint(Color.decode(backgroundColor));
        }
        if (!Checker.isEmpty(plotBackgroundColor)) {
            plot.setBackgroundPaint(Color.decode(plotBackgroundColor));
        }
        for (int i = 0; colors != null && i < colors.length; i++) {
            plot.getRenderer().setSeriesPaint(i, Color.decode(colors[i]));
        }
        if (!Checker.isEmpty(subTitle)) {
            chart.addSubtitle(new TextTitle(subTitle));
        }
        return chart;
    }

    /**
     * Writes an img asking ChartServlet for this element's chart. An element without a unit is
     * written with this chart's domain and an empty unit id.
     */
    @Override
    public void write(ActionContext ac, StringBuffer sb, ElementComponent ec, Row e, boolean isEditor) {
        HttpServletRequest request = LocalContext.getLocalContext().getHttpServletRequest();
        UnitComponent unit = ec.getUnit();
        try {
            sb.append("<img src=\"").append(request == null ? "" : request.getContextPath())
                    .append("/chart?").append(ChartServlet.DOMAIN).append('=')
                    .append(URLEncoder.encode(unit == null ? domain : unit.getDomain(), "UTF-8"))
                    .append("&amp;").append(ChartServlet.UNIT_ID).append('=')
                    .append(URLEncoder.encode(unit == null ? "" : unit.getId(), "UTF-8"))
                    .append("&amp;").append(ChartServlet.ELEMENT_ID).append('=')
                    .append(URLEncoder.encode(ec.getId(), "UTF-8"))
                    .append("\" width=\"").append(getWidth())
                    .append("\" height=\"").append(getHeight()).append("\" />");
        } catch (UnsupportedEncodingException uee) {
            throw new IllegalStateException(uee);
        }
    }
}
