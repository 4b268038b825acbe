/*
 * Describes one SQLite table as a name, an array of column descriptors and an optional index
 * array, and renders the CREATE TABLE statement that DatabaseHelper runs. The arrays are stored
 * and returned as passed, without copying. Example: table t with column a INTEGER (options PRIMARY
 * KEY) and column b TEXT (no options) yields CREATE TABLE `t` (`a` INTEGER PRIMARY KEY, `b` TEXT).
 */
package com.dorvizo.teachertools.common.database;

import com.dorvizo.teachertools.common.utils.CollectionUtils;
import com.dorvizo.teachertools.common.utils.StringUtils;
import com.dorvizo.teachertools.common.utils.UnaryFunction;

import java.util.Arrays;

public final class SQLiteTable
{
    private String name;
    private SQLiteColumn[] columns;
    private SQLiteIndex[] indices;

    public SQLiteTable(String name, SQLiteColumn[] columns)
    {
        // Tables built through this constructor have null indices.
        this(name, columns, null);
    }

    public SQLiteTable(String name, SQLiteColumn[] columns, SQLiteIndex[] indices)
    {
        this.name = name;
        this.columns = columns;
        this.indices = indices;
    }

    public String getName()
    {
        return name;
    }

    public SQLiteColumn[] getColumns()
    {
        return columns;
    }

    public SQLiteIndex[] getIndices()
    {
        return indices;
    }

    /**
     * Indices play no part in the output. Backticks quote every name, so a name that is an SQL
     * keyword still works. Each column declaration and the finished statement are printed to
     * standard output.
     */
    public String getSQLToCreateTable()
    {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE `").append(this.name).append("` (");
        sql.append(StringUtils.join(
                CollectionUtils.map(Arrays.asList(columns).iterator(),
                        new UnaryFunction<SQLiteColumn, String>()
                        {
                            @Override
                            public String apply(SQLiteColumn column)
                            {
                            	String declaration;
                                declaration = "`" + column.getName() + "` " + column.getType();

                                // Null options add nothing, so no trailing space follows the type.
                                if (column.getOptions() != null)
                                {
                                    declaration = declaration + " " + column.getOptions();
                                }
                                System.out.println("declaration>>>>>"+declaration);
                                return declaration;
                            }
                        }).iterator(), ", "));
        sql.append(")");
        System.out.println("sql.toString()>>>>>"+sql.toString());
        return sql.toString();
    }
}
