/*
 * Checks the order ArticleComparator gives by wrapping titles in Article objects, sorting them and
 * comparing the resulting title list with the expected one.
 */
package utils;

import static org.junit.Assert.assertEquals;

import app.theme.Article;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ArticleComparatorTest {

    private static List<String> sorted(String... titles) {
        List<Article> articles = new ArrayList<>();
        for (String title : titles) {
            // Each article gets its 1-based input position, so the third title gets 3.
            articles.add(new Article(title, articles.size() + 1));
        }
        articles.sort(new ArticleComparator());
        List<String> result = new ArrayList<>();
        for (Article article : articles) {
            result.add(article.getTitle());
        }
        return result;
    }

    @Test
    public void namesWithOneDashComeFirstThenDigitRunsByValueThenUkrainianOrder() {
        // Слива 9 comes before Слива 12 and Слива 123, so digit runs compare by numeric value.
        assertEquals(Arrays.asList("Сорт 1-й", "Ґрунт", "Дерево", "Слива 9", "Слива 12", "Слива 123"),
                sorted("Слива 12", "Дерево", "Слива 123", "Ґрунт", "Сорт 1-й", "Слива 9"));
    }
}
