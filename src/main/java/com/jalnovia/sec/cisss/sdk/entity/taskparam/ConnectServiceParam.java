/*
 * Adds no fields; connecting uses only the common task parameters.
 */
package com.jalnovia.sec.cisss.sdk.entity.taskparam;

public class ConnectServiceParam extends BaseParam {
}
