package app.shape.editor.operation;

import app.gl.op.Texture;

/**
 * Marker for pattern operations of the shape editor
 */
public interface PatternOperation extends Texture {
}
