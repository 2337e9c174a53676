/*
 * Abstract base for a configurable chart. init copies a configuration Row into sizing,
 * data-source, styling, title and legend fields, using a default for each missing key. getData
 * later uses dataMode, datasource, dataExpression, queryUnitId and tableName to fetch a MapList
 * for the request. Subclasses render through write and may call getTitle, which passes the stored
 * title through request, session, request-to-session and language expression resolvers. setDomain
 * needs to run before init, since init reads domain when the Row has no datasource. The axis,
 * gridline and orientation fields are filled only by their setters.
 */
package com.ixrevo.view.chart;

import com.ixrevo.MapList;
import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.framework.config.DomainsSettings;
import com.ixrevo.framework.expression.LangExpression;
import com.ixrevo.framework.expression.Request2SessionExpression;
import com.ixrevo.framework.expression.RequestExpression;
import com.ixrevo.framework.expression.SessionExpression;
import com.ixrevo.framework.util.QueryProcessor;
import com.ixrevo.framework.util.UnitDataUtil;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.DBFactory;
import com.ixrevo.jdbc.impl.DBImplementor;
import com.ixrevo.jdbc.util.SQLUtil;
import com.ixrevo.support.MapListFactory;
import com.ixrevo.support.SqlProvider;
import com.ixrevo.util.Checker;
import com.ixrevo.util.ClassUtil;
import com.ixrevo.util.MapListUtil;
import com.ixrevo.util.StringUtil;
import com.ixrevo.view.element.ElementComponent;
import com.ixrevo.view.exception.ChartConfigurationException;

import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;
import java.io.Serializable;

