/*
 * Builds unit components from a domain's UNIT and ELEMENT rows. getUnitWithoutClone reads both
 * tables once for each domain and unit id and keeps the built definition in a static cache, with
 * no context or page. getUnit builds a new component for a page from that definition's rows.
 * create picks each element's class from its component id, initialises it from its row, then gives
 * select and checkboxset elements their enumeration and unit elements a nested unit.
 */
package com.ixrevo.view.unit;

import com.ixrevo.MapList;
import com.ixrevo.Page;
import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.framework.cache.Cache;
import com.ixrevo.framework.exception.ConfigurationException;
import com.ixrevo.framework.table.TElement;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.util.DBHelper;
import com.ixrevo.util.Checker;
import com.ixrevo.view.element.ElementComponent;
import com.ixrevo.view.element.component.CheckBoxSetFieldElement;
import com.ixrevo.view.element.component.SelectElement;
import com.ixrevo.view.element.component.UnitElement;
import com.ixrevo.view.enumeration.EnumerationFactory;

/**
 * Units of the UNIT and ELEMENT tables. A unit's definition is read once and kept; each page gets
 * its own copy.
 */
public class UnitFactory {

    private static final String UNIT = "select * from UNIT where uid=?";

    /**
     * Ordering by o, then eid, fixes the order in which elements are added to the unit and laid
     * out in its grid.
     */
    private static final String ELEMENTS = "select * from ELEMENT where uid=? order by o, eid";

    private static final Cache units = new Cache();

    /**
     * A copy of the unit, bound to the page, that the caller may change.
     */
    public static UnitComponent getUnit(ActionContext ac, String domain, String unitId, Page page) {
        // The copy reuses the definition's row objects but builds new element components, so
        // setting show or switch modes on it leaves the cached definition unchanged.
        UnitComponent definition = getUnitWithoutClone(domain, unitId);
        return create(ac, domain, definition.getRow(), definition.getElementRows(), page);
    }

    /**
     * The kept definition of the unit; ConfigurationException when there is none.
     */
    public static UnitComponent getUnitWithoutClone(String domain, String unitId) {
        // For example, domain "d" and unit "u1" give the key "d/u1".
        String key = domain + "/" + unitId;
        UnitComponent unit = (UnitComponent) units.get(key);
        if (unit == null) {
            DB db = DBHelper.getDomainDB(domain);
            MapList list = db.query(UNIT, unitId, 12);
            if (Checker.isEmpty(list)) {
                throw new ConfigurationException("unit not found: " + domain + "/" + unitId);
            }
            // Built with no page, so its unit elements hold kept definitions rather than copies.
            unit = create(null, domain, list.getRow(0), db.query(ELEMENTS, unitId, 12), null);
            units.put(key, unit);
        }
        return unit;
    }

    /**
     * Element components: select and checkboxset show the enumeration, unit the unit, that the
     * resource column names.
     */
    private static UnitComponent create(ActionContext ac, String domain, Row row, MapList elementRows, Page page) {
        UnitComponent unit = new UnitComponent(domain, row, elementRows, page);
        for (int i = 0; i < elementRows.size(); i++) {
            Row er = elementRows.getRow(i);
            // A missing component id becomes "", which falls through to a plain ElementComponent.
            String component = er.get(TElement.COMPONENT_ID, "");
            String resource = er.get(TElement.RESOURCE_ID);
            ElementComponent ec = "select".equals(component) ? new SelectElement()
                    : "checkboxset".equals(component) ? new CheckBoxSetFieldElement()
                    : "unit".equals(component) ? new UnitElement() : new ElementComponent();
            // init must run first: it sets the object to the resource string, which setObject then
            // replaces for these components.
            ec.init(er);
            if (ec instanceof SelectElement || ec instanceof CheckBoxSetFieldElement) {
                ec.setObject(EnumerationFactory.getEnumeration(ac, domain, resource));
            } else if (ec instanceof UnitElement) {
                // With a page, the nested unit is its own copy bound to the same page; without
                // one, the kept definition.
                ec.setObject(page == null ? getUnitWithoutClone(domain, resource) : getUnit(ac, domain, resource, page));
            }
            unit.addElement(ec);
        }
        return unit;
    }

    private UnitFactory() {
    }
}
