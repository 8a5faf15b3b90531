package com.telvivo.yzw.utils.network.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type, kept by GlideRequests.setRequestOptions
 * (written by hand in the shape Glide's annotation processor generates).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
