package app.gl.effect;

// Marks layers whose draw() does nothing.
public interface SkipDrawMarker {
}
