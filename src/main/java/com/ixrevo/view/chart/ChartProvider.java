package com.ixrevo.view.chart;

import com.ixrevo.MapList;
import com.ixrevo.jdbc.util.DBHelper;
import com.ixrevo.util.Checker;
import com.ixrevo.view.chart.jfc.JFreeChartComponent;
import com.ixrevo.view.exception.ChartConfigurationException;

/**
 * Makes charts from their rows in the domain's ACHART table.
 */
public class ChartProvider {

    private static final String CHART = "select * from ACHART where cid=?";

    /**
     * A new chart initialised from its row; a missing row throws ChartConfigurationException.
     */
    public static ChartComponent getChart(String domain, String chartId) {
        MapList list = DBHelper.getDomainDB(domain).query(CHART, chartId, 12);
        if (Checker.isEmpty(list)) {
            throw new ChartConfigurationException("chart not found: " + chartId, null);
        }
        ChartComponent chart = new JFreeChartComponent();
        // init looks up the default datasource by the domain, so it is set first
        chart.setDomain(domain);
        chart.init(list.getRow(0));
        return chart;
    }

    private ChartProvider() {
    }
}
