// LOCAL SCAFFOLD, never commit
package com.belromex.tools;
public class DataCollectUtils { public static String action_type = "1"; public static void dataCollect(String s) {} }
