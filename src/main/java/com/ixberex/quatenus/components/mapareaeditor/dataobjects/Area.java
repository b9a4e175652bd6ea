/*
 * Models an editable polygon: a description, a color, a closed flag and an ordered list of Point
 * objects created lazily on first access. Every point operation goes through getPoints, so callers
 * never see a null list. Lookup and removal depend on Point.equals, which compares coordinates
 * exactly.
 */
package com.ixberex.quatenus.components.mapareaeditor.dataobjects;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Area {

    private String description;
    private String color;
    private List<Point> points;
    /**
     * Changes only through setIsClosed or clearAllPoints; adding points leaves it as it is.
     */
    private boolean isClosed = false;

    public Area() {
    }

    /**
     * The argument must not be null, since its getters are called directly. Points are appended
     * after clearing, so this area ends up holding the source's own Point references, not copies.
     */
    public void copy(Area area) {
        clearAllPoints();
        this.setDescription(area.getDescription());
        this.setColor(area.getColor());
        this.setIsClosed(area.isClosed());
        this.addPoints(area.getPoints());
    }

    /**
     * A null argument leaves description and color null, the flag false and the point list not yet
     * created.
     */
    public Area(Area area) {
        if (area != null) {
            this.setDescription(area.getDescription());
            this.setColor(area.getColor());
            this.setIsClosed(area.isClosed());
            this.addPoints(area.getPoints());
        }
    }

    /**
     * Unlike clearAllPoints, this also sets description and color to empty strings.
     */
    public void clear() {
        this.setDescription("");
        this.setColor("");
        this.setIsClosed(false);
        this.getPoints().clear();
    }

    public void addPoints(List<Point> points) {
        getPoints().addAll(points);
    }

    /**
     * Returns the live list, so adding or removing through it changes this area.
     */
    public List<Point> getPoints() {
        if (points == null) {
            this.points = new ArrayList<Point>();
        }
        return this.points;
    }

    /**
     * Builds a new list in point order on each call; changing it does not affect the area.
     */
    public List<LatLng> getGeoPoints() {
        List<LatLng> geoPoints = new ArrayList<>();

        for (Point point : getPoints()) {
            geoPoints.add(point.convertToGeoPoint());
        }
        return geoPoints;
    }

    public boolean containsPoint(Point point) {
        return getPoints().contains(point);
    }

    public void addPoint(Point point) {
        getPoints().add(point);
    }

    /**
     * Removes only the first equal point and does nothing if none matches.
     */
    public void removePoint(Point point) {
        getPoints().remove(point);
    }

    public void clearAllPoints() {
        getPoints().clear();
        isClosed = false;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setIsClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    /**
     * Three fixed points are added in order, with the given flag and color.
     */
    public static Area getMockupArea(boolean isClosed, String color) {
        Area area1 = new Area();
        area1.description = "3OHA TECT";
        area1.setIsClosed(isClosed);
        Point point = new Point();
        point.setLatitudeMicroDegrees(-9.592612E6);
        point.setLongitudeMicroDegrees(1.47190372E8);
        area1.getPoints().add(point);

        Point point2 = new Point();
        point2.setLatitudeMicroDegrees(-3.5306151E7);
        point2.setLongitudeMicroDegrees(1.49140467E8);
        area1.getPoints().add(point2);

        Point point3 = new Point();
        point3.setLatitudeMicroDegrees(-3.6905968E7);
        point3.setLongitudeMicroDegrees(1.74856699E8);
        area1.getPoints().add(point3);
        area1.setColor(color);
        return area1;
    }

    public static Area getMockupEmptyArea(String color) {
        Area area1 = new Area();
        area1.description = "HE 3OHA";
        area1.setIsClosed(false);
        area1.getPoints();
        area1.setColor(color);
        return area1;
    }
}
