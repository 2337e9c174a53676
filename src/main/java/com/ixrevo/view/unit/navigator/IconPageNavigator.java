/*
 * Builds the HTML pager for a list unit: a page summary, first, previous, next and last icons, and
 * a go-to box. Each navigation icon is either enabled, with an onclick that passes a target page
 * number to the client-side _to function, or disabled, as a plain image with no handler. The go-to
 * button passes the current and last page numbers to _go.
 */
package com.ixrevo.view.unit.navigator;

import com.ixrevo.context.ActionContext;
import com.ixrevo.support.PageNavigator;

public class IconPageNavigator implements PageNavigator {

	private static final String ICON_FIRST = "/common/images/list/n0.png";
	private static final String ICON_FIRST_DISABLED = "/common/images/list/n0d.png";
	private static final String ICON_PREVIOUS = "/common/images/list/n4.png";
	private static final String ICON_PREVIOUS_DISABLED = "/common/images/list/n4d.png";
	private static final String ICON_NEXT = "/common/images/list/n6.png";
	private static final String ICON_NEXT_DISABLED = "/common/images/list/n6d.png";
	private static final String ICON_LAST = "/common/images/list/n9.png";
	private static final String ICON_LAST_DISABLED = "/common/images/list/n9d.png";

	@Override
	public String getHtml(ActionContext ac, String domain, String unitId, int dataSize, int maxSize, int listSize, int pageNumber, int maxPageNumber, String customListSizeOption) {
		StringBuffer html = new StringBuffer();

		// root
		html.append("<div id=\"").append("u_n_").append(unitId).append("\" class=\"");
		html.append("N").append("\"").append(">");

		// summary
		html.append("<p>").append(pageNumber).append("/").append(maxPageNumber).append("</p>");
		// A non-null customListSizeOption replaces dataSize in the summary.
		html.append("<p>").append(customListSizeOption == null ? Integer.valueOf(dataSize) : customListSizeOption).append("/").append(maxSize).append("</p>");

		// first
		setFirst(html, pageNumber);

		// previous
		setPrevious(html, pageNumber);

		// next
		setNext(html, pageNumber, maxPageNumber);

		// last
		setLast(html, pageNumber, maxPageNumber);

		// go to
		html.append("<span>");
		// The hidden field's name is the unit id followed by ".p", so unit "u1" gives "u1.p".
		html.append("<input type=\"hidden\" name=\"").append(unitId).append(".p").append("\" />");
		html.append("<input type=\"text\" />");
		html.append("<input class=\"").append("NG").append("\" type=\"button\" value=\"go\"");
		html.append(" onclick=\"_go(this,").append(pageNumber).append(",").append(maxPageNumber).append(")\"");
		html.append(" />");
		html.append("</span>");

		html.append("</div>");

		return html.toString();
	}

	private void setFirst(StringBuffer html, int pageNumber) {
		// First is enabled from page 2 onward and always targets page 1. On page 1 or below it
		// shows the disabled image.
		if (pageNumber > 1) {
			setEnabledIcon(html, 1, ICON_FIRST);
		} else {
			setDisabledIcon(html, ICON_FIRST_DISABLED);
		}
	}

	private void setPrevious(StringBuffer html, int pageNumber) {
		if (pageNumber > 1) {
			// This targets the page before the current one; for example, page 3 targets page 2.
			int pageNo = (pageNumber - 1 < 1) ? 1 : pageNumber - 1;
			setEnabledIcon(html, pageNo, ICON_PREVIOUS);
		} else {
			setDisabledIcon(html, ICON_PREVIOUS_DISABLED);
		}
	}

	private void setNext(StringBuffer html, int pageNumber, int maxPageNumber) {
		// Next and last are disabled when the current page is at or past the last page. For
		// example, page 4 of 5 makes next target 5, while page 5 of 5 disables both.
		if (pageNumber < maxPageNumber) {
			int pageNo = (pageNumber + 1 > maxPageNumber) ? maxPageNumber : pageNumber + 1;
			setEnabledIcon(html, pageNo, ICON_NEXT);
		} else {
			setDisabledIcon(html, ICON_NEXT_DISABLED);
		}
	}

	private void setLast(StringBuffer html, int pageNumber, int maxPageNumber) {
		if (pageNumber < maxPageNumber) {
			setEnabledIcon(html, maxPageNumber, ICON_LAST);
		} else {
			setDisabledIcon(html, ICON_LAST_DISABLED);
		}
	}

	/**
	 * Enabled icons get class NE and a click handler, while disabled icons below get only the
	 * image source.
	 */
	private void setEnabledIcon(StringBuffer html, int pageNumber, String icon) {
		html.append("<img");
		html.append(" class=\"").append("NE").append("\"");
		html.append(" onclick=\"_to(this,").append(pageNumber).append(")\"");
		html.append(" src=\"").append(icon).append("\"");
		html.append(" />");
	}

	private void setDisabledIcon(StringBuffer html, String icon) {
		html.append("<img");
		html.append(" src=\"").append(icon).append("\"");
		html.append(" />");
	}

}
