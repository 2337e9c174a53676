/*
 * Gives a domain's DB by looking up the domain's datasource in DomainsSettings and asking
 * DBFactory for it.
 */
package com.ixrevo.jdbc.util;

import com.ixrevo.framework.config.DomainsSettings;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.DBFactory;

public class DBHelper {

    public static DB getDomainDB(String domain) {
        return DBFactory.getDB(DomainsSettings.getDatasource(domain));
    }

    private DBHelper() {
    }
}
