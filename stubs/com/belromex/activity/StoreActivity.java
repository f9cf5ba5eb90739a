// LOCAL SCAFFOLD, never commit
package com.belromex.activity;
public class StoreActivity extends SwipeBackActivity {}
