package io.fabric.sdk.android;

/**
 * Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK (not served here): a component that
 * Fabric.with starts.
 */
public abstract class Kit {
}
