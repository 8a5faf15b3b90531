/*
 * Glide loads this class by reflection, then forwards its configuration steps to one
 * ImageGlideMoudle made when the class is built. Request managers come from
 * GeneratedRequestManagerFactory, so Glide.with returns GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivo.yzw.utils.network.image.ImageGlideMoudle;

import java.util.Collections;
import java.util.Set;

/**
 * Found by Glide through reflection: applies the app's ImageGlideMoudle and makes Glide.with
 * return GlideRequests (written by hand in the shape Glide's annotation processor generates).
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ImageGlideMoudle appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ImageGlideMoudle();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // With false, Glide reads no modules declared in the manifest, so the app module is the
        // only configuration it gets.
        return false;
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // No library modules are left out.
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory is made on each call.
        return new GeneratedRequestManagerFactory();
    }
}
