/*
 * Lists whether the camera latitude affects everything or nothing.
 */
package net.brilanix.caelum.config;

public enum LatitudeEffects {
    NONE,
    ALL
}
