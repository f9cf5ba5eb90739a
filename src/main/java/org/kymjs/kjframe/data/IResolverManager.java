/*
 * Parsing contract with no note argument, so the whole JSON text is read.
 */
package org.kymjs.kjframe.data;

import java.util.List;

public interface IResolverManager {
    <T> JsonResult<List<T>> parserArray(String json, Class<T> clazz);

    <T> JsonResult<T> parserObject(String json, Class<T> clazz);
}
