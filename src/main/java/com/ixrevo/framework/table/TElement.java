/*
 * Constants giving the name of the ELEMENT metadata table and the short keys of an element row.
 * The keys cover identity, display modes, access control, validation, wrapper layout, action
 * settings and action results. Every value in this class is distinct, but several repeat keys that
 * TUnit or TColumn use for other fields, so a key only has meaning together with its table.
 */
package com.ixrevo.framework.table;

public final class TElement {
	public static final String TABLENAME = "ELEMENT";
	public static final String ELEMENT_ID = "eid";
	/**
	 * Same key as TUnit.UNIT_ID.
	 */
	public static final String UNIT_ID = "uid";
	/**
	 * "c" is a component id here but a column name in TColumn.
	 */
	public static final String COMPONENT_ID = "c";
	public static final String ELEMENT_NAME = "n";
	public static final String BLOCK = "b";
	public static final String STATUS = "s";
	public static final String ORDER = "o";
	public static final String RESOURCE_ID = "r";
	/**
	 * These three mode keys have the same values as the matching keys in TUnit.
	 */
	public static final String MODE_SCAN = "ms";
	public static final String MODE_EDIT = "me";
	public static final String MODE_ADD = "ma";
	public static final String IS_ACTION = "a";
	public static final String ADD_LABEL = "al";
	public static final String GROUP_ID = "g";
	public static final String LIST_SORT_MODE = "ls";
	public static final String QUERY_MODE = "qm";
	/**
	 * Uses the same "au" key as TUnit.ACCESS_CONTROL; REJECT_RESULT extends it to "aum".
	 */
	public static final String ACCESS_CONTROL = "au";
	public static final String REJECT_RESULT = "aum";
	public static final String VALIDATOR = "vv";
	public static final String VALIDATION_EXPRESSION = "ve";
	public static final String REQUIRED = "vr";
	public static final String MARK_REQUIRED = "vm";
	/**
	 * The v-numbered validation keys sit beside the lettered ones, so keys cannot be grouped by
	 * their length.
	 */
	public static final String MIN_LENGTH = "v1";
	public static final String MAX_LENGTH = "v2";
	public static final String SCALE = "v3";
	public static final String LINK = "l";
	public static final String TITLE = "t";
	public static final String DEFAULT_VALUE = "d";
	public static final String CUSTOM = "cu";
	public static final String CSS = "css";
	public static final String WIDTH = "w";
	public static final String HEIGHT = "h";
	/**
	 * All four padding keys begin with "wp", which is itself the WRAP_PREFIX key, so keys must be
	 * matched exactly and not by prefix.
	 */
	public static final String WRAP_PADDING_TOP = "wpt";
	public static final String WRAP_PADDING_LEFT = "wpl";
	public static final String WRAP_PADDING_BOTTOM = "wpb";
	public static final String WRAP_PADDING_RIGHT = "wpr";
	public static final String WRAP_PREFIX = "wp";
	public static final String WRAP_SUFFIX = "ws";
	public static final String WRAP_WIDTH = "ww";
	public static final String WRAP_WIDTH_MODE = "wwm";
	public static final String WRAP_HEIGHT = "wh";
	public static final String WRAP_HEIGHT_MODE = "whm";
	public static final String WRAP_CSS = "wc";
	public static final String WRAP_CUSTOM = "wcu";
	public static final String WRAP_ROWSPAN = "wrs";
	public static final String WRAP_COLSPAN = "wcs";
	public static final String WRAP_ALIGN = "wa";
	public static final String WRAP_VERTICAL_ALIGN = "wv";
	/**
	 * Most action keys start with "a", but A_PARAMETER is "c1" and A_SUPPORT_LOG is "i1".
	 */
	public static final String A_ACTION = "aa";
	public static final String A_PROXY = "ap";
	public static final String A_COMMAND = "ac";
	public static final String A_PARAMETER = "c1";
	public static final String A_TOKEN_ENABLED = "ata";
	public static final String A_VALIDATE_UNITS = "av";
	public static final String A_INTERCEPTORS = "ai";
	public static final String A_DATASOURCE = "ad";
	public static final String A_SUPPORT_LOG = "i1";
	/**
	 * Result keys use "ar", "as" and "af" prefixes, except AR_MESSAGE_SHOW_TYPE, which is "i9".
	 */
	public static final String AR_SCRIPT = "ars";
	public static final String AR_REDIRECT = "arr";
	public static final String AR_SUCCESSFUL_FORWARD = "asf";
	public static final String AR_FAILED_FORWARD = "aff";
	public static final String AR_SUCCESSFUL_MESSAGE = "asm";
	public static final String AR_FAILED_MESSAGE = "afm";
	public static final String AR_MESSAGE_SHOW_TYPE = "i9";
	/**
	 * "i6" here is not the same as TColumn.FORMATTER, which is "f".
	 */
	public static final String FORMATTER = "i6";
	public static final String FORMAT_EXPRESSION = "c9";
	public static final String ENCRYPTED = "i8";
}
