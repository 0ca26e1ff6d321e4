/*
 * Outcomes of UrlClassifier.classify. AppWebViewClient branches on ordinal, so order matters.
 */
package app.auth;

public enum NavigationDecision {
    INSIDE,
    EXTERNAL,
    BLOCK;

    NavigationDecision() {
    }
}
