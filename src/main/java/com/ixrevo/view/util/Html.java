/*
 * Static helpers append attribute text to a StringBuffer that the caller is building inside an
 * open tag, each written attribute starting with its own space; they keep no state, so they can be
 * called in any order between the tag name and its closing bracket.
 */
package com.ixrevo.view.util;

import com.ixrevo.util.Checker;

/**
 * Writes tag attributes; each is written only when it has a value to write.
 */
public class Html {

    public static void setId(StringBuffer html, String id) {
        if (!Checker.isEmpty(id)) {
            html.append(" id=\"").append(id).append("\"");
        }
    }

    public static void setCss(StringBuffer html, String css) {
        if (!Checker.isEmpty(css)) {
            html.append(" class=\"").append(css).append("\"");
        }
    }

    public static void setAttribute(StringBuffer html, String attribute) {
        if (!Checker.isEmpty(attribute)) {
            html.append(" ").append(attribute);
        }
    }

    public static void setVisible(StringBuffer html, boolean visible) {
        if (!visible) {
            html.append(" style=\"display:none\"");
        }
    }

    public static void setRowSpan(StringBuffer html, int rowSpan) {
        // A span of 1 or less writes nothing, leaving the cell at one row or column.
        if (rowSpan > 1) {
            html.append(" rowspan=\"").append(rowSpan).append("\"");
        }
    }

    public static void setColSpan(StringBuffer html, int colSpan) {
        if (colSpan > 1) {
            html.append(" colspan=\"").append(colSpan).append("\"");
        }
    }

    /**
     * Width mode 1 is a percentage, any other pixels.
     */
    public static void setWidth(StringBuffer html, int width, int widthMode) {
        if (width > 0) {
            // Width 50 in mode 1 appends width="50%", in mode 0 width="50"; a width of 0 or less
            // appends nothing.
            html.append(" width=\"").append(width).append(widthMode == 1 ? "%" : "").append("\"");
        }
    }

    /**
     * The text with &, <, > and " written as entities; null gives "".
     */
    public static String escape(String text) {
        // The ampersand is replaced first, so the & of the entities added after it is not escaped
        // a second time.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Html() {
    }
}
