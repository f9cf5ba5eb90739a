package org.kymjs.kjframe.db.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT of the rows of a class; several where(..) calls are joined with AND.
 */
public class FindSql<T> extends Sql<T> {
    private final StringBuilder selection = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;

    FindSql(Class<T> clazz) {
        super(clazz);
    }

    /**
     * @param op a comparison such as "=", "&lt;" or "like"
     */
    public FindSql<T> where(String column, String op, String value) {
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append(column).append(' ').append(op).append(" ?");
        args.add(value);
        return this;
    }

    public FindSql<T> orderBy(String column, boolean desc) {
        orderBy = column + (desc ? " DESC" : " ASC");
        return this;
    }

    @Override
    public String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    @Override
    public String[] getSelectionArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    @Override
    public String getOrderBy() {
        return orderBy;
    }
}
