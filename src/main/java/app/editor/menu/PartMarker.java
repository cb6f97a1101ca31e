package app.editor.menu;

/**
 * An empty marker interface
 */
public interface PartMarker {
}
