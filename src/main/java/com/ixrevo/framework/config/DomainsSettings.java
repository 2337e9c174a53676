package com.ixrevo.framework.config;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * The domains of global.xml. A domain that is not listed uses the default datasource.
 */
public class DomainsSettings {

    public static String getDatasource(String domain) {
        Element e = getDomain(domain);
        return e == null ? GlobalSettings.getDatasource() : e.attributeValue("datasource");
    }

    /**
     * How many page numbers a list navigator shows before the current page; 5 when not set.
     */
    public static int getPagesMax(String domain) {
        Element e = getDomain(domain);
        return e == null || e.attributeValue("pages-max") == null ? 5 : Integer.parseInt(e.attributeValue("pages-max"));
    }

    /**
     * The domains listed with this datasource.
     */
    public static List<String> getDomains(String datasource) {
        List<String> domains = new ArrayList<String>();
        for (Element e : GlobalSettings.getRoot().elements("domain")) {
            if (datasource.equals(e.attributeValue("datasource"))) {
                domains.add(e.attributeValue("id"));
            }
        }
        return domains;
    }

    private static Element getDomain(String domain) {
        for (Element e : GlobalSettings.getRoot().elements("domain")) {
            if (e.attributeValue("id").equals(domain)) {
                return e;
            }
        }
        return null;
    }

    private DomainsSettings() {
    }
}
