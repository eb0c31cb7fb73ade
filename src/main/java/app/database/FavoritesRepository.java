/*
 * Stores favorite articles as rows of the favorites table in the user database, through the shared
 * DatabaseManager. addFavorite and removeFavorite run their insert or delete on an io thread and
 * only log the outcome on the main thread, so callers get no result and a check made right after
 * may not see the change yet. isInFavorites and getFavorites query on the calling thread.
 * addTypeColumn gives older tables the type column that insertFavorite and getFavorites use.
 */
package app.database;

import utils.ArticleComparator;

import utils.DebugLog;

import android.database.Cursor;
import android.database.DatabaseUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.requery.android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.theme.ViewListener;
import app.theme.Article;
import app.theme.ArticleType;

import ua.gardarix.bravivan.BraviVanApplication;

import app.logging.AppLogger;

/**
 * Keeps favorite articles in the favorites table of the user database. addFavorite adds a favorite and
 * removeFavorite removes one.
 */
public class FavoritesRepository implements ViewListener {
    private DatabaseManager databases;
    private static FavoritesRepository instance = null;

    private FavoritesRepository() {
        databases = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
    }

    @Override
    public void removeFavorite(final int articleId) {
        // Fire and forget: the Disposable is not kept, so the removal cannot be cancelled.
        Observable.fromCallable(() -> removeFavoriteResult(articleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> logRemoved(articleId, result),
                        FavoritesRepository::logRemoveError);
    }

    /**
     * True when at least one row has this articleId; duplicate rows from repeated adds still give
     * true.
     */
    @Override
    public boolean isInFavorites(int articleId) {
        databases = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
        String selectQuery = "SELECT * FROM favorites WHERE articleId = " + articleId;
        SQLiteDatabase db = databases.getUserDatabase();
        Cursor cursor = null;
        boolean isFavorite = false;

        try {
            cursor = db.rawQuery(selectQuery, null);
            isFavorite = cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isFavorite;
    }

    @Override
    public void addFavorite(final Article article) {
        Observable.fromCallable(() -> addFavoriteResult(article))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> logAdded(article, result),
                        FavoritesRepository::logAddError);
    }

    public static FavoritesRepository getInstance() {
        if (instance == null) {
            instance = new FavoritesRepository();
        }
        return instance;
    }

    /**
     * Returns true because RxJava 2's fromCallable must not emit null.
     */
    private Boolean addFavoriteResult(Article article) {
        insertFavorite(article);
        return true;
    }

    /**
     * isAdded is always true here; only the title is logged.
     */
    private static void logAdded(Article article, Boolean isAdded) {
        DebugLog.log("Favorite added: " + article.getTitle());
    }

    private static void logAddError(Throwable error) {
        AppLogger.error(error, "Error adding favorite");
    }

    private Boolean removeFavoriteResult(int articleId) {
        deleteFavorite(articleId);
        return true;
    }

    private static void logRemoved(int articleId, Boolean isRemoved) {
        DebugLog.log("Favorite with id <" + articleId + "> was removed from the database.");
    }

    private static void logRemoveError(Throwable error) {
        AppLogger.error(error, "Error removing favorite");
    }

    /**
     * No duplicate check: adding the same article twice stores two rows. The title is escaped, and
     * the type comes from the enum's toString.
     */
    private void insertFavorite(Article article) {
        databases = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
        int id = article.getId();
        String title = article.getTitle();
        // A null type is stored as "TEXT", the same default getFavorites falls back to.
        String type = article.getType() == null ? "TEXT" : article.getType().toString();
        String queryFavorite = "INSERT INTO favorites (title, articleId, type) VALUES (" +
                        DatabaseUtils.sqlEscapeString(title) + "," + id + ",'" + type + "')";

        SQLiteDatabase db = databases.getUserDatabase();
        db.execSQL(queryFavorite);
    }

    /**
     * Deletes every row for the article, duplicates included.
     */
    private void deleteFavorite(int articleId) {
        databases = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
        String removeFavoriteQuery = "DELETE FROM favorites WHERE articleId = " + articleId;
        SQLiteDatabase db = databases.getUserDatabase();
        db.execSQL(removeFavoriteQuery);
    }

    /**
     * Returns all favorites sorted with ArticleComparator; each Article carries only name, id and
     * type, with null image and audio paths.
     */
    public List getFavorites() {
        databases = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
        String listFavoritesQuery = "SELECT * FROM favorites";
        SQLiteDatabase db = databases.getUserDatabase();
        List<Article> entryList = new LinkedList<>();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(listFavoritesQuery, null);
            while (cursor.moveToNext()) {
                String articleName = cursor.getString(cursor.getColumnIndex("title"));
                int articleId  = cursor.getInt(cursor.getColumnIndex("articleId"));
                String typeString = cursor.getString(cursor.getColumnIndex("type"));

                // A stored type equal, in any case, to a constant's toString selects that
                // constant; null or unknown strings stay TEXT.
                ArticleType articleType = ArticleType.TEXT;
                for (ArticleType type : ArticleType.values()) {
                    if (type.toString().equalsIgnoreCase(typeString)) {
                        articleType = type;
                    }
                }
                entryList.add(new Article(articleName, articleId, null, null, articleType));
            }

            Collections.sort(entryList, new ArticleComparator());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entryList;
    }

    /**
     * SQLite refuses ADD COLUMN when the column already exists, so this must run once per
     * database, as the version check in DatabaseCopier arranges.
     */
    public void addTypeColumn() {
        databases = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
        SQLiteDatabase db = databases.getUserDatabase();
        db.execSQL("ALTER TABLE favorites ADD COLUMN type TEXT");
    }
}
