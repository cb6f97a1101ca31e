package texture.edit;

import java.io.Serializable;

/**
 * Interface with common function to set properties of the texture such as size, strokeWidth and radius.
 */
public interface EditableTexture extends SizedTexture, Serializable {
    /**
     * CurveTexture reads this as a fraction of width, not an absolute size.
     */
    void setCornerRadius(float percent);

    void setStrokeWidth(float ratio);

    void setPreviewLevel(int level);
}
