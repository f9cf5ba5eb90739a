/*
 * Holds one refund reason's id, text and memo; id is boxed, so it can be null.
 */
package com.belromex.data;

import org.kymjs.kjframe.data.Entity;

public class RefundReason extends Entity {
    public Long id;
    public String reason;
    public String memo;
}
