/*
 * Presenter that keeps ArticlesMenuPresenter's loading flow but draws its list from the
 * repository's audio articles.
 */
package ua.gardarix.bravivan.navigation;

import java.util.List;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.Repository;

public class AudioArticlesMenuPresenter extends ArticlesMenuPresenter {

    /**
     * Kept in its own field so getList can call the audio-specific query.
     */
    private Repository.StructureRepository repository;

    AudioArticlesMenuPresenter(ArticlesMenuContract.View view, Repository.StructureRepository repository) {
        super(view, repository);
        this.repository = repository;
    }

    @Override
    List<ArticleData> getList(String categoryName, String subcategoryName, String locale) {
        return repository.getAudioArticles(categoryName, locale);}
}
