/*
 * Exposes one permission-name string constant under a nested permission class.
 */
package com.chinaums.jnsmartcity;

public final class Manifest {
  public static final class permission {
    public static final String dalianbuy = "getui.permission.GetuiService.com.chinaums.dalianbuy";
  }
}
