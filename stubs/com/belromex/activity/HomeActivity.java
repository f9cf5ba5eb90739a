// LOCAL SCAFFOLD, never commit
package com.belromex.activity;
public class HomeActivity extends SwipeBackActivity {}
