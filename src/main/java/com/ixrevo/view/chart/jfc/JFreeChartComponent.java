package com.ixrevo.view.chart.jfc;

import com.ixrevo.MapList;
import com.ixrevo.Path;
import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.context.LocalContext;
import com.ixrevo.util.Checker;
import com.ixrevo.util.StringUtil;
import com.ixrevo.view.chart.ChartComponent;
import com.ixrevo.view.chart.ChartServlet;
import com.ixrevo.view.element.ElementComponent;
import com.ixrevo.view.exception.ChartConfigurationException;
import com.ixrevo.view.unit.UnitComponent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

/**
 * A bar chart drawn with JFreeChart, shown on a page as an image that ChartServlet serves.
 */
public class JFreeChartComponent extends ChartComponent {

    private static final long serialVersionUID = 1L;

    /**
     * The position codes of the title and the legend (tp, lep): 1 top, 2 right, 3 bottom, 4 left.
     */
    private static final RectangleEdge[] EDGES = { null, RectangleEdge.TOP, RectangleEdge.RIGHT,
            RectangleEdge.BOTTOM, RectangleEdge.LEFT };

    /**
     * The item label codes (ip) past 1, JFreeChart's own place outside the bar's end: 2 inside the
     * bar's end, 3 the bar's middle; each as a positive and a negative value's position.
     */
    private static final ItemLabelPosition[][] ITEM_LABEL_POSITIONS = {
            { new ItemLabelPosition(ItemLabelAnchor.INSIDE12, TextAnchor.TOP_CENTER),
                    new ItemLabelPosition(ItemLabelAnchor.INSIDE6, TextAnchor.BOTTOM_CENTER) },
            { new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER),
                    new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER) } };

    /**
     * Each data row is a category named by its first column; each further column is a series
     * named by its column key, an empty value counting 0. The settings init read from the chart's
     * row are drawn where the row gives them; JFreeChart's own look stays for the others.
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
        chart.setBorderVisible(borderVisible);
        if (!Checker.isEmpty(borderColor)) {
            chart.setBorderPaint(Color.decode(borderColor));
        }
        if (!Checker.isEmpty(borderStroke)) {
            chart.setBorderStroke(stroke(borderStroke));
        }
        // init reads an absent padding as 1 on each side, where JFreeChart's own is none
        if (paddingTop != 1 || paddingLeft != 1 || paddingBottom != 1 || paddingRight != 1) {
            chart.setPadding(new RectangleInsets(paddingTop, paddingLeft, paddingBottom, paddingRight));
        }
        if (!Checker.isEmpty(backgroundImage)) {
            try {
                chart.setBackgroundImage(ImageIO.read(new File(Path.getRootPath() + backgroundImage)));
            } catch (IOException e) {
                throw new ChartConfigurationException("background image error:", e);
            }
            chart.setBackgroundImageAlignment(backgroundImageAlignment);
            chart.setBackgroundImageAlpha(backgroundImageAlpha);
        }
        // init's defaults for the alphas and the insets are JFreeChart's own
        plot.setForegroundAlpha(plotForegroundAlpha);
        plot.setBackgroundAlpha(plotBackgroundAlpha);
        plot.setInsets(new RectangleInsets(plotPaddingTop, plotPaddingLeft, plotPaddingBottom, plotPaddingRight));
        if (!Checker.isEmpty(plotOutlineColor)) {
            plot.setOutlinePaint(Color.decode(plotOutlineColor));
        }
        if (!Checker.isEmpty(plotOutlineStroke)) {
            plot.setOutlineStroke(stroke(plotOutlineStroke));
        }
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        if (itemLabelsVisible) {
            renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(Checker.isEmpty(itemlabelFormat)
                    ? StandardCategoryItemLabelGenerator.DEFAULT_LABEL_FORMAT_STRING : itemlabelFormat,
                    NumberFormat.getInstance()));
            renderer.setBaseItemLabelsVisible(true);
            renderer.setItemLabelAnchorOffset(itemLabelAnchorOffset);
            if (itemLabelsPosition == 2 || itemLabelsPosition == 3) {
                renderer.setBasePositiveItemLabelPosition(ITEM_LABEL_POSITIONS[itemLabelsPosition - 2][0]);
                renderer.setBaseNegativeItemLabelPosition(ITEM_LABEL_POSITIONS[itemLabelsPosition - 2][1]);
            }
        }
        if (!Checker.isEmpty(itemOutlineColor)) {
            renderer.setDrawBarOutline(true);
            renderer.setBaseOutlinePaint(Color.decode(itemOutlineColor));
        }
        if (!Checker.isEmpty(itemOutlineStroke)) {
            renderer.setDrawBarOutline(true);
            renderer.setBaseOutlineStroke(stroke(itemOutlineStroke));
        }
        TextTitle chartTitle = chart.getTitle();
        if (chartTitle != null) {
            // init's defaults stand for an absent font, which keeps the theme's
            if (!"SansSerif".equals(titleFont) || titleFontStyle != Font.BOLD || titleFontSize != 16) {
                chartTitle.setFont(new Font(titleFont, titleFontStyle, titleFontSize));
            }
            if (!Checker.isEmpty(titleColor)) {
                chartTitle.setPaint(Color.decode(titleColor));
            }
            if (!Checker.isEmpty(titleBackgroundColor)) {
                chartTitle.setBackgroundPaint(Color.decode(titleBackgroundColor));
            }
            place(chartTitle, titlePosition, titleBorder, titleBorderColor, titleBorderTop, titleBorderLeft,
                    titleBorderBottom, titleBorderRight);
        }
        LegendTitle chartLegend = chart.getLegend();
        if (chartLegend != null) {
            if (legendFont != null || legendFontStyle != Font.PLAIN || legendFontSize != 10) {
                chartLegend.setItemFont(new Font(legendFont, legendFontStyle, legendFontSize));
            }
            if (!Checker.isEmpty(legendColor)) {
                chartLegend.setItemPaint(Color.decode(legendColor));
            }
            if (!Checker.isEmpty(legendBackgroundColor)) {
                chartLegend.setBackgroundPaint(Color.decode(legendBackgroundColor));
            }
            place(chartLegend, legendPosition, legendBorder, legendBorderColor, legendBorderTop, legendBorderLeft,
                    legendBorderBottom, legendBorderRight);
        }
        return chart;
    }

    /**
     * Puts a title at its position code and, with a border, frames it in the border's widths and
     * colour, black without one.
     */
    private static void place(Title title, int position, boolean border, String color, double top, double left,
            double bottom, double right) {
        if (position > 0 && position < EDGES.length) {
            title.setPosition(EDGES[position]);
        }
        if (border) {
            title.setFrame(new BlockBorder(new RectangleInsets(top, left, bottom, right),
                    Checker.isEmpty(color) ? Color.black : Color.decode(color)));
        }
    }

    /**
     * A stroke text (bos, pos, ios): the line's width, then any dash pattern's lengths, separated
     * by commas; "2" is a solid line 2 wide, "1,4,2" a line 1 wide dashed 4 on and 2 off.
     */
    private static Stroke stroke(String text) {
        String[] parts = StringUtil.split(text, ",");
        float[] dash = parts.length > 1 ? new float[parts.length - 1] : null;
        for (int i = 1; i < parts.length; i++) {
            dash[i - 1] = Float.parseFloat(parts[i].trim());
        }
        return new BasicStroke(Float.parseFloat(parts[0].trim()), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                10f, dash, 0f);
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
