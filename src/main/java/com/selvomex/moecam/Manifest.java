/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.selvomex.moecam;

public final class Manifest {

  public static final class permission {
    /**
     * JPush 推送权限
     */
    public static final String JPUSH_MESSAGE = "com.selvomex.moecam.permission.JPUSH_MESSAGE";
  }
}
