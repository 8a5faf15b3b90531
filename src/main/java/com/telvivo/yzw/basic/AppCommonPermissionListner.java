/*
 * Contract for the permission activity: which permissions to request, and what to run once all are
 * granted.
 */
package com.telvivo.yzw.basic;

interface AppCommonPermissionListner {

    String[] getNeedPermissions();

    void onGrantPermissions();

}
