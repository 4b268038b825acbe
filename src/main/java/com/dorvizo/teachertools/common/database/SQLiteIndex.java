/*
 * Empty marker type for index entries held by SQLiteTable.
 */
package com.dorvizo.teachertools.common.database;

public interface SQLiteIndex {
		
}
