/*
 * Stand-in for JSR 184 (Mobile 3D Graphics): a node with no geometry.
 */
package javax.microedition.m3g;

public class Mesh extends Node {}
