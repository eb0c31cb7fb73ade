/*
 * Reads article text from the content table of the content database and runs full-text searches on
 * it, through the shared DatabaseManager. getArticleHtml joins the intro and full text, read by
 * getArticleIntro and getArticleFullText, with string resources into one HTML page. searchArticles
 * turns each match into a SearchResult whose title comes from CatalogRepository. Each query opens
 * a cursor on the shared content database and closes it in a finally block, leaving the database
 * itself open for other callers.
 */
package app.database;

import app.logging.AppLogger;
import app.search.SearchResult;

import utils.Language;

import utils.StringResources;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;

import io.requery.android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.R;

public class ArticleRepository {
    private Context context;
    private static ArticleRepository instance;
    private DatabaseManager databases;

    /**
     * Takes the application context and the DatabaseManager once; each query method fetches the
     * manager again before use.
     */
    private ArticleRepository() {
        context = BraviVanApplication.getAppContext();
        databases = DatabaseManager.getInstance(context);
    }

    /**
     * Synchronized so that two threads calling first at the same time still share one instance.
     */
    public static synchronized ArticleRepository getInstance() {
        if (instance == null) {
            instance = new ArticleRepository();
        }
        return instance;
    }

    public String getArticleHtml(int articleId) {
        String downloadImageButtonHtml = context.getString(R.string.btn_download_img_html);
        // Defines two global JavaScript variables, the image cache path and the download button
        // markup, ahead of the page content, so scripts later in the page can read them.
        String paramScriptHtml = "<script> var externalCachePath = '" + ((BraviVanApplication) (context.getApplicationContext())).getImagesPath() + "'; var downloadImageBtn = '" + downloadImageButtonHtml + "'; </script>";
        String htmlHeader = context.getString(R.string.html_header);
        String introString = getInstance().getArticleIntro(articleId);
        String htmlContentStart = context.getString(R.string.html_content_start);
        String fullTextString = getInstance().getArticleFullText(articleId);
        String htmlFooter = context.getString(R.string.html_footer);

        String fullHtmlString = paramScriptHtml + StringResources.readRawResource(context, R.raw.iframevideofit) + introString;

        // Resulting order: header, parameter script, the iframevideofit raw resource, intro,
        // content-start marker, full text, footer.
        fullHtmlString = htmlHeader + fullHtmlString + htmlContentStart + fullTextString + htmlFooter;

        // With both texts empty, as for an id with no content row, the result is "" rather than a
        // page of header and footer only, so callers can test isEmpty.
        if (introString.isEmpty() && fullTextString.isEmpty()) {
            fullHtmlString = "";
        }

        return fullHtmlString;
    }

    /**
     * Returns full_text of the first row for articleId, or "" when no row matches.
     */
    public String getArticleFullText(int articleId) {
        databases = DatabaseManager.getInstance(context);
        String getFullTextQuery = "SELECT full_text FROM content WHERE article_id = " + articleId;
        SQLiteDatabase db = databases.getContentDatabase();
        Cursor cursor = null;
        String fullTextString = "";

        try {
            cursor = db.rawQuery(getFullTextQuery, null);
            // Only the first matching row is read; further rows with the same article_id are
            // ignored.
            if (cursor.moveToNext()) {
                fullTextString = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return fullTextString;
    }

    public String getArticleIntro(int articleId) {
        databases = DatabaseManager.getInstance(context);
        String getIntroQuery = "SELECT intro_text FROM content WHERE article_id = " + articleId;
        SQLiteDatabase db = databases.getContentDatabase();
        Cursor cursor = null;
        String introString = "";

        try {
            cursor = db.rawQuery(getIntroQuery, null);
            if (cursor.moveToNext()) {
                introString = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return introString;
    }

    /**
     * Returns SearchResults for rows matching the query in the current language, with matched
     * words wrapped in <b> tags and " ... " between fragments; returns null when SQLite refuses
     * the query.
     */
    public List searchArticles(String query) {
        databases = DatabaseManager.getInstance(context);
        String searchQuery = "SELECT article_id, snippet(content" +
                ", '<b>', '</b>', ' ... ') FROM content" +
                " WHERE content MATCH " + DatabaseUtils.sqlEscapeString(query);
        searchQuery += " AND language = '" + Language.getLanguage() + "'";
        SQLiteDatabase findArticleDb = databases.getContentDatabase();
        Cursor cursor = null;
        List<SearchResult> result = new LinkedList<>();
        try {
            cursor = findArticleDb.rawQuery(searchQuery, null);

            while(cursor.moveToNext()) {
                int articleId = cursor.getInt(0);
                String highlightedSnippet = cursor.getString(1);
                // One extra catalog query per hit supplies the title; for an id absent from
                // articles, getItem gives an empty title.
                String title = CatalogRepository.getInstance().getItem(articleId).getTitle();
                result.add(new SearchResult(articleId, title, highlightedSnippet));
            }
        } catch (SQLiteException e) {
            // A query the full-text syntax refuses (an unbalanced " for one) finds nothing.
            AppLogger.error(e, "Search query refused: " + query);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
