package app.theme;

/**
 * addFavorite takes the Article type that ItemQuery.getItem returns.
 */
public interface ViewListener {

    void removeFavorite(int articleId);

    boolean isInFavorites(int articleId);

    void addFavorite(Article article);
}
