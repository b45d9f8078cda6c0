/*
 * Holds a pair of screen points with their matching latitude and longitude and caches the squared
 * pixel distance between them. set is the only writer, and the full constructor and copyFrom both
 * go through it, so distSq always matches the current points.
 */
package app.geo;

public class GeoState {
    private int distSq;
    private int startX;
    private int startY;
    private double startLat;
    private double startLng;
    private int endX;
    private int endY;
    private double endLat;
    private double endLng;

    /**
     * Leaves every field at 0, including distSq.
     */
    public GeoState() {
    }

    /**
     * Example: (0,0) to (300,400) gives 90000 + 160000 = 250000. The sum is int arithmetic, so a
     * delta beyond 46340 on an axis overflows.
     */
    private static int squaredDistance(int location1X, int location1Y, int location2X, int location2Y) {
        int deltaX = location1X - location2X;
        int deltaY = location1Y - location2Y;
        return (deltaX * deltaX) + (deltaY * deltaY);
    }

    public double getEndLat() {
        return this.endLat;
    }

    public double getEndLng() {
        return this.endLng;
    }

    public int getEndX() {
        return this.endX;
    }

    public int getEndY() {
        return this.endY;
    }

    public double getStartLat() {
        return this.startLat;
    }

    public double getStartLng() {
        return this.startLng;
    }

    public void set(int startX, int startY, double startLat, double startLng, int endX, int endY, double endLat, double endLng) {
        this.startX = startX;
        this.startY = startY;
        this.startLat = startLat;
        this.startLng = startLng;
        this.endX = endX;
        this.endY = endY;
        this.endLat = endLat;
        this.endLng = endLng;
        this.distSq = squaredDistance(startX, startY, endX, endY);
    }

    public GeoState(int startX, int startY, double startLat, double startLng, int endX, int endY, double endLat, double endLng) {
        this.set(startX, startY, startLat, startLng, endX, endY, endLat, endLng);
    }

    public void copyFrom(GeoState geoState) {
        // A null source leaves the current values unchanged.
        if (geoState != null) {
            this.set(geoState.startX, geoState.startY, geoState.startLat, geoState.startLng, geoState.endX, geoState.endY, geoState.endLat, geoState.endLng);
        }
    }

    public int getDistSq() {
        return this.distSq;
    }

    public int getStartX() {
        return this.startX;
    }

    public int getStartY() {
        return this.startY;
    }
}
