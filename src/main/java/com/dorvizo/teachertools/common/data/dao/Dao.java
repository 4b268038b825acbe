/*
 * Defines how one entity maps from a cursor row into insertable column values.
 */
package com.dorvizo.teachertools.common.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvizo.teachertools.common.Constant;

public interface Dao<T> extends Constant {

	T loadFromCursor(Cursor c);

	ContentValues getContentValues(T t);
}
