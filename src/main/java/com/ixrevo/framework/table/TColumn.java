/*
 * Constants giving the name of the column metadata table and the short keys of its fields. The
 * inline comments describe what each field holds.
 */
package com.ixrevo.framework.table;

public final class TColumn {
	/**
	 * TABLENAME is the table itself, while TABLE_NAME is a field inside it; the two names differ
	 * only by an underscore.
	 */
	public static final String TABLENAME = "C";
	public static final String TABLE_NAME = "t"; // 表名称
	public static final String COLUMN_NAME = "c"; // 字段名称
	public static final String LABEL = "cl"; // 字段提示文本
	public static final String TYPE = "dt"; // 字段类型
	public static final String PRIMARY_KEY = "pk"; // 是否为主健
	public static final String NOT_NULL = "nn"; // 是否为非空
	/**
	 * Maximum length is stored under PRECISION with the key "l".
	 */
	public static final String PRECISION = "l"; // 最大长度
	public static final String SCALE = "s"; // 小数位长度
	public static final String GENERATOR = "g"; // 主健生成规则ID
	public static final String GENERATE_RULE = "gr"; // 规则ID
	public static final String ORDER = "o"; // 显示顺序
	public static final String VALID = "v"; // 是否启用
	public static final String FORMATTER = "f"; // 格式化器ID
	public static final String DEFAULT_VALUE = "d"; // 默认值
	public static final String UNIQUE_KEY = "uk"; // 是否为唯一键
	public static final String ENCRYPT = "e"; // 是否为加密字段
}
