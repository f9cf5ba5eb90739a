/*
 * Starts query builders: find(..) gives a FindSql for one class's table.
 */
package org.kymjs.kjframe.db.sql;

public class SqlFactory {

    public static <T> FindSql<T> find(Class<T> clazz) {
        return new FindSql<>(clazz);
    }
}
