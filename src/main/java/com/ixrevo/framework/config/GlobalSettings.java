package com.ixrevo.framework.config;

import com.ixrevo.Path;
import com.ixrevo.util.XMLUtil;

import org.dom4j.Element;

/**
 * The settings of the home's global.xml, read once.
 */
public class GlobalSettings {

    private static Element root;

    static synchronized Element getRoot() {
        if (root == null) {
            root = XMLUtil.parseByPath(Path.getHomePath() + "/global.xml").getRootElement();
        }
        return root;
    }

    public static String getPasswordAlgorithm() {
        return getRoot().elementTextTrim("password-algorithm");
    }

    /**
     * The name of the default datasource.
     */
    public static String getDatasource() {
        return getRoot().elementTextTrim("datasource");
    }

    /**
     * The value of the constant with this id, or null.
     */
    public static String getConstant(String id) {
        for (Element e : getRoot().elements("constant")) {
            if (id.equals(e.attributeValue("id"))) {
                return e.getTextTrim();
            }
        }
        return null;
    }

    private GlobalSettings() {
    }
}
