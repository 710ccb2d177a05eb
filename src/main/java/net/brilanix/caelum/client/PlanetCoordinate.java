/*
 * Equatorial position of a body, with angles in radians plus a distance, that can give its angular
 * separation from another position.
 */
package net.brilanix.caelum.client;

import static java.lang.Math.*;

public record PlanetCoordinate(double rightAscension, double declination, double distance) {
    public static final PlanetCoordinate ZERO = new PlanetCoordinate(0, 0, 0);

    /**
     * Spherical law of cosines; acos keeps the result in [0, π].
     */
    public double greatCircleDistance(PlanetCoordinate other) {
        return acos(sin(declination()) * sin(other.declination()) + cos(declination()) * cos(other.declination()) * cos(abs(rightAscension() - other.rightAscension())));
    }
}
