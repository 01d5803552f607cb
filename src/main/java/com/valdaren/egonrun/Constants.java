/*
 * Scroll speed the menu screens give the shared cloud scroller.
 */
package com.valdaren.egonrun;

public final class Constants {
    static final float CLOUDS_SCROLLSPEED = 0.5f;
}
