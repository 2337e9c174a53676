/*
 * Renders one grid cell that can hold several stacked element components, either as a data cell
 * for a row or as a list header cell. The first component sets the cell's td attributes, header
 * text and sort behaviour. Every component writes its own output inside that td, and the cell
 * closes the tag itself.
 */
package com.ixrevo.view.unit.grid;

import com.ixrevo.Element;
import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.util.Checker;
import com.ixrevo.view.element.ElementComponent;
import com.ixrevo.view.element.ElementComponentHelper;
import com.ixrevo.view.element.ElementUtil;
import com.ixrevo.view.util.Html;

import java.util.ArrayList;
import java.util.List;

public final class Td {

	private static final String ICON_SORT_NONE = "/common/images/list/s0.png";

	/**
	 * Never empty, because the constructor adds the first component, so each get(0) below finds an
	 * element.
	 */
	private List<ElementComponent> elements = new ArrayList<ElementComponent>();

	public Td(ElementComponent element) {
		addElement(element);
	}

	public void write(ActionContext ac, StringBuffer html, int rowIndex, Row row) {
		ElementComponent first = elements.get(0);
		ElementComponentHelper.setRowIndex(first, rowIndex);
		// When the first component's combine-rows count is zero or less, the whole cell writes
		// nothing for this row, including the later components.
		if (first.getCombineRows() > 0) {
			first.writeTd(ac, html, rowIndex, row);
			// Starts at index 0, so the first component writes its content right after its own td
			// tag.
			for (int i = 0; i < elements.size(); i++) {
				Element element = elements.get(i);
				element.write(ac, html, rowIndex, row);
			}
			html.append("</td>");
		}
	}

	public void writeListHead(ActionContext ac, StringBuffer html) {
		ElementComponent first = elements.get(0);
		int sort = first.getSort();
		writeListTdHead(html, ElementUtil.getAlias(first), sort);
		// td content
		String name = ElementUtil.getName(ac, first);
		html.append(Checker.isEmpty(name) ? "&nbsp;" : name);
		// A header with a nonzero sort value gets both the click handler set in writeListTdHead
		// and this sort icon.
		if (sort != 0) {
			html.append("<img src=\"").append(ICON_SORT_NONE).append("\" />");
		}
		html.append("</td>");
	}

	public void addElement(ElementComponent element) {
		elements.add(element);
	}

	private void writeListTdHead(StringBuffer html, String name, int sort) {
		html.append("<td");
		if (sort != 0) {
			html.append(" onclick=\"$fSort(this,'").append(name).append("',").append(sort).append(")\"");
			html.append(" style=\"cursor:hand\"");
		}
		ElementComponent element = elements.get(0);
		Html.setRowSpan(html, element.getTdRowSpan());
		Html.setColSpan(html, element.getTdColSpan());
		Html.setWidth(html, element.getTdWidth(), element.getTdWidthMode());
		Html.setCss(html, element.getListTdHeadCss());
		html.append(">");
	}
}
