/*
 * Lays out element components into table cells for one grid row and writes that row, or a list
 * header row, as HTML. Cells are counted in columns against the parent group's column total. Short
 * rows are padded with empty cells, and the group also supplies the row's id, attributes and
 * visibility.
 */
package com.ixrevo.view.unit.grid;

import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.view.element.ElementComponent;
import com.ixrevo.view.util.Html;

import java.util.ArrayList;
import java.util.List;

public final class Tr {

	Group parent;

	private List<Td> tds = new ArrayList<Td>();
	private int column = 0;

	public Tr(Group parent) {
		this.parent = parent;
	}

	public void write(ActionContext ac, StringBuffer html, Row row, int rowIndex, String rowCss) {
		html.append("<tr ");
		Html.setId(html, parent.getRowId());
		Html.setCss(html, rowCss);
		Html.setAttribute(html, parent.getAttribute());
		Html.setVisible(html, parent.isVisible());
		html.append(">");
		for (int i = 0; i < tds.size(); i++) {
			Td td = tds.get(i);
			td.write(ac, html, rowIndex, row);
		}
		fill(html);
		html.append("</tr>");
	}

	public void writeListHead(ActionContext ac, StringBuffer html, String headCss) {
		html.append("<tr id=\"x\" class=\"").append(headCss).append("\">");
		for (int i = 0; i < tds.size(); i++) {
			Td td = tds.get(i);
			td.writeListHead(ac, html);
		}
		fill(html);
		html.append("</tr>");
	}

	/**
	 * A component with a positive span, or the first one, opens a new cell counted by its span,
	 * with zero counting as one. A later zero-span component stacks into the last cell. For
	 * example, spans 2, 0, 1 give two cells and column 3.
	 */
	public void addElement(ElementComponent element) {
		int colSpan = element.getTdColSpan();
		if (colSpan > 0 || tds.size() == 0) {
			tds.add(new Td(element));
			if (colSpan == 0) {
				colSpan = 1;
			}
			column += colSpan;
		} else {
			Td td = this.tds.get(this.tds.size() - 1);
			td.addElement(element);
		}
	}

	/**
	 * Adds a cell at the front without changing the column count, which addColumn(int) adjusts
	 * separately.
	 */
	public void addColumn(ElementComponent element) {
		tds.add(0, new Td(element));
	}

	public void addColumn(int colSpan) {
		column += colSpan;
	}

	public boolean isFull() {
		if (column >= parent.getColumn()) {
			return true;
		}
		return false;
	}

	public boolean isEmpty() {
		if (this.tds.size() == 0) {
			return true;
		}
		return false;
	}

	private void fill(StringBuffer html) {
		// A row at or past the total gives zero or less, so no padding is written.
		int count = parent.getColumn() - column;
		for (int i = 0; i < count; i++) {
			html.append("<td></td>");
		}
	}
}
