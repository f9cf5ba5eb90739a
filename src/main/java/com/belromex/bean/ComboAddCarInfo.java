/*
 * Groups the combos a user adds to the cart under one seller, together with a quantity kept as a
 * string.
 */
package com.belromex.bean;

import java.util.ArrayList;

public class ComboAddCarInfo {
    public String sellerAccountId="";
    public String number="";
    public ArrayList<CartComboInfo> cartCombos=new ArrayList<CartComboInfo>();
}
