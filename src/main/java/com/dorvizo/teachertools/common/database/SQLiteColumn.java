package com.dorvizo.teachertools.common.database;

/**
 * One column of an SQLiteTable: its name, its SQL type and optional extra clauses (e.g. "NOT NULL").
 */
public final class SQLiteColumn {

	private String name;

	private String type;

	/**
	 * null adds nothing to the column declaration.
	 */
	private String options;

	public SQLiteColumn(String name, String type) {
		this(name, type, null);
	}

	public SQLiteColumn(String name, String type, String options) {
		this.name = name;
		this.type = type;
		this.options = options;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getOptions() {
		return options;
	}
}
