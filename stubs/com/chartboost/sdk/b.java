package com.chartboost.sdk;

/**
 * Stand-in for the Chartboost SDK's listener (no ad network here). Each callback does nothing
 * unless overridden.
 */
public abstract class b {
    /** "More apps" failed to load. */
    public void c() {
    }

    /** "More apps" was closed. */
    public void d() {
    }

    /** An interstitial was closed. */
    public void e() {
    }

    /** An interstitial failed to load. */
    public void f() {
    }

    /** "More apps" was dismissed. */
    public void g() {
    }

    /** An interstitial was dismissed. */
    public void h() {
    }
}