import org.jfree.chart.axis.CategoryAnchor;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.ui.Align;
import org.jfree.ui.RectangleInsets;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ChartComponent implements Serializable{
	
	private static final Logger log = LoggerFactory.getLogger(ChartComponent.class);

	/**
	 * Domain the chart belongs to; init uses it to look up a default datasource and getData passes
	 * it to QueryProcessor, so it has to be stored through setDomain before either runs.
	 */
	protected String domain;

	/**
	 * 图表ID
	 */
	protected String chartId;

	/**
	 * 宽度
	 */
	protected int width;

	/**
	 * 高度
	 */
	protected int height;

	/**
	 * Raw title from key n, which may hold expressions; getTitle(ac) returns it resolved, while
	 * this field keeps the unresolved text.
	 */
	protected String title;

	/**
	 * x轴
	 */
	protected String categoryLabel;

	/**
	 * y轴
	 */
	protected String valueLabel;

	/**
	 * 数据模式
	 * 0:SqlProvider 1:JDBC 2:MapListFactory 4:MapList表达式
	 */
	protected int dataMode;

	/**
	 * 数据源
	 */
	protected String datasource;

	/**
	 * Meaning depends on dataMode: SQL text for mode 1, a SqlProvider class name for mode 0, a
	 * MapListFactory class name for mode 2 and a MapList expression for mode 4. init passes it
	 * through SQLUtil.formatSQL whatever the mode.
	 */
	protected String dataExpression;
	
	/**
	 * Together with tableName, enables QueryProcessor.addWhereAndOrderBy in getData; if either one
	 * is empty, the SQL runs without that step.
	 */
	private String queryUnitId;
	
	private String tableName;
	
	//***************************all*******************************//
	/**
	 * 是否抗锯齿
	 */
	protected boolean antiAlias;

	/**
	 * 背景颜色
	 */
	protected String backgroundColor;

	/**
	 * 背景图片
	 */
	protected String backgroundImage;

	/**
	 * 背景图片对齐位置
	 */
	protected int backgroundImageAlignment;

	/**
	 * Read from bial, with a default of 0.75 when the key is absent.
	 */
	protected float backgroundImageAlpha;

	/**
	 * 是否显示图表区的边框
	 */
	protected boolean borderVisible;

	/**
	 * 图表边线样式
	 */
	protected String borderStroke;

	/**
	 * 边线颜色
	 */
	protected String borderColor;

	/**
	 * 上留白
	 */
	protected int paddingTop;

	/**
	 * 右留白
	 */
	protected int paddingRight;

	/**
	 * 下留白
	 */
	protected int paddingBottom;

	/**
	 * 左留白
	 */
	protected int paddingLeft;

	/**
	 * 系列柱颜色
	 */
	protected String[] colors;

	//*************************************Plot***************************************//
	/**
	 * 图表方向
	 */
	protected PlotOrientation orientation;

	/**
	 * 背景颜色
	 */
	protected String plotBackgroundColor;

	/**
	 * 背景透明度
	 */
	protected float plotBackgroundAlpha;

	/**
	 * 边线颜色
	 */
	protected String plotOutlineColor;

	/**
	 * 边线样式
	 */
	protected String plotOutlineStroke;

	/**
	 * 柱状与顶边距离
	 */
	protected int plotPaddingTop;

	/**
	 * 柱状与右边距离
	 */
	protected int plotPaddingRight;

	/**
	 * 柱状与底边距离
	 */
	protected int plotPaddingBottom;

	/**
	 * 柱状与左边距离
	 */
	protected int plotPaddingLeft;

	/**
	 * 前景alpha,透明度
	 */
	protected float plotForegroundAlpha;

	//******************************tooltips*******************************//
	/**
	 * 是否显示悬浮框
	 */
	protected boolean tooltips;

	/**
	 * 悬浮框显示内容格式
	 */
	protected String toolTipFormat;

	//**********************************url*******************************//
	/**
	 * 是否提供链接
	 */
	protected boolean urls;

	/**
	 * 链接地址
	 */
	protected String url;

	//*************************************柱图参数*****************************************//
	/**
	 * 轮廓颜色
	 */
	protected String itemOutlineColor;

	/**
	 * 轮廓样式
	 */
	protected String itemOutlineStroke;

	/**
	 * Read from ilf with no default, so it stays null when the key is absent.
	 */
	protected String itemlabelFormat;

	protected boolean itemLabelsVisible;

	/**
	 * 数据标签与锚点的偏移
	 */
	protected double itemLabelAnchorOffset;

	/**
	 * 显示数据位置
	 */
	protected int itemLabelsPosition;

	//**********************************标题*******************************//
	protected int titlePosition;

	/**
	 * Title font name, style and size default to SansSerif, Font.BOLD and 16; they have no
	 * setters, so init assigns them directly.
	 */
	protected String titleFont;

	protected int titleFontStyle;

	protected int titleFontSize;

	protected String titleColor;

	protected String titleBackgroundColor;
	
	protected boolean titleBorder;
	
	protected String titleBorderColor;
	
	/**
	 * The four title border widths each default to 1.0 when their keys are absent.
	 */
	protected double titleBorderTop;
	
	protected double titleBorderLeft;
	
	protected double titleBorderBottom;
	
	protected double titleBorderRight;
	
	protected String subTitle;
	
	//************************************Legend*****************************************//
	protected boolean legend;

	/**
	 * Read from lep, defaulting to 3.
	 */
	protected int legendPosition;

	/**
	 * 字体
	 */
	protected String legendFont;

	protected int legendFontStyle;

	protected int legendFontSize;

	protected String legendColor;

	protected String legendBackgroundColor;

	protected boolean legendBorder;
	
	protected String legendBorderColor;
	
	protected double legendBorderTop;
	
	protected double legendBorderLeft;
	
	protected double legendBorderBottom;
	
	protected double legendBorderRight;
	
	/**
	 * init does not assign it, so it starts as null.
	 */
	protected String legendTitle;
	
	//**************************************bar plot***************************************//
	protected boolean domainGridlinesVisible;

	/**
	 * init leaves this field and the plot and axis fields below unassigned; they are filled
	 * through their setters and stay null, false or 0 until then.
	 */
	protected Paint domainGridlinesColor;

	protected Stroke domainGridlinesStroke;

	protected CategoryAnchor domainGridlinesPosition;

	protected boolean rangeGridlinesVisible;

	protected Paint rangeGridlinesColor;

	protected Stroke rangeGridlinesStroke;

	protected RectangleInsets axisOffset;

	//*************************CategoryPlot************************//	
	protected boolean categoryAxisVisible;

	/**
	 * 轴标签颜色
	 */
	protected Paint categoryAxisLabelColor;

	/**
	 * 轴标签字体
	 */
	protected Font categoryAxisLabelFont;

	/**
	 * 加载刻度值字体颜色
	 */
	protected Paint categoryAxisTickLabelColor;
	/**
	 * 加载刻度值字体
	 */
	protected Font categoryAxisTickLabelFont;

	protected int categoryAxisCategoryLabelPositions;

	//**************************val******************************//
	protected boolean numberAxisVisible;

	protected Paint numberAxisLabelColor;

	protected Font numberAxisLabelFont;

	protected Paint numberAxisTickLabelColor;

	protected Font numberAxisTickLabelFont;

	/**
	 * Upper and lower margins start at 0.0 because init does not read them.
	 */
	protected double numberAxisUpperMargin;

	protected double numberAxisLowerMargin;

	/**
	 * Fills the fields from a configuration Row keyed by short names such as w, h, dm and d. When
	 * a key is absent, the second argument of getInt, getFloat, getDouble or get is used as the
	 * default. Most flags become true only when their value is exactly the string 1, so a missing
	 * aa leaves antiAlias false. legend instead uses getInt with default 1, so a missing le shows
	 * the legend.
	 */
	protected void init(Row row) {
		// chartId is assigned directly, with no default.
		this.chartId = row.get("cid");
		
		// A Row without w or h yields a 500 by 300 chart.
		this.setWidth(row.getInt("w", 500));
		this.setHeight(row.getInt("h", 300));
		this.setTitle(row.get("n"));
		this.setCategoryLabel(row.get("cl"));
		this.setValueLabel(row.get("vl"));
		// Without dm the chart uses mode 1, plain SQL run through JDBC.
		this.setDataMode(row.getInt("dm", 1));//默认jdbc查询
		this.datasource = row.get("d");
		// An empty d falls back to the domain's configured datasource, so domain must already be
		// set at this point; if it is not, the lookup receives null.
		if(Checker.isEmpty(datasource)){
			datasource = DomainsSettings.getDatasource(domain);
		}
		this.setQueryUnitId(row.get("qu"));
		this.setTableName(row.get("x"));
		// formatSQL runs for every mode, even when the value is a class name or a MapList
		// expression.
		this.dataExpression = SQLUtil.formatSQL(row.get("de"));
		
		this.setAntiAlias("1".equals(row.get("aa")));
		this.setBackgroundColor(row.get("bc"));
		this.setBackgroundImage(row.get("bi"));
		// Background image alignment defaults to JFreeChart's Align.FIT.
		this.setBackgroundImageAlignment(row.getInt("bia", Align.FIT));
		this.setBackgroundImageAlpha(row.getFloat("bial" , 0.75f));
		this.setBorderVisible("1".equals(row.get("bov")));
		this.setBorderColor(row.get("boc"));
		this.setBorderStroke(row.get("bos"));
		// Outer padding defaults to 1 on each side, while the plot padding below defaults to 4 at
		// top and bottom and 8 at left and right.
		this.setPaddingTop(row.getInt("pt", 1));
		this.setPaddingRight(row.getInt("pr", 1));
		this.setPaddingBottom(row.getInt("pb", 1));
		this.setPaddingLeft(row.getInt("pl", 1));
		// Colors are comma-separated, and setColors trims each entry, so "red, blue" becomes red
		// and blue. An empty cs leaves colors unchanged.
		String colorsString = row.get("cs");
		if(!Checker.isEmpty(colorsString)){
			this.setColors(StringUtil.split(colorsString, ","));
		}
		
		this.setTooltips("1".equals(row.get("tt")));
		this.setToolTipFormat(row.get("ttf"));
		
		this.setUrls("1".equals(row.get("urls")));
		this.setUrl(row.get("url"));
		
		this.setPlotBackgroundColor(row.get("pbc"));
		// Foreground and background alphas both default to 1, which is fully opaque.
		this.setPlotForegroundAlpha(row.getFloat("pfa", 1f));
		this.setPlotBackgroundAlpha(row.getFloat("pba", 1f));
		this.setPlotOutlineColor(row.get("poc"));
		this.setPlotOutlineStroke(row.get("pos"));
		this.setPlotPaddingTop(row.getInt("ppt", 4));
		this.setPlotPaddingRight(row.getInt("ppr", 8));
		this.setPlotPaddingBottom(row.getInt("ppb", 4));
		this.setPlotPaddingLeft(row.getInt("ppl", 8));
		
		this.setItemlabelFormat(row.get("ilf"));
		
		this.setItemOutlineColor(row.get("ioc"));
		this.setItemOutlineStroke(row.get("ios"));
		this.setItemLabelsVisible("1".equals(row.get("iv")));
		this.setItemLabelAnchorOffset(row.getDouble("io", 2.0d));
		// Item labels sit 2.0 from their anchor and use position code 1 unless io and ip say
		// otherwise.
		this.setItemLabelsPosition(row.getInt("ip", 1));
		
		this.setTitlePosition(row.getInt("tp", 1));
		this.setTitleColor(row.get("tc"));
		this.setTitleBackgroundColor(row.get("tbc"));
		// Title font fields have no setters and are assigned directly; the style is an AWT Font
		// style constant.
		this.titleFont = row.get("tf", "SansSerif");
		this.titleFontStyle = row.getInt("tfs", Font.BOLD);//默认加粗
		this.titleFontSize = row.getInt("tfsi", 16);
		this.titleBorder = "1".equals(row.get("tbo"));
		this.titleBorderColor = row.get("tboc");
		this.titleBorderTop = row.getDouble("tbot", 1.0);
		this.titleBorderLeft = row.getDouble("tbol", 1.0);
		this.titleBorderBottom = row.getDouble("tbob", 1.0);
		this.titleBorderRight = row.getDouble("tbor", 1.0);
		this.setSubTitle(row.get("ts"));
		
		// Unlike the other flags, legend is on by default: a missing le or a value of 1 shows it,
		// and any other number hides it.
		this.setLegend(row.getInt("le", 1) == 1);//默认显示
		this.setLegendPosition(row.getInt("lep", 3));
		this.setLegendColor(row.get("lec"));
		this.setLegendBackgroundColor(row.get("lebc"));
		// Legend font has no default and may be null, while its style and size default to
		// Font.PLAIN and 10.
		this.legendFont = row.get("lef");
		this.legendFontStyle = row.getInt("lefs", Font.PLAIN);
		this.legendFontSize = row.getInt("lefsi", 10);
		this.legendBorder = "1".equals(row.get("lebo"));
		this.legendBorderColor = row.get("leboc");
		this.legendBorderTop = row.getDouble("lebot", 1.0);
		this.legendBorderLeft = row.getDouble("lebol", 1.0);
		this.legendBorderBottom = row.getDouble("lebob", 1.0);
		this.legendBorderRight = row.getDouble("lebor", 1.0);
	}

	/**
	 * Returns the chart data for the current request according to dataMode. Modes 0 and 1 run SQL
	 * on the datasource, mode 2 instantiates the MapListFactory named by dataExpression, and mode
	 * 4 turns dataExpression itself into a MapList. A failure inside any branch is rethrown as
	 * ChartConfigurationException with the cause attached. An unlisted mode such as 3 returns
	 * null.
	 */
	protected MapList getData(ActionContext ac) {
		MapList data = null;
		switch (dataMode) {

		case 0:
		case 1:
			try {
				DB db = DBFactory.getDB(datasource);
				// Mode 0 gets its SQL from a SqlProvider; mode 1 uses dataExpression directly.
				String sql = getOriginalSql(ac);
				if(!Checker.isEmpty(queryUnitId) && !Checker.isEmpty(tableName)){
					// This runs before resolveSQL, so resolveSQL sees the SQL together with the
					// added WHERE and ORDER BY clauses.
					sql = QueryProcessor.addWhereAndOrderBy(ac, (DBImplementor)db,
							sql, domain, queryUnitId, tableName, null);
				}
				// Resolves expressions in the SQL against the action context before the query
				// runs.
				sql = UnitDataUtil.resolveSQL(ac, sql);
				
				data = db.query(sql);
			} catch (Exception e) {
				throw new ChartConfigurationException("datasource error:", e);
			}
			break;

		case 2:
			try {
				// The class is loaded by name and created with newInstance, so it needs an
				// accessible no-argument constructor.
				MapListFactory factory = (MapListFactory) ClassUtil.loadClass(dataExpression).newInstance();
				data = factory.getMapList(ac);
			} catch (Exception e) {
				throw new ChartConfigurationException("MapListFactory error:", e);
			}
			break;

		case 4:
			try {
				// The expression itself becomes the data, with no datasource involved.
				data = MapListUtil.getMapList( dataExpression);
			} catch (Exception e) {
				throw new ChartConfigurationException("datasource error:", e);
			}
			break;

		default:
			// Unknown modes return null, so callers receive no data rather than an exception.
			break;
		}
		return data;
	}

	/**
	 * Implemented by each concrete chart to produce its output into sb for the given element and
	 * Row.
	 */
	public abstract void write(ActionContext ac, StringBuffer sb,
			ElementComponent ec, Row e, boolean isEditor);

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Each resolver receives the previous one's result, in the order request, session,
	 * request-to-session, language, so text produced by an earlier step is still open to a later
	 * one. The stored title itself is not changed.
	 */
	public String getTitle(ActionContext ac) {
		String title = RequestExpression.resolve(ac, this.title);
		title = SessionExpression.resolve(ac, title);
		title = Request2SessionExpression.resolve(ac, title);
		title = LangExpression.resolve(ac, title);
		return title;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setDataMode(int dataMode) {
		this.dataMode = dataMode;
	}

	public void setOrientation(PlotOrientation orientation) {
		this.orientation = orientation;
	}

	public void setCategoryLabel(String categoryLabel) {
		this.categoryLabel = categoryLabel;
	}

	public void setValueLabel(String valueLabel) {
		this.valueLabel = valueLabel;
	}

	public void setLegend(boolean legend) {
		this.legend = legend;
	}

	public void setTooltips(boolean tooltips) {
		this.tooltips = tooltips;
	}

	public void setUrls(boolean urls) {
		this.urls = urls;
	}

	public void setBackgroundImageAlignment(int backgroundImageAlignment) {
		this.backgroundImageAlignment = backgroundImageAlignment;
	}

	public void setBackgroundImageAlpha(float backgroundImageAlpha) {
		this.backgroundImageAlpha = backgroundImageAlpha;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
	}

	public void setBorderStroke(String borderStroke) {
		this.borderStroke = borderStroke;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public void setAntiAlias(boolean antiAlias) {
		this.antiAlias = antiAlias;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public void setTitleBackgroundColor(String titleBackgroundColor) {
		this.titleBackgroundColor = titleBackgroundColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitlePosition(int titlePosition) {
		this.titlePosition = titlePosition;
	}

	public void setLegendPosition(int legendPosition) {
		this.legendPosition = legendPosition;
	}

	public void setLegendBackgroundColor(String legendBackgroundColor) {
		this.legendBackgroundColor = legendBackgroundColor;
	}

	public void setLegendColor(String legendColor) {
		this.legendColor = legendColor;
	}

	public void setPlotBackgroundAlpha(float plotBackgroundAlpha) {
		this.plotBackgroundAlpha = plotBackgroundAlpha;
	}

	public void setPlotOutlineStroke(String plotOutlineStroke) {
		this.plotOutlineStroke = plotOutlineStroke;
	}

	public void setPlotBackgroundColor(String plotBackgroundColor) {
		this.plotBackgroundColor = plotBackgroundColor;
	}

	public void setPlotOutlineColor(String plotOutlineColor) {
		this.plotOutlineColor = plotOutlineColor;
	}

	public void setPlotPaddingTop(int plotPaddingTop) {
		this.plotPaddingTop = plotPaddingTop;
	}

	public void setPlotPaddingRight(int plotPaddingRight) {
		this.plotPaddingRight = plotPaddingRight;
	}

	public void setPlotPaddingBottom(int plotPaddingBottom) {
		this.plotPaddingBottom = plotPaddingBottom;
	}

	public void setPlotPaddingLeft(int plotPaddingLeft) {
		this.plotPaddingLeft = plotPaddingLeft;
	}

	public void setPlotForegroundAlpha(float plotForegroundAlpha) {
		this.plotForegroundAlpha = plotForegroundAlpha;
	}

	public void setDomainGridlinesColor(Paint domainGridlinesColor) {
		this.domainGridlinesColor = domainGridlinesColor;
	}

	public void setDomainGridlinesPosition(
			CategoryAnchor domainGridlinesPosition) {
		this.domainGridlinesPosition = domainGridlinesPosition;
	}

	public void setDomainGridlinesStroke(Stroke domainGridlinesStroke) {
		this.domainGridlinesStroke = domainGridlinesStroke;
	}

	public void setDomainGridlinesVisible(boolean domainGridlinesVisible) {
		this.domainGridlinesVisible = domainGridlinesVisible;
	}

	public void setRangeGridlinesColor(Paint rangeGridlinesColor) {
		this.rangeGridlinesColor = rangeGridlinesColor;
	}

	public void setRangeGridlinesStroke(Stroke rangeGridlinesStroke) {
		this.rangeGridlinesStroke = rangeGridlinesStroke;
	}

	public void setRangeGridlinesVisible(boolean rangeGridlinesVisible) {
		this.rangeGridlinesVisible = rangeGridlinesVisible;
	}

	public void setAxisOffset(RectangleInsets axisOffset) {
		this.axisOffset = axisOffset;
	}

	public void setCategoryAxisCategoryLabelPositions(
			int categoryAxisCategoryLabelPositions) {
		this.categoryAxisCategoryLabelPositions = categoryAxisCategoryLabelPositions;
	}

	public void setCategoryAxisLabelColor(Paint categoryAxisLabelColor) {
		this.categoryAxisLabelColor = categoryAxisLabelColor;
	}

	public void setCategoryAxisLabelFont(Font categoryAxisLabelFont) {
		this.categoryAxisLabelFont = categoryAxisLabelFont;
	}

	public void setCategoryAxisTickLabelColor(Paint categoryAxisTickLabelColor) {
		this.categoryAxisTickLabelColor = categoryAxisTickLabelColor;
	}

	public void setCategoryAxisTickLabelFont(Font categoryAxisTickLabelFont) {
		this.categoryAxisTickLabelFont = categoryAxisTickLabelFont;
	}

	public void setCategoryAxisVisible(boolean categoryAxisVisible) {
		this.categoryAxisVisible = categoryAxisVisible;
	}

	public void setNumberAxisLabelColor(Paint numberAxisLabelColor) {
		this.numberAxisLabelColor = numberAxisLabelColor;
	}

	public void setNumberAxisLabelFont(Font numberAxisLabelFont) {
		this.numberAxisLabelFont = numberAxisLabelFont;
	}

	public void setNumberAxisLowerMargin(double numberAxisLowerMargin) {
		this.numberAxisLowerMargin = numberAxisLowerMargin;
	}

	public void setNumberAxisTickLabelColor(Paint numberAxisTickLabelColor) {
		this.numberAxisTickLabelColor = numberAxisTickLabelColor;
	}

	public void setNumberAxisTickLabelFont(Font numberAxisTickLabelFont) {
		this.numberAxisTickLabelFont = numberAxisTickLabelFont;
	}

	public void setNumberAxisUpperMargin(double numberAxisUpperMargin) {
		this.numberAxisUpperMargin = numberAxisUpperMargin;
	}

	public void setNumberAxisVisible(boolean numberAxisVisible) {
		this.numberAxisVisible = numberAxisVisible;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setItemLabelAnchorOffset(double itemLabelAnchorOffset) {
		this.itemLabelAnchorOffset = itemLabelAnchorOffset;
	}

	public void setItemLabelsVisible(boolean itemLabelsVisible) {
		this.itemLabelsVisible = itemLabelsVisible;
	}

	public void setItemOutlineColor(String itemOutlineColor) {
		this.itemOutlineColor = itemOutlineColor;
	}

	public void setItemOutlineStroke(String itemOutlineStroke) {
		this.itemOutlineStroke = itemOutlineStroke;
	}

	public void setItemlabelFormat(String itemlabelFormat) {
		this.itemlabelFormat = itemlabelFormat;
	}

	public void setToolTipFormat(String toolTipFormat) {
		this.toolTipFormat = toolTipFormat;
	}

	/**
	 * Copies the array into a new one with each entry trimmed; for example, {" red", "blue "}
	 * becomes {"red", "blue"}. A null argument is ignored and leaves the previous colors in place.
	 */
	public void setColors(String[] colors) {
		if(colors != null){
			this.colors = new String[colors.length];
			for(int i = 0;i < colors.length;i++){
				this.colors[i] = colors[i].trim();
			}
		}
		
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setItemLabelsPosition(int itemLabelsPosition) {
		this.itemLabelsPosition = itemLabelsPosition;
	}

	public void setQueryUnitId(String queryUnitId) {
		this.queryUnitId = queryUnitId;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Needs to be called before init for the default datasource lookup to use this domain.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	/**
	 * For mode 0, loads the SqlProvider class named by dataExpression and asks it for SQL; a
	 * failure is logged with the class name and rethrown for getData to wrap. Every other mode
	 * returns dataExpression unchanged.
	 */
	private String getOriginalSql(ActionContext ac) throws Exception {
		// 模式0:dataExpression为SqlProvider类名
		if (dataMode == 0) {
			try{
				SqlProvider provider = (SqlProvider) ClassUtil.loadClass(dataExpression).newInstance();
				return provider.getSql(ac);
			}catch(Exception e){
				log.error("Chart SqlProvider error : " + dataExpression);
				throw e;
			}
		}
		return dataExpression;
	}
}
