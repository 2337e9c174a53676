/*
 * Builds a pager with the same icons and go-to box as the icon-only pager, plus localized summary
 * text and a window of numbered page links between the previous and next icons. The summary
 * strings come from the "adm" message bundle through LangUtil, with the shown size, total size and
 * page count as arguments. The width of the page window comes from the domain settings.
 */
package com.ixrevo.view.unit.navigator;

import com.ixrevo.LangUtil;
import com.ixrevo.context.ActionContext;
import com.ixrevo.framework.config.DomainsSettings;
import com.ixrevo.support.PageNavigator;

public class ListPageNavigator implements PageNavigator {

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
		html.append("<p>");
		String size = customListSizeOption == null ? Integer.toString(dataSize) : customListSizeOption;
		html.append(LangUtil.get(ac, "adm", "navigator.size", new String[] { size }));
		html.append("/");
		html.append(LangUtil.get(ac, "adm", "navigator.size.total", new String[] { Integer.toString(maxSize) }));
		html.append("</p>");
		html.append("<p>");
		html.append(LangUtil.get(ac, "adm", "navigator.pagenumber.total", new String[] { Integer.toString(maxPageNumber) }));
		html.append("</p>");

		// first
		setFirst(html, pageNumber);

		// previous
		setPrevious(html, pageNumber);

		// list
		if (maxSize > 0) {
			// Skipped when the total size is zero, so an empty list shows no page numbers.
			setList(html, domain, pageNumber, maxPageNumber);
		}

		// next
		setNext(html, pageNumber, maxPageNumber);

		// last
		setLast(html, pageNumber, maxPageNumber);

		// go to
		html.append("<span>");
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
		// First is enabled from page 2 onward and targets page 1. Previous targets the page before
		// the current one, so page 3 gives 2.
		if (pageNumber > 1) {
			setEnabledIcon(html, 1, ICON_FIRST);
		} else {
			setDisabledIcon(html, ICON_FIRST_DISABLED);
		}
	}

	private void setPrevious(StringBuffer html, int pageNumber) {
		if (pageNumber > 1) {
			int pageNo = (pageNumber - 1 < 1) ? 1 : pageNumber - 1;
			setEnabledIcon(html, pageNo, ICON_PREVIOUS);
		} else {
			setDisabledIcon(html, ICON_PREVIOUS_DISABLED);
		}
	}

	private void setNext(StringBuffer html, int pageNumber, int maxPageNumber) {
		// Next targets the page after the current one, so 4 of 5 gives 5. On the last page, both
		// next and last are disabled.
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

	private void setList(StringBuffer html, String domain, int pageNumber, int maxPageNumber) {
		// start
		int pagesMax = DomainsSettings.getPagesMax(domain);
		// The window reaches pagesMax pages before the current page but only pagesMax - 1 after
		// it. For example, pagesMax 5, page 8 and 10 pages give start 3 and end 10, because 8 + 5
		// - 1 = 12 is clamped to 10.
		int start = pageNumber - pagesMax;
		start = (start < 1) ? 1 : start;

		// end
		int end = pageNumber + pagesMax - 1;
		end = (end > maxPageNumber) ? maxPageNumber : end;

		// When start equals end, as on page 1 of 1, no numbers are written, not even the leading
		// space.
		if (start < end) {
			html.append("&nbsp;");
			for (int i = start; i <= end; i++) {
				setListNo(html, i, pageNumber);
			}
		}
	}

	private void setListNo(StringBuffer html, int listPageNumber, int pageNumber) {
		// The current page is written with class ND and no click handler. Every other page gets
		// class NE and an onclick that passes its number to _to.
		if (pageNumber == listPageNumber) {
			setDisabledText(html, listPageNumber);
		} else {
			setEnabledText(html, listPageNumber);
		}
	}

	private void setEnabledText(StringBuffer html, int pageNumber) {
		html.append("<q");
		html.append(" class=\"").append("NE").append("\"");
		html.append(" onclick=\"_to(this,").append(pageNumber).append(")\"");
		html.append(" >").append(pageNumber).append("</q>");
	}

	private void setDisabledText(StringBuffer html, int pageNumber) {
		html.append("<q");
		html.append(" class=\"").append("ND").append("\"");
		html.append(" >").append(pageNumber).append("</q>");
	}
}
