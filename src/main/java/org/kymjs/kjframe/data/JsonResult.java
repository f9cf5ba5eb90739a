/*
 * Plain carrier for a parsed response, with status fields and a payload of type T that Gson fills
 * by field name.
 */
package org.kymjs.kjframe.data;

import java.io.Serializable;

public class JsonResult<T> implements Serializable {
    public String success;
    public boolean succeed;

    public String code;
    public String message;
    public boolean failed;
    public T data;
    private static JsonResult info;
}
