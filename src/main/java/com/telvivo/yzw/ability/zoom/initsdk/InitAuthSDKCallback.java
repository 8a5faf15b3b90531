/*
 * Marks a listener for Zoom SDK initialization results without adding any methods.
 */
package com.telvivo.yzw.ability.zoom.initsdk;

import us.zoom.sdk.ZoomSDKInitializeListener;

public interface InitAuthSDKCallback extends ZoomSDKInitializeListener {
}
