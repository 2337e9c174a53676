/*
 * Serves a chart as a PNG image. doGet, which POST also uses, requires the framework session
 * object and takes the chart id either from the chartid parameter, which only Developer users may
 * use, or from the object of element eid in unit uid of the domain. It then loads the chart
 * through ChartProvider and writes a JFreeChartComponent at that component's own width and height.
 * Refusals, wrong chart types and errors are reported as a small image drawn by setMessage instead
 * of a chart.
 */
package com.ixrevo.view.chart;

import com.ixrevo.Unit;
import com.ixrevo.User;
import com.ixrevo.context.ActionContext;
import com.ixrevo.context.ContextUtil;
import com.ixrevo.context.LocalContext;
import com.ixrevo.framework.session.IxreVoSession;
import com.ixrevo.user.Developer;
import com.ixrevo.util.Checker;
import com.ixrevo.view.chart.jfc.JFreeChartComponent;
import com.ixrevo.view.element.ElementComponent;
import com.ixrevo.view.unit.UnitFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChartServlet extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(ChartServlet.class);
	private static final String CONTENT_TYPE = "image/png";
	public static final String DOMAIN = "domain";
	public static final String CHART_ID = "chartid";
	public static final String UNIT_ID = "uid";
	public static final String ELEMENT_ID = "eid";

	public void init() throws ServletException {}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		ContextUtil.createContext(request, response, this.getServletConfig());
		response.setContentType(CONTENT_TYPE);
		OutputStream out = response.getOutputStream();
		String domain = request.getParameter(DOMAIN);
		String chartId = request.getParameter(CHART_ID);
		// Without this session object the caller gets the illegal-access image and no chart.
		IxreVoSession session = (IxreVoSession) request.getSession().getAttribute("com.ixrevo.framework.session.IxreVoSession");
		if(session == null){
			this.setMessage(out,"illegal access!");
			return;
		}
		User user = session.getVisitor().getUser();
		// Naming a chart directly skips element privileges, so only Developer users may pass
		// chartid.
		if(!Checker.isEmpty(chartId)){//安全处理
			if(!(user instanceof Developer)){
				this.setMessage(out,"can't use 'chartid' parameter.");
				return;
			}
		}else{
			String unitId = request.getParameter(UNIT_ID);
			String elementId = request.getParameter(ELEMENT_ID);
			Unit unit = UnitFactory.getUnitWithoutClone(domain,unitId);
			ElementComponent element = (ElementComponent)unit.getElement(elementId);
			// Privilege is checked only for elements marked as needing it; any session user may
			// see the others.
			if(element.hasAccessPrivilege()){
				if(!user.hasElementPrivilege(element)){
					this.setMessage(out,"您没有得到授权.");
					return;
				}
			}
			// The element stores the chart id as its object.
			chartId = (String)element.getObject();
		}
		try {
			ChartComponent cc = ChartProvider.getChart(domain,chartId);
			// Only JFreeChart-based components are rendered here; any other type gets an error
			// image.
			if(cc instanceof JFreeChartComponent){
				ActionContext ac = LocalContext.getLocalContext().getActionContext();
				JFreeChart jFreeChart = ((JFreeChartComponent) cc).getJFreeChart(ac);
				ChartUtilities.writeChartAsPNG(out, jFreeChart, cc.getWidth(),
						cc.getHeight());
			}else{
				this.setMessage(out,"统计图类型错误。");
				return;
			}
		} catch (Exception e) {
			this.setMessage(out,"无法输出统计图.");
			log.error("chart exception",e);
			return;
		}finally{
			// Also runs for the returns inside the try block, so the stream is flushed and closed
			// after a chart or message is written there; the earlier returns do not close it here.
			if (out != null) {
				out.flush();
				out.close();
			}
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		this.doGet(request, response);
	}

	/**
	 * Draws message in black at (50, 50) on a 200 by 200 image that is filled white inside a
	 * one-pixel black edge, writes the image as PNG, and logs any failure rather than throwing it.
	 */
	private void setMessage(OutputStream out,String message){
		try {
			BufferedImage image = new BufferedImage(200, 200,BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.white);
			g.fillRect(1, 1, 198, 198);
			g.setColor(Color.black);
			g.drawString(message,50,50);
			ChartUtilities.writeBufferedImageAsPNG(out, image);
			out.write(message.getBytes());
		}catch (Exception e) {
			log.error("chart exception",e);
		}	
		
	}
}
