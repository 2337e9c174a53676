package com.ixrevo.user.org;

import com.ixrevo.Row;

/**
 * An org of the AORG table.
 */
public class Org {

    private final Row row;

    public Org(Row row) {
        this.row = row;
    }

    public String getName() {
        return row.get("orgname");
    }

    /**
     * A column of the org's row, such as parentid or orglevel.
     */
    public String get(String attribute) {
        return row.get(attribute);
    }
}
