package net.brilanix.caelum.utils;

public class Utils {

    /**
     * Shortest distance in degrees between two angles, from 0 to 180.
     */
    public static double angularDistance(double a, double b) {
        double distance = Math.abs(a - b) % 360d;
        return distance > 180d ? 360d - distance : distance;
    }

    /**
     * Area of the segment that a chord at distance d from the centre cuts from a circle of the radius.
     */
    public static double lensArea(double radius, double d) {
        return radius * radius * Math.acos(d / radius) - d * Math.sqrt(radius * radius - d * d);
    }
}
