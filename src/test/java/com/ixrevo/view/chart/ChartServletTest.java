/*
 * Starts an embedded Jetty server with the startup listener, the SSO filter, the chart servlet and
 * the login servlet, and requests charts over HTTP with a cookie-keeping client. The tests check
 * who may see which chart and whether the colours of a chart's settings row are drawn.
 * @BeforeClass seeds users, a role, a sales table and ACHART rows, and every test depends on that
 * data. The last test calls ChartProvider directly to check how a query unit's field filters the
 * data.
 */
package com.ixrevo.view.chart;

import static com.ixrevo.TestSupport.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrevo.MapList;
import com.ixrevo.TestSupport;
import com.ixrevo.context.ActionContext;
import com.ixrevo.framework.LoginServlet;
import com.ixrevo.framework.StartListener;
import com.ixrevo.framework.sso.SSOFilter;
import com.ixrevo.support.MapListFactory;
import com.ixrevo.support.SqlProvider;
import com.ixrevo.util.MapListUtil;
import com.ixrevo.view.chart.jfc.JFreeChartComponent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.EnumSet;

import javax.imageio.ImageIO;
import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.jfree.data.category.CategoryDataset;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ChartServletTest {

    private static Server server;

    private static String base;

    /**
     * Referenced by class name in the de column of chart ch.0, whose dm value is 0.
     */
    public static class Provider implements SqlProvider {
        @Override
        public String getSql(ActionContext ac) {
            return "select mon, amount from CHSALES";
        }
    }

    /**
     * Referenced by class name in chart ch.2, whose dm value is 2. It returns two inline rows, so
     * the chart does not read the database.
     */
    public static class Factory implements MapListFactory {
        @Override
        public MapList getMapList(ActionContext ac) {
            return MapListUtil.getMapList("m=Jan,v=1;m=Feb,v=2");
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.user("ch.user", "User", "o");
        TestSupport.user("ch.other", "Other", "o");
        // ch.dev is stored with an MD5 digest and userlevel 1; it is the only user allowed the
        // chartid parameter below.
        insert("AUSER", "userid,password,userlevel", "ch.dev|" + com.ixrevo.util.DigestUtil.MD5("pw") + "|1");
        insert("AUSERROLE", "userid,roleid", "ch.user|ch.viewer");
        TestSupport.db.execute("create table CHSALES(mon VARCHAR(3), region VARCHAR(10), amount INT)", new String[0], new int[0]);
        insert("CHSALES", "mon,region,amount", "Jan|north|3", "Feb|north|5", "Jan|south|4");
        insert("UNIT", "uid", "ch.unit", "ch.query");
        // Only c4 names a role in au, so only users holding ch.viewer, such as ch.user, pass its
        // check.
        insert("ELEMENT", "uid,eid,c,r,au", "ch.unit|c0|chart|ch.0|", "ch.unit|c1|chart|ch.1|", "ch.unit|c2|chart|ch.2|",
                "ch.unit|c4|chart|ch.4|ch.viewer", "ch.unit|bad|chart|ch.bad|", "ch.query|region|||",
                "ch.unit|c5|chart|ch.5|", "ch.unit|c6|chart|ch.6|");
        // Each dm value is paired with its own kind of de: a SqlProvider class, SQL text, a
        // MapListFactory class, or inline m=..,v=.. data. ch.bad has SQL that cannot run.
        insert("ACHART", "cid,dm,de,qu,x,w,h", "ch.0|0|" + Provider.class.getName() + "|||320|240",
                "ch.1|1|select mon, sum(amount) as amount from CHSALES group by mon order by mon|ch.query|CHSALES|320|240",
                "ch.2|2|" + Factory.class.getName() + "|||320|240", "ch.4|4|m=Jan,v=1|||320|240", "ch.bad|1|select nothing|||320|240");
        // ch.5 sets every colour column and ch.6 leaves them all empty, so drawing the two shows
        // what the settings change.
        insert("ACHART", "cid,dm,de,n,tc,tbc,bov,boc,lebc", "ch.5|4|m=Jan,v=1|Sales|#FF0000|#00FF00|1|#FF0000|#FFFF00",
                "ch.6|4|m=Jan,v=1|Sales|||||");
        // Port 0 lets the system pick a free port; base reads the real port back after start().
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addEventListener(new StartListener());
        context.addFilter(SSOFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(ChartServlet.class, "/chart");
        context.addServlet(LoginServlet.class, "/login");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        // Removes the JVM-wide cookie manager the tests installed, so the session does not carry
        // over into later test classes.
        CookieHandler.setDefault(null);
    }

    private static byte[] request(String path, String post) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
        // setDoOutput makes the connection a POST with the given form body; a null body sends a
        // GET.
        if (post != null) {
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(post.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For status 400 and above, getInputStream throws, so the body is read from the error
        // stream.
        try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
        }
        return body.toByteArray();
    }

    private static String chart(String query) throws Exception {
        byte[] body = request("/chart?domain=ch&" + query, null);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(body));
        // ISO-8859-1 maps each byte to one char, so string positions match byte positions. The
        // text after the last "END" and the seven chars from it is whatever follows the image
        // data. A plain chart leaves nothing, which gives "320x240".
        String text = new String(body, "ISO-8859-1");
        return image.getWidth() + "x" + image.getHeight() + text.substring(text.lastIndexOf("END") + 7);
    }

    private static String message(String message) throws Exception {
        // Builds the same byte-per-char form that chart() returns when the servlet answers with a
        // 200x200 image followed by a message.
        return "200x200" + new String(message.getBytes(), "ISO-8859-1");
    }

    @Test
    public void chartsAreServedToLoggedInUsersWithTheirPrivileges() throws Exception {
        // A fresh CookieManager keeps the session cookie between requests, which is how the later
        // logins take effect.
        CookieHandler.setDefault(new CookieManager());
        assertEquals(message("illegal access!"), chart("uid=ch.unit&eid=c1"));
        assertEquals("login failed", new String(request("/login", "userid=ch.user&password=no"), "UTF-8"));
        assertEquals("logged in", new String(request("/login", "userid=ch.user&password=pw"), "UTF-8"));
        for (String element : new String[] { "c0", "c1", "c2", "c4" }) {
            assertEquals(element, "320x240", chart("uid=ch.unit&eid=" + element));
        }
        // The SQL of ch.bad fails, so an image with the servlet's failure message comes back
        // instead of a chart.
        assertEquals(message("无法输出统计图."), chart("uid=ch.unit&eid=bad"));
        // ch.user is refused direct access by chart id, although the same chart is served through
        // element c4.
        assertEquals(message("can't use 'chartid' parameter."), chart("chartid=ch.4"));
        request("/login", "logout=1");
        assertEquals(message("illegal access!"), chart("uid=ch.unit&eid=c1"));
        request("/login", "userid=ch.other&password=pw");
        // ch.other has no ch.viewer role, so element c4 is refused with a different message.
        assertEquals(message("您没有得到授权."), chart("uid=ch.unit&eid=c4"));
        request("/login", "userid=ch.dev&password=pw");
        assertEquals("320x240", chart("chartid=ch.4"));
    }

    private static int pixels(BufferedImage image, int rgb, int top, int bottom) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // getRGB returns ARGB; the mask drops alpha so only the colour is compared.
                n += (image.getRGB(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void chartsDrawTheSettingsOfTheirRow() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        request("/login", "userid=ch.user&password=pw");
        for (String element : new String[] { "c5", "c6" }) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(request("/chart?domain=ch&uid=ch.unit&eid=" + element, null)));
            boolean styled = element.equals("c5");
            // Each colour must appear in its region only for c5, proving the colours come from the
            // row and not from defaults.
            assertEquals(styled, (image.getRGB(0, 150) & 0xFFFFFF) == 0xFF0000);
            assertEquals(styled, pixels(image, 0x00FF00, 0, 30) > 0);
            assertEquals(styled, pixels(image, 0xFFFF00, 200, 300) > 0);
        }
    }

    @Test
    public void theQueryUnitsFieldsFilterTheChartData() {
        JFreeChartComponent chart = (JFreeChartComponent) ChartProvider.getChart("ch", "ch.1");
        CategoryDataset all = chart.getJFreeChart(TestSupport.context()).getCategoryPlot().getDataset();
        // Without a filter, Jan sums north 3 and south 4, which gives 7.
        assertEquals(7, all.getValue("amount", "Jan").intValue());
        CategoryDataset north = chart.getJFreeChart(TestSupport.context("ch.query.region", "north")).getCategoryPlot().getDataset();
        assertEquals(3, north.getValue("amount", "Jan").intValue());
        assertEquals(5, north.getValue("amount", "Feb").intValue());
        // The field's value expands to a quote-laden string. It matches no region, so the dataset
        // has no columns instead of the rows it would return if the text changed the SQL.
        ActionContext sneaky = TestSupport.context("ch.query.region", "$R{p}", "p", "' or 1=1 --");
        assertTrue(chart.getJFreeChart(sneaky).getCategoryPlot().getDataset().getColumnCount() == 0);
    }
}
