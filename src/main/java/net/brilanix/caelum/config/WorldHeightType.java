/*
 * Names two height modes, CONSTANT and BORDER, with no behavior attached here.
 */
package net.brilanix.caelum.config;

public enum WorldHeightType {
    CONSTANT,
    BORDER

}
