/*
 * Reads the article catalogue and its category tree from the content database held by the shared
 * DBConnector, turning cursor rows into strings, ArticleData objects or per-category counts. Each
 * query method re-fetches the connector, runs one SQL statement, walks the cursor and closes it in
 * a finally block, so the cursor is released even if a read throws. getArticleNames and both
 * getArticles overloads take the language as an argument, while getArticlesCount, getCategories,
 * getRootCategories and getAudioArticles read it from Locale.getLocale(). Every query runs
 * synchronously on the caller's thread.
 */
package ua.gardarix.bravivan.sqlite;

import android.content.Context;
import android.database.Cursor;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.Repository;
import ua.gardarix.bravivan.util.Locale;

/**
 * Lazily created singleton; the private constructor leaves getInstance as the only way to obtain
 * it.
 */
public class SQLiteStructureRepository implements Repository.StructureRepository {

    private static SQLiteStructureRepository instance;

    private Context context;
    private DBConnector dbConnector;

    private SQLiteStructureRepository() {
        context = BraviVanApplication.getAppContext();
        dbConnector = DBConnector.getInstance(context);
    }

    /**
     * synchronized so two threads calling it for the first time cannot both construct an instance
     * and overwrite each other's.
     */
    public static synchronized SQLiteStructureRepository getInstance() {
        if (instance == null) {
            instance = new SQLiteStructureRepository();
        }
        return instance;
    }

