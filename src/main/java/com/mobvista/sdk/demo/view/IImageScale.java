/*
 * Exposes a current scale factor as a float through getScale.
 */
package com.mobvista.sdk.demo.view;

public interface IImageScale {
    public float getScale();
}
