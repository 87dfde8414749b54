/*
 * Lists the gesture states: idle, dragging, zooming, flinging and animated zoom.
 */
package com.sz9091.android.ggphysics.touchimageview;

public enum State {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
