/*
 * Contract for turning JSON text, optionally narrowed to one named member, into JsonResult
 * objects.
 */
package org.kymjs.kjframe.data;

import java.util.List;

public interface IResolver {
    <T> JsonResult<List<T>> parserArray(String json, String note, Class<T> clazz);

    <T> JsonResult<T> parserObject(String json, String note, Class<T> clazz);
}
