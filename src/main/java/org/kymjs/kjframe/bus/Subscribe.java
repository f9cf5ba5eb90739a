/*
 * Runtime-retained annotation for methods, holding a string array that code can read by
 * reflection.
 */
package org.kymjs.kjframe.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    String[] value();
}
