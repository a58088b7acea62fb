/*
 * The factory turns a distance in km into half-widths in degrees. The getters add these to, or
 * subtract them from, the centre to give the south-west and north-east corners. getFudge depends
 * only on the centre's latitude.
 */
package com.valdalor.location;

/**
 * The box of a given half-width around a point, for the location queries.
 */
public class BoundingBox {

    /**
     * The box that reaches rangeKm north, south, east and west of the point.
     */
    public static BoundingBox getBoundingBox(double latitude, double longitude, double rangeKm) {
        // Arc length divided by radius gives radians: 10 km is 10 / 6371 ≈ 0.00157 rad, about
        // 0.090°.
        double dLatitude = Math.toDegrees(rangeKm / EARTH_RADIUS_KM);
        // Circles of longitude shrink with cos(latitude). At 60°, cos is 0.5, so the same 10 km
        // needs about 0.180°. Near the poles, cos approaches 0 and the half-width grows without
        // bound.
        double dLongitude = Math.toDegrees(rangeKm / (EARTH_RADIUS_KM * Math.cos(Math.toRadians(latitude))));
        return new BoundingBox(latitude, longitude, dLatitude, dLongitude);
    }

    private BoundingBox(double latitude, double longitude, double dLatitude, double dLongitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.dLatitude = dLatitude;
        this.dLongitude = dLongitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Corners are plain sums and differences with no wrapping. A box centred at 179.95° longitude
     * can therefore report a top-right longitude above 180.
     */
    public double getBottomLeftLatitude() {
        return latitude - dLatitude;
    }

    public double getBottomLeftLongitude() {
        return longitude - dLongitude;
    }

    public double getTopRightLatitude() {
        return latitude + dLatitude;
    }

    public double getTopRightLongitude() {
        return longitude + dLongitude;
    }

    /**
     * cos² of the centre's latitude: a degree of longitude is that much shorter, squared, than a
     * degree of latitude.
     */
    public double getFudge() {
        double cos = Math.cos(Math.toRadians(latitude));
        // At 60° this is 0.5 × 0.5 = 0.25; at the equator it is 1.
        return cos * cos;
    }

    /**
     * Mean Earth radius; every distance in this class is in km.
     */
    private static final double EARTH_RADIUS_KM = 6371.0;

    private double latitude;
    private double longitude;
    private double dLatitude;
    private double dLongitude;
}
