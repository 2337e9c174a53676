/*
 * Constants giving the name of the UNIT metadata table and the short keys of a unit row. The keys
 * cover identity and nesting, access control, data binding, layout and borders, list paging and
 * headers, page templates and scripts, report output, and lock and audit fields. Every value in
 * this class is distinct, but many repeat keys that TElement or TColumn use for different fields,
 * so a key only has meaning together with its table.
 */
package com.ixrevo.framework.table;

public final class TUnit {
	public static final String TABLENAME = "UNIT";
	public static final String UNIT_ID = "uid";
	/**
	 * GROUP_ID is "gid", while GROUPS_CONFIG below is "g", the key TElement uses for its own
	 * GROUP_ID.
	 */
	public static final String GROUP_ID = "gid";
	public static final String COMPONENT_ID = "c";
	public static final String ACCESSIBLE = "pp";
	public static final String ACCESS_CONTROL = "au";
	public static final String DATA_PRIVILEGE_ID = "dpid";
	public static final String AUTHORIZATION_REMARK = "ar";
	/**
	 * Differs from UNIT_ID only in its first letter.
	 */
	public static final String PARENT_UNIT_ID = "pid";
	public static final String MODE_SCAN = "ms";
	public static final String MODE_ADD = "ma";
	public static final String MODE_EDIT = "me";
	public static final String APPEND_INSERT_SCRIPT = "ais";
	public static final String REMEMBER = "r";
	public static final String RECOVERY = "i3";
	public static final String UNIT_TEMPLATE = "ut";
	public static final String SWITCH_MODE = "i1";
	public static final String REMOVE_WITHOUT_DATA = "i14";
	public static final String UNIT_INTERCEPTORS = "ui";
	/**
	 * Shares "t" with TColumn.TABLE_NAME but clashes with TElement.TITLE; this class stores its
	 * title under "ti".
	 */
	public static final String TABLE_NAME = "t";
	public static final String VERSION_COLUMN_ALIAS = "v22";
	public static final String LIST_UNIT_ID = "x";
	public static final String DATA_MODE = "dm";
	/**
	 * "d" here means a data source, whereas TElement and TColumn use "d" for DEFAULT_VALUE.
	 */
	public static final String DATASOURCE = "d";
	public static final String DATA_EXPRESSION = "de";
	public static final String LAYOUT_MODE = "la";
	public static final String GROUPS_CONFIG = "g";
	public static final String COLUMN = "co";
	public static final String TABLE_ATTRIBUTE = "ta";
	public static final String TITLE = "ti";
	public static final String SHOW_TITLE = "st";
	/**
	 * Width and height each pair with a mode key; GRID_WIDTH and WRAPPER_HEIGHT use i-numbered
	 * keys instead.
	 */
	public static final String WIDTH = "w";
	public static final String WIDTH_MODE = "wm";
	public static final String HEIGHT = "h";
	public static final String HEIGHT_MODE = "hm";
	public static final String TITLE_CSS = "v8";
	public static final String GRID_WIDTH = "i17";
	public static final String WRAPPER_HEIGHT = "i16";
	public static final String SHOW_UNIT_BORDER = "tb";
	public static final String SHOW_WRAPPER_BORDER = "ub";
	public static final String SHOW_GRID_BORDER = "cb";
	public static final String FIXED_LAYOUT = "i19";
	public static final String SPLIT = "v24";
	public static final String COLS_CONFIG = "cc";
	public static final String ROWS_CONFIG = "rc";
	public static final String ROWS_CONFIG_ENABLED = "v7";
	/**
	 * Same key as TElement.LIST_SORT_MODE, but here it holds the list size.
	 */
	public static final String LIST_SIZE = "ls";
	public static final String LIST_NAVIGATOR = "ln";
	public static final String CUSTOM_LIST_SIZE = "v27";
	/**
	 * LIST_FILL ("gb") and LIST_MARK_MOVE ("gco") break the "l" prefix that most list keys share.
	 */
	public static final String LIST_FILL = "gb";
	public static final String LIST_INDEX = "li";
	public static final String LIST_INDEX_CONTINUOUS = "i18";
	public static final String LIST_INDEX_WIDTH = "v23";
	public static final String LIST_SELECT_MODE = "lsm";
	public static final String LIST_HEAD_MODE = "lsh";
	public static final String LIST_HEAD_ALIGN = "i12";
	public static final String LIST_HEAD_CUSTOM = "v25";
	public static final String LIST_QUERY_UNIT_ID = "lqu";
	public static final String LIST_MARK_CLICK = "lmr";
	public static final String LIST_MARK_MOVE = "gco";
	public static final String LIST_ROW_COMBINE = "v6";
	public static final String LIST_SUM_CONFIG = "lsc";
	public static final String CACHE_MODE = "cm";
	/**
	 * Page keys mostly start with "p"; CMS_TEMPLATE ("v10") and PAGE_TIMEOUT ("i13") are the
	 * exceptions.
	 */
	public static final String PAGE_SUPPORT_LOG = "pl";
	public static final String PAGE_HEADING = "ph";
	public static final String PAGE_SUBHEADING = "psh";
	public static final String PAGE_INTERCEPTORS = "pi";
	public static final String PAGE_TEMPLATE = "pt";
	public static final String CMS_TEMPLATE = "v10";
	public static final String PAGE_BROWSER_TITLE = "pbt";
	public static final String PAGE_HEAD = "phe";
	public static final String PAGE_CSS_PATHS = "pcp";
	/**
	 * The top and bottom script path keys differ only in their second letter: "phjp" and "ptjp".
	 */
	public static final String PAGE_TOP_JS_PATHS = "phjp";
	public static final String PAGE_BOTTOM_JS_PATHS = "ptjp";
	public static final String PAGE_BODY_ATTRIBUTE = "pb";
	public static final String PAGE_CONTENT = "pc";
	public static final String PAGE_TIMEOUT = "i13";
	public static final String REPORT_SOURCE = "rs";
	public static final String REPORT_WRITER = "rw";
	public static final String REPORT_PRINTERS = "v4";
	public static final String REPORT_EXPORTERS = "v5";
	public static final String ORDER = "o";
	/**
	 * LOCK is a bare "l", while the locker and audit fields use "ler", "lc", "lct", "lm", "lmt"
	 * and "lr", and PUBLISHED is "y".
	 */
	public static final String LOCK = "l";
	public static final String PUBLISHED = "y";
	public static final String LOCKER = "ler";
	public static final String CREATOR = "lc";
	public static final String CREATE_TIME = "lct";
	public static final String MENDER = "lm";
	public static final String MODIFY_TIME = "lmt";
	public static final String MEMO = "lr";
	/**
	 * Like the other i-numbered keys, this value cannot be worked out from its name and has to be
	 * looked up here.
	 */
	public static final String REMOVE_ORDER_BY = "i11";
}
