package org.kymjs.kjframe.db.sql;

/**
 * A statement on the table of one class; values travel as parameters.
 */
public abstract class Sql<T> {
    final Class<T> clazz;

    Sql(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    /** WHERE clause with ? in place of each value, or null. */
    public abstract String getSelection();

    public abstract String[] getSelectionArgs();

    /** ORDER BY clause, or null. */
    public abstract String getOrderBy();
}
