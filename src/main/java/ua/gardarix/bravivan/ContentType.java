package ua.gardarix.bravivan;

/**
 * Media kind of an ArticleData. It is null when the constructor was not given one.
 */
public enum ContentType {
    TEXT,
    AUDIO,
    VIDEO
}
