/*
 * Stand-in for JSR 226 (Scalable 2D Vector Graphics), which no registry serves: the game passes no
 * handler, so no member is needed.
 */
package javax.microedition.m2g;

/**
 * Empty; JSR 226 declares requestResource.
 */
public interface ExternalResourceHandler {}
