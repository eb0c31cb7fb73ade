/*
 * Receives a loaded article list for display; ArticlePresenter calls showList with its result.
 */
package app.menu;

import java.util.List;

public interface ArticleListView {

    void showList(List entries);
}
