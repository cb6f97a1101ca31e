/*
 * Declares an empty public class with no fields, methods or parent type.
 */
package com.velsavex.corephoto;

public class DrawEditorActivity
{
}
