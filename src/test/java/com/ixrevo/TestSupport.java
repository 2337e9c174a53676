package com.ixrevo;

import com.ixrevo.context.ActionContext;
import com.ixrevo.context.ContextUtil;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.DBFactory;
import com.ixrevo.jdbc.Table;
import com.ixrevo.jdbc.TableRow;
import com.ixrevo.util.DigestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Rows and contexts for the tests, on the shipped home and a new database.
 */
public class TestSupport {

    public static final DB db;

    static {
        Path.setHomePath();
        db = DBFactory.getDB();
    }

    /**
     * Inserts rows into a table: the columns separated by commas, each row's values by "|", an
     * empty value being null.
     */
    public static void insert(String tableName, String columns, String... rows) {
        Table table = new Table("adm", tableName);
        String[] keys = columns.split(",");
        for (String r : rows) {
            String[] values = r.split("\\|", -1);
            TableRow row = table.addInsertRow();
            for (int i = 0; i < keys.length; i++) {
                row.setValue(keys[i].trim(), values[i].isEmpty() ? null : values[i]);
            }
        }
        db.save(table);
    }

    /**
     * A user with the password "pw".
     */
    public static void user(String userId, String name, String orgId) {
        insert("AUSER", "userid,username,orgid,password", userId + "|" + name + "|" + orgId + "|" + DigestUtil.MD5("pw"));
    }

    /**
     * A context of these request parameters, given as name, value, name, value ...
     */
    public static ActionContext context(String... parameters) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < parameters.length; i += 2) {
            map.put(parameters[i], parameters[i + 1]);
        }
        return ContextUtil.createContext(map);
    }

    /**
     * A context whose visitor is logged in as the user.
     */
    public static ActionContext login(String userId, String... parameters) throws Exception {
        ActionContext ac = context(parameters);
        if (!UserSupport.login(ac, userId, "pw")) {
            throw new IllegalStateException("cannot log in " + userId);
        }
        return ac;
    }

    /**
     * The first column of the query's rows, joined by commas.
     */
    public static String values(String sql, String... parameters) {
        MapList list = db.query(sql, parameters, new int[parameters.length]);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            result.append(i == 0 ? "" : ",").append(list.getRow(i).get(0));
        }
        return result.toString();
    }
}
