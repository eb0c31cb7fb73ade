package app.theme;

/**
 * bind takes the Article type that ItemQuery.getItem returns.
 */
public interface ViewListener {

    void setVisible(int visibility);

    boolean isItemEnabled(int position);

    void bind(Article article);
}
