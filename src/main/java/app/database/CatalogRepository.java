/*
 * Answers catalog queries on the articles and structure tables of the content database: article
 * lists by kind and category, by family or with audio, single articles, names, category counts and
 * the category tree. Each method builds a SQL string, runs it on the shared content database from
 * DatabaseManager, copies every row into a list, map or Article and closes the cursor in a finally
 * block. queryList, listByKey and getArticleNames take the language as an argument, while
 * getAudioArticles, getCategoryCounts, getSubcategories and getRootCategories use
 * Language.getLanguage(). Lists keep the query's order, except that one root category is moved to
 * the end.
 */
package app.database;

import utils.Language;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import io.reactivex.Observable;
import io.requery.android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.theme.ItemQuery;
import app.theme.Article;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.R;

/**
 * Single instance from getInstance; callers can reach it through the ItemQuery interface.
 */
public class CatalogRepository implements ItemQuery {
    private DatabaseManager databases;
    private Context context;
    private static CatalogRepository instance = null;

    private CatalogRepository() {
        context = BraviVanApplication.getAppContext();
        databases = DatabaseManager.getInstance(context);
    }

    public static synchronized CatalogRepository getInstance() {
        if (instance == null) {
            instance = new CatalogRepository();
        }
        return instance;
    }

    /**
     * Matches articles whose kind contains searchKey and whose category contains searchAttribute,
     * in the given language, sorted by name. For example searchKey "plant" with an empty
     * searchAttribute gives kind LIKE "%plant%" AND category LIKE "%%", and the second test passes
     * every non-null category.
     */
    @Override
    public List queryList(String searchKey, String searchAttribute, String language) {
        databases = DatabaseManager.getInstance(context);
        String searchQuery = "SELECT DISTINCT article_id, article_name, image_path" +
                " FROM articles" +
                " WHERE kind LIKE " +
                "\"%" + searchKey + "%\" AND category LIKE \"%" + searchAttribute + "%\" AND " +
                "language = '" + language + "' ORDER BY article_name ASC";
        SQLiteDatabase findArticleDb = databases.getContentDatabase();
        Cursor cursor = null;
        List<Article> entryList = new LinkedList<>();
        try {
            cursor = findArticleDb.rawQuery(searchQuery, null);
            // DISTINCT covers id, name and image together, so one id with two image paths yields
            // two entries.
            while (cursor.moveToNext()) {
                int articleId = cursor.getInt(0);
                String articleTitle = cursor.getString(1);
                String imageFilePath = cursor.getString(2);
                entryList.add(new Article(articleTitle, articleId, imageFilePath));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entryList;
    }

    /**
     * Returns the article with this id including its audio path; with no matching row it returns
     * an Article with id 0 and empty strings, never null. When several rows share the id, only the
     * first is read.
     */
    @Override
    public Article getItem(int id) {
        databases = DatabaseManager.getInstance(context);
        String query = "SELECT article_id, article_name, image_path, audio" +
                " FROM articles" +
                " WHERE article_id = " + id;
        SQLiteDatabase db = databases.getContentDatabase();
        Cursor cursor = null;
        String title = "";
        int articleId = 0;
        String imageFilePath = "";
        String audioFilePath = "";
        try {
            cursor = db.rawQuery(query, null);
            if (cursor.moveToNext()) {
                articleId = cursor.getInt(0);
                title = cursor.getString(1);
                imageFilePath = cursor.getString(2);
                audioFilePath = cursor.getString(3);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new Article(title, articleId, imageFilePath, audioFilePath);
    }

    /**
     * Lists articles of the current language with a non-empty audio column whose category contains
     * searchAttribute, sorted by name.
     */
    @Override
    public List getAudioArticles(String searchAttribute, String languageCode) {
        databases = DatabaseManager.getInstance(context);

        String listAllQuery;
        String category = context.getString(R.string.search_key_all_articles) + " " + context.getString(R.string.search_key_general_terminology);

        // The comparison ignores case; clearing the attribute turns the filter into LIKE '%%', so
        // audio articles of every non-null category are listed.
        if (searchAttribute.equalsIgnoreCase(category)) {
            searchAttribute = "";
        }
        // audio <> '' drops empty strings, and a NULL audio fails the comparison too, so every row
        // read has some audio text.
        listAllQuery = "SELECT DISTINCT article_id, article_name, image_path, audio" +
                " FROM articles" +
                " WHERE category LIKE '%" + searchAttribute + "%'" +
                " AND language = \"" + Language.getLanguage() + "\"" +
                " AND audio <> ''" +
                " ORDER BY article_name ASC";

        SQLiteDatabase db = databases.getContentDatabase();
        List<Article> articles = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(listAllQuery, null);
            while (cursor.moveToNext()) {
                int articleId = cursor.getInt(0);
                String articleName = cursor.getString(1);
                String imagePath = cursor.getString(2);
                String audioPath = cursor.getString(3);
                // Several comma-separated tracks become one numbered entry each.
                if (audioPath != null && audioPath.contains(",")) {
                    int count = 1;
                    // Example: audio "a.mp3,b.mp3" on article "Oak" gives two entries, "Oak
                    // (suffix 1)" with a.mp3 and "Oak (suffix 2)" with b.mp3, both with the same
                    // article id. split drops trailing empty parts, so "a.mp3," yields one
                    // numbered entry, and paths are not trimmed, so a space after a comma stays in
                    // the path.
                    String[] audioPaths = audioPath.split(",");
                    for (String path : audioPaths) {
                        String name = articleName + " (" + context.getString(R.string.track_name_suffix) + " " + count + ")";
                        ++count;
                        articles.add(new Article(name, articleId, imagePath, path));
                    }
                } else {
                    // A single path stays one entry under the plain article name.
                    articles.add(new Article(articleName, articleId, imagePath, audioPath));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return articles;
    }

    /**
     * Example: key "oak" matches family "oak", "oak,pine" and "pine,oak", and also "pine,oaks",
     * because of the trailing %. SQLite's LIKE ignores case for ASCII letters, so "Oak" matches
     * too.
     */
    @Override
    public List listByKey(String key, String language) {
        databases = DatabaseManager.getInstance(context);
        String searchInFamilyQuery;

        // The key either equals the whole family value, comes first before a comma or follows a
        // comma inside it; the language applies to all three. sqlEscapeString quotes the key, but
        // % and _ in it still act as wildcards.
        searchInFamilyQuery = "SELECT DISTINCT article_id, article_name, image_path" +
                " FROM articles" +
                " WHERE (family LIKE " + DatabaseUtils.sqlEscapeString(key) + " OR " +
                "family LIKE " + DatabaseUtils.sqlEscapeString(key + ",%") +
                " OR family LIKE " + DatabaseUtils.sqlEscapeString("%," + key + "%") + ")" +
                " AND language = '" + language + "'" +
                " ORDER BY article_name ASC";
        SQLiteDatabase findArticleDb = databases.getContentDatabase();
        Cursor cursor = null;
        List<Article> entryList = new LinkedList<>();
        try {
            cursor = findArticleDb.rawQuery(searchInFamilyQuery, null);
            while (cursor.moveToNext()) {
                int articleId = cursor.getInt(0);
                String articleName = cursor.getString(1);
                String imagePath = cursor.getString(2);
                entryList.add(new Article(articleName, articleId, imagePath));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entryList;
    }

    /**
     * Emits the distinct names of the given language as one list in a single Observable item. The
     * query runs when this method is called, not on subscription, so the calling thread does the
     * database work.
     */
    public Observable getArticleNames(String language) {
        databases = DatabaseManager.getInstance(context);
        String articleNamesQuery = "SELECT DISTINCT article_name" +
                " FROM articles" +
                " WHERE language = '" + language + "'" +
                " ORDER BY article_name ASC";
        SQLiteDatabase db = databases.getContentDatabase();
        Cursor cursor = null;
        List<String> names = new LinkedList<>();
        try {
            cursor = db.rawQuery(articleNamesQuery, null);
            while (cursor.moveToNext()) {
                // The column is looked up by name on each row; it is the only column selected.
                names.add(cursor.getString(cursor.getColumnIndex("article_name")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Observable.just(names);
    }

    /**
     * Maps each category of the current language to its number of rows, keeping only categories
     * with more than one, so a missing key means zero or one article. COUNT(category) skips NULLs,
     * so a NULL category counts 0 and is dropped by HAVING. HashMap does not keep the query's
     * ascending order.
     */
    public Map getCategoryCounts() {
        databases = DatabaseManager.getInstance(context);
        String categoryCountQuery = "SELECT category, " +
                "COUNT(category) AS count" +
                " FROM articles" +
                " WHERE language = '" + Language.getLanguage() + "'" +
                " GROUP BY category" +
                " HAVING COUNT(category) > 1" +
                " ORDER BY COUNT(category) ASC;";
        SQLiteDatabase db = databases. getContentDatabase();
        Cursor cursor = null;
        Map<String, Integer> counts = new HashMap<>();
        try {
            cursor = db.rawQuery(categoryCountQuery, null);
            while (cursor.moveToNext()) {
                counts.put(cursor.getString(0), cursor.getInt(1));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return counts;
    }

    /**
     * Lists the child categories of parentName from the structure table in the current language,
     * sorted by name; an unknown parent gives an empty list.
     */
    public List getSubcategories(String parentName) {
        databases = DatabaseManager.getInstance(context);
        String subcategoriesQuery = "SELECT category" +
                " FROM structure" +
                " WHERE parent =\"" + parentName + "\" AND language = \"" + Language.getLanguage() + "\"" +
                " ORDER BY category ASC";
        SQLiteDatabase db = databases.getContentDatabase();
        Cursor cursor = null;
        List<String> subcategories = new LinkedList<>();
        try {
            cursor = db.rawQuery(subcategoriesQuery, null);
            while (cursor.moveToNext()) {
                subcategories.add(cursor.getString(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subcategories;
    }

    /**
     * Lists categories whose parent is 'root' in the current language; with no ORDER BY, SQLite
     * does not fix their order.
     */
    public List getRootCategories() {
        databases = DatabaseManager.getInstance(context);
        String rootCategoriesQuery = "SELECT category" +
                " FROM structure" +
                " WHERE parent ='root' AND language = \"" + Language.getLanguage() + "\"";

        SQLiteDatabase db = databases.getContentDatabase();
        Cursor cursor = null;
        List<String> rootCategories = new LinkedList<>();
        try {
            cursor = db.rawQuery(rootCategoriesQuery, null);
            while (cursor.moveToNext()) {
                String category = cursor.getString(0);
                rootCategories.add(category);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The general terminology category is always listed last.
        String terminology = context.getString(R.string.root_category_general_terminology);
        // Example: [A, Terms, B] becomes [A, B, Terms]. remove drops only the first equal entry,
        // so a duplicated terminology row would leave one copy in place.
        if (rootCategories.contains(terminology)) {
            rootCategories.remove(terminology);
            rootCategories.add(terminology);
        }

        return rootCategories;
    }
}
