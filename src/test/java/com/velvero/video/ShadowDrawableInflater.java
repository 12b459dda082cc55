package com.velvero.video;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric shadow: drawables named by class (the framework's progress spinner) are loaded through
 * the sandbox. A Resources made with the old public constructor, as the support library's
 * TintResources is, holds the JVM's system class loader, whose framework classes are not the
 * sandbox's, so every ProgressBar in an AppCompat screen failed to inflate.
 */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class ShadowDrawableInflater {

    @RealObject
    private DrawableInflater real;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader classLoader) {
        Shadow.invokeConstructor(DrawableInflater.class, real, ClassParameter.from(Resources.class, res),
                ClassParameter.from(ClassLoader.class, DrawableInflater.class.getClassLoader()));
    }
}
