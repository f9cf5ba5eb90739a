/*
 * Route path strings; both page routes build on APP, for example "/app/HomeActivity".
 */
package org.kymjs.kjframe.router;

public interface RouterHub {
    String APP = "/app";
    String YLF = "/inlife";
    String APP_HOMEACTIVITY = APP + "/HomeActivity";
    String YLF_INLIFECOMPONENT = APP + "/inlife/InLifeComponentMainActivity";
}
