package com.mobvista.sdk.demo.view;

/**
 * Exposes one scale factor; how it is derived is up to implementers.
 */
public abstract interface IImageScale {
    public abstract float getScale();
}
