/*
 * Carries one event's data between handlers: a map Point, an origin and a current position as
 * android.graphics.Point, and two flags that handlers set to report what they did.
 */
package com.ixberex.quatenus.components.mapareaeditor.dataobjects;

public class EventArgs {

    private Point point;
    /**
     * Fully qualified because this package's own Point class has the same simple name.
     */
    private android.graphics.Point originScreenPoint;
    private android.graphics.Point currentScreenPoint;
    /**
     * Both flags start false and change only through their setters. PointRemovePositiveListener
     * sets stopEventChain after it asks for a point to be removed.
     */
    private boolean eventConsumed = false;
    private boolean stopEventChain = false;

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public android.graphics.Point getCurrentScreenPoint() {
        return currentScreenPoint;
    }

    public void setCurrentScreenPoint(android.graphics.Point currentScreenPoint) {
        this.currentScreenPoint = currentScreenPoint;
    }

    public android.graphics.Point getOriginScreenPoint() {
        return originScreenPoint;
    }

    public void setOriginScreenPoint(android.graphics.Point originScreenPoint) {
        this.originScreenPoint = originScreenPoint;
    }

    public boolean isEventConsumed() {
        return eventConsumed;
    }

    public void setEventConsumed(boolean eventConsumed) {
        this.eventConsumed = eventConsumed;
    }

    public boolean isStopEventChain() {
        return stopEventChain;
    }

    public void setStopEventChain(boolean stopEventChain) {
        this.stopEventChain = stopEventChain;
    }
}
