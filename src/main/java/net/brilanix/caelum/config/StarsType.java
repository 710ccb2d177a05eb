/*
 * Lists the star choices: vanilla, custom, or none at all.
 */
package net.brilanix.caelum.config;

public enum StarsType {
    VANILLA,
    CUSTOM,
    NONE
}
