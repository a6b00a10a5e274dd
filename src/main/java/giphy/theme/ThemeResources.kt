package giphy.theme

/**
 * The colours of a Giphy theme; [DarkThemeResources] and [LightThemeResources] give them.
 */
abstract class ThemeResources {
    abstract var surfaceColor: Int
    abstract var accentColor: Int
    abstract var titleColor: Int
    abstract var dividerColor: Int
    abstract var iconColor: Int
    abstract var cardColor: Int
    abstract var subtitleColor: Int
    abstract var textColor: Int
    abstract var statusBarColor: Int
    abstract var navBarColor: Int
    abstract var dialogColor: Int
    abstract var pressedColor: Int
    abstract var linkColor: Int
}
