package app.carousel;

// One keyline of a carousel's keyline state (material's KeylineState.Keyline).
public final class Keyline {
}
