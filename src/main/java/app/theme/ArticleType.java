package app.theme;

/**
 * Media kind of an Article. It is null when the constructor was not given one.
 */
public enum ArticleType {
    TEXT,
    AUDIO,
    VIDEO
}
