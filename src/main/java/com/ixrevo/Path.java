/*
 * Resolves the directories the program uses: a home directory read from init.xml and a root path
 * set by the caller. Each is stored in a static field with no trailing separator, so the getters
 * can append fixed subfolders. setHomePath must run before the home-based getters; until then home
 * is null and Java string concatenation makes their paths start with "null".
 */
package com.ixrevo;

import com.ixrevo.context.LocalContext;
import com.ixrevo.util.Checker;
import com.ixrevo.util.FileUtil;
import com.ixrevo.util.StringUtil;
import com.ixrevo.util.XMLUtil;

import org.dom4j.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 路径查询类
 */

public class Path
{
    private static final Logger   log                 = LoggerFactory
                                                              .getLogger(Path.class);

    /**
     * Set only through setRootPath, and null until then.
     */
    private static String         root                = null;

    private static String         home                = null;

    private static final String   THEME_PATH          = "/theme/";

    private static final String   SKINS_PATH          = "/common/skins/";

    private static final String   DOMAIN              = "/domain/";

    private static final String   DATABASE            = "database/";

    private static final String   DATASOURCE          = "/datasource/";

    private static final String   VERSION             = "/version/";

    public static void setHomePath()
    {
        Document doc = XMLUtil.parseByFileName("init.xml");
        home = doc.getRootElement().getTextTrim();
        // A single trailing backslash or slash is cut so that constants like "/domain/" add
        // exactly one separator; for example, "/opt/app/" becomes "/opt/app".
        if (!Checker.isEmpty(home)
                && (home.endsWith("\\") || home.endsWith("/")))
            home = home.substring(0, home.length() - 1);
        log.info("set home : " + home);

    }

    public static String getRootPath()
    {
        return root;
    }

    public static void setRootPath(String rootPath)
    {
        root = FileUtil.formatPath(rootPath);
        if (!Checker.isEmpty(root) && root.endsWith("/"))
            root = root.substring(0, root.length() - 1);

        // Collapses current-directory segments that remain after formatting; for example,
        // "/srv/app/./web/" loses its trailing slash above and then becomes "/srv/app/web".
        root = StringUtil.replace(root, "/./", "/");

        log.info("set root : " + root);

    }

    private Path()
    {
    }

    public static String getHomePath()
    {
        return home;
    }

    public static String getDatasourcePath()
    {
        return getHomePath() + DATASOURCE;
    }

    public static String getDomainRootPath()
    {
        return getHomePath() + DOMAIN;
    }

    public static String getDomainPath(String domain)
    {
        return getDomainRootPath() + domain + "/";
    }

    public static String getDomainDatabasePath(String domain)
    {
        // DATABASE has no leading slash because getDomainPath already ends with one: domain "d1"
        // with home "/opt/app" gives "/opt/app/domain/d1/database/".
        return getDomainPath(domain) + DATABASE;
    }

    public static String getSkin(String domain)
    {
        Visitor visitor = LocalContext.getLocalContext().getActionContext()
                .getVisitor();

        // Builds a web path from the current visitor's skin for the domain; unlike the home-based
        // getters, it is not prefixed with home or root.
        return SKINS_PATH + visitor.getSkin(domain) + "/style.css";
    }

    public static String getThemePath()
    {
        return THEME_PATH;
    }

    public static String getVersionPath()
    {
        return getHomePath() + VERSION;
    }
}
