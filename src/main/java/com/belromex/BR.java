package com.belromex;

/**
 * Ids of the @Bindable properties and the binding variables, as data binding numbers them (0 is
 * "every property"). DataBinderMapperImpl's BR table and the generated bindings use the same
 * numbers.
 */
public class BR {
  public static final int _all = 0;

  public static final int allForecast = 1;

  public static final int canApply = 2;

  public static final int canApplyCashAmount = 3;

  public static final int cashAccount = 4;

  public static final int centerData = 5;

  public static final int clear = 6;

  public static final int clearAndOutTime = 7;

  public static final int contents = 8;

  public static final int haveApplyCashAmount = 9;

  public static final int intentAction = 10;

  public static final int todayForecast = 11;

  public static final int withdrawDepositEnd = 12;

  public static final int withdrawDepositStart = 13;
}
