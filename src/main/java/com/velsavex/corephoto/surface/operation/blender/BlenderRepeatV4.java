/*
 * Declares an empty class with no members and no supertype.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRepeatV4 {
}
