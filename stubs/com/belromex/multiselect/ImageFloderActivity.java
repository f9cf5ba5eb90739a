// LOCAL SCAFFOLD, never commit
package com.belromex.multiselect;
public class ImageFloderActivity extends com.belromex.activity.SwipeBackActivity {}
