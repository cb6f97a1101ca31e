package app.shape.pattern;

import app.gl.op.Texture;
import app.shape.editor.operation.PatternThumbnailOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the numbered shape pattern operations
 */
public class PatternShapeFactory {

    /**
     * Create one pattern operation per thumbnail
     *
     * @param patternName       name prefix of the thumbnails
     * @param maxImage          number of thumbnails in pattern
     * @param textureUnit       texture unit on which the pattern should be bound
     * @param inverted          selects the alternative mask shader code
     * @return the created operations
     */
    public static List<Texture> createPatternShapes(String patternName, int maxImage,
                                                    int textureUnit, boolean inverted) {
        List<Texture> shapes = new ArrayList<>();

        for (int i = 1; i <= maxImage; i++) {
            // Thumbnail numbers run from 1 to maxImage inclusive, so maxImage of 0 or less gives
            // an empty list. Every operation shares the same texture unit.
            shapes.add(new PatternThumbnailOperation(patternName, i, textureUnit, inverted));
        }
        return shapes;
    }

}
