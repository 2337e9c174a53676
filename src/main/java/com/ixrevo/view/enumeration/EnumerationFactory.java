package com.ixrevo.view.enumeration;

import com.ixrevo.MapList;
import com.ixrevo.context.ActionContext;
import com.ixrevo.jdbc.util.DBHelper;

public class EnumerationFactory {

    private static final String ENUMERATION = "select value, name from AENUMERATION where enumid=? order by o";

    /**
     * The enumeration's rows, value and name, in their order; a new list each call.
     */
    public static MapList getEnumeration(ActionContext ac, String domain, String id) {
        return DBHelper.getDomainDB(domain).query(ENUMERATION, id, 12);
    }

    private EnumerationFactory() {
    }
}