    @Override
    public Observable<List<String>> getArticleNames(String locale) {
        // Every method refreshes the connector field from DBConnector.getInstance before querying
        // rather than relying on the one set in the constructor.
        dbConnector = DBConnector.getInstance(context);

        // DISTINCT lists a name that appears in several rows only once.
        String query = "SELECT DISTINCT article_name FROM articles WHERE language = ? ORDER BY article_name ASC";

        List<String> articles = new LinkedList<>();

        Cursor cursor = null;

        try {
            cursor = dbConnector.getContentDB().rawQuery(query, new String[]{locale});
            while (cursor.moveToNext()) {

                String name = cursor.getString(cursor.getColumnIndex("article_name"));

                articles.add(name);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The query has already run when this returns; Observable.just only emits the finished
        // list as a single item to each subscriber.
        return Observable.just(articles);
    }

    @Override
    public List<ArticleData> getArticles(String kind, String category, String locale) {
        dbConnector = DBConnector.getInstance(context);

        String query = "SELECT DISTINCT article_id, article_name, image_path FROM articles WHERE kind LIKE ? AND category LIKE ? AND language = ? ORDER BY article_name ASC";

        List<ArticleData> articles = new LinkedList<>();

        Cursor cursor = null;

        try {
            // kind and category are wrapped in % so LIKE matches them anywhere in the column, e.g.
            // category "tree" also matches "fruit trees"; an empty string becomes "%%" and matches
            // every non-null value.
            cursor = dbConnector.getContentDB().rawQuery(query, new String[]{"%" + kind + "%", "%" + category + "%", locale});
            while (cursor.moveToNext()) {

                // Columns are read by position in the SELECT order (id, name, image), so changing
                // the column list means changing these indexes.
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String image = cursor.getString(2);

                articles.add(new ArticleData(name, id, image));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return articles;
    }

    @Override
    public List<ArticleData> getArticles(String family, String locale) {
        dbConnector = DBConnector.getInstance(context);

        // The family column is matched as a comma-separated list: the first pattern matches the
        // whole value, the second a list starting with the family, the third any item after a
        // comma that begins with it, e.g. family "rose" matches "rose", "rose,lily" and
        // "lily,rose".
        String query = "SELECT DISTINCT article_id, article_name, image_path FROM articles WHERE (family LIKE ? OR family LIKE ? OR family LIKE ?) AND language = ? ORDER BY article_name ASC";

        List<ArticleData> articles = new LinkedList<>();

        Cursor cursor = null;

        try {
            cursor = dbConnector.getContentDB().rawQuery(query, new String[]{family, family + ",%", "%," + family + "%", locale});
            while (cursor.moveToNext()) {

                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String image = cursor.getString(2);

                articles.add(new ArticleData(name, id, image));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return articles;
    }

    @Override
    public ArticleData getArticleData(int id) {

        dbConnector = DBConnector.getInstance(context);

        // The id is an int, so it is appended to the SQL as digits and no binding arguments are
        // needed.
        String query = "SELECT article_id, article_name, image_path, audio FROM articles WHERE article_id = "+id;

        // These defaults are what the returned ArticleData holds when no row has the id: empty
        // strings and article id 0.
        String image = "";
        String audio = "";
        String name = "";
        int articleId = 0;

        Cursor cursor = null;

        try {
            cursor = dbConnector.getContentDB().rawQuery(query, null);
            // Only the first matching row is used; any further rows are ignored.
            if (cursor.moveToNext()) {

                articleId = cursor.getInt(0);
                name = cursor.getString(1);
                image = cursor.getString(2);
                audio = cursor.getString(3);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new ArticleData(name, articleId, image, audio);
    }


    @Override
    public Map<String, Integer> getArticlesCount() {

        dbConnector = DBConnector.getInstance(context);

        // Counts rows per category for the current language; HAVING drops categories with a single
        // row, so a category must appear at least twice to be reported.
        String query = "SELECT category, COUNT(category) AS count FROM articles WHERE language = ? GROUP BY category HAVING COUNT(category) > 1 ORDER BY COUNT(category) ASC;";

        Map<String, Integer> categories = new HashMap<>();

        Cursor cursor = null;

        try {
            cursor = dbConnector.getContentDB().rawQuery(query, new String[]{String.valueOf(Locale.getLocale())});
            while (cursor.moveToNext()) {

                String name = cursor.getString(0);
                int count = cursor.getInt(1);

                // GROUP BY yields one row per category, so put never overwrites an earlier count
                // here.
                categories.put(name, count);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    @Override
    public List<String> getCategories(String parent)  {

        dbConnector = DBConnector.getInstance(context);

        // Returns the direct children of the given parent category in alphabetical order.
        String query = "SELECT category FROM structure WHERE parent = ? AND language = ? ORDER BY category ASC";

        List<String> categories = new LinkedList<>();

        Cursor cursor = null;

        try {
            cursor = dbConnector.getContentDB().rawQuery(query, new String[]{parent, String.valueOf(Locale.getLocale())});
            while (cursor.moveToNext()) {
                categories.add(cursor.getString(0));
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    @Override
    public List<String> getRootCategories() {

        dbConnector = DBConnector.getInstance(context);

        // Top-level categories are stored with the literal parent 'root'; with no ORDER BY the
        // order is whatever the database returns.
        String query = "SELECT category FROM structure WHERE parent ='root' AND language = ?";

        List<String> categories = new LinkedList<>();

        Cursor cursor = null;

        try {
            cursor = dbConnector.getContentDB().rawQuery(query, new String[]{String.valueOf(Locale.getLocale())});
            while (cursor.moveToNext()) {
                categories.add(cursor.getString(0));
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // keep the bugs category at the end of the list
        String bugLabel = context.getString(R.string.menu_bugs);
        // The label comes from the app's string resources, so it must equal the stored category
        // text exactly for the move to happen; remove takes its first occurrence before it is
        // appended.
        if (categories.contains(bugLabel)) {
            categories.remove(bugLabel);
            categories.add(bugLabel);
        }

        return categories;
    }

    @Override
    public List<ArticleData> getAudioArticles(String articleNameFilter, String localeFilter) {
        dbConnector = DBConnector.getInstance(context);

        String category = articleNameFilter;

        // The combined "all" + "audio" label, compared ignoring case, clears the filter so the
        // LIKE pattern becomes "%%" and every category matches.
        if (category.equalsIgnoreCase(context.getString(R.string.all)+" "+context.getString(R.string.menu_audio))) {
            category = "";
        }

        // audio <> '' excludes rows with an empty audio value, and rows with NULL audio too, since
        // a comparison with NULL is never true.
        String query = "SELECT DISTINCT article_id, article_name, image_path, audio FROM articles WHERE category LIKE ? AND language = ? AND audio <> '' ORDER BY article_name ASC";

        List<ArticleData> articles = new LinkedList<>();

        Cursor cursor = null;

        try {
            cursor = dbConnector.getContentDB().rawQuery(query, new String[]{"%" + category + "%", String.valueOf(Locale.getLocale())});
            while (cursor.moveToNext()) {

                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String image = cursor.getString(2);
                String audio = cursor.getString(3);

                // several comma-separated audio files become numbered parts
                if (audio != null && audio.contains(",")) {
                    // A value such as "a.mp3,b.mp3" yields two entries named "<name> (<part label>
                    // 1)" and "<name> (<part label> 2)", sharing the id and image; the pieces are
                    // not trimmed.
                    String[] parts = audio.split(",");

                    int partNum = 1;
                    for (String part : parts) {
                        String partName = name + " ("+context.getString(R.string.menu_audio_part_number)+" "+partNum+")";
                        partNum++;
                        articles.add(new ArticleData(partName, id, image, part));
                    }


                } else {
                    // A single file, or a null audio value, gives one entry under the plain
                    // article name.
                    articles.add(new ArticleData(name, id, image, audio));
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return articles;
    }
}
