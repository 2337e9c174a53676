/*
 * Opens one DB per datasource name on first use and keeps it for later calls; the default
 * datasource comes from global.xml. When the opened database has no tables in schema PUBLIC, each
 * domain listed with that datasource gets its schema.sql run, if the file exists.
 */
package com.ixrevo.jdbc;

import com.ixrevo.Path;
import com.ixrevo.framework.config.DomainsSettings;
import com.ixrevo.framework.config.GlobalSettings;
import com.ixrevo.jdbc.impl.DBImplementor;
import com.ixrevo.util.FileUtil;
import com.ixrevo.util.XMLUtil;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands out the DB of a datasource, read from its file in the home's datasource folder. When a
 * datasource is first opened on an empty database, the schema of each domain it serves is run.
 */
public class DBFactory {

    private static final Logger log = LoggerFactory.getLogger(DBFactory.class);

    private static final String TABLES = "select count(*) from INFORMATION_SCHEMA.TABLES where TABLE_SCHEMA='PUBLIC'";

    private static final String RUNSCRIPT = "RUNSCRIPT FROM ? CHARSET 'UTF-8'";

    /**
     * Only read or written inside the synchronized getDB, which guards this plain HashMap.
     */
    private static final Map<String, DB> dbs = new HashMap<String, DB>();

    public static DB getDB() {
        return getDB(GlobalSettings.getDatasource());
    }

    public static synchronized DB getDB(String datasource) {
        DB db = dbs.get(datasource);
        if (db == null) {
            Element root = XMLUtil.parseByPath(Path.getDatasourcePath() + datasource + ".xml").getRootElement();
            db = new DBImplementor(root.elementTextTrim("driver"), root.elementTextTrim("url"),
                    root.elementTextTrim("user"), root.elementTextTrim("password"));
            // A count of 0 means a fresh database; with any table present no script runs.
            if ("0".equals(db.query(TABLES).getRow(0).get(0))) {
                for (String domain : DomainsSettings.getDomains(datasource)) {
                    String script = Path.getDomainDatabasePath(domain) + "schema.sql";
                    if (FileUtil.exists(script)) {
                        log.info("create the tables of domain " + domain);
                        db.execute(RUNSCRIPT, script, 12);
                    }
                }
            }
            // Cached only after the scripts succeed; if one throws, nothing is cached and the next
            // call opens and checks again.
            dbs.put(datasource, db);
        }
        return db;
    }

    private DBFactory() {
    }
}
