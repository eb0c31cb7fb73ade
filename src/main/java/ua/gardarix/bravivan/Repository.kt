/*
 * Declares the app's data-access contracts as separate nested interfaces for catalog structure,
 * article content, notes, reminders, favorites, backups and saved user input. The outer interface
 * has no members of its own and only groups these contracts, so an implementation can implement
 * any subset of them.
 */
package ua.gardarix.bravivan

import android.content.Context
import io.reactivex.Observable
import org.threeten.bp.LocalDate
import ua.gardarix.bravivan.manager.Reminder
import ua.gardarix.bravivan.notes.Note
import ua.gardarix.bravivan.search.SearchResult

interface Repository {

    interface StructureRepository {
        fun getRootCategories(): List<String>
        fun getCategories(parent: String): List<String>
        fun getArticles(kind: String, category: String, locale: String): List<ArticleData>
        fun getArticles(family: String, locale: String): List<ArticleData>
        fun getAudioArticles(category: String, locale: String): List<ArticleData>
        fun getArticleData(articleId: Int): ArticleData
        /**
         * Returns an RxJava stream rather than a plain list, so callers must subscribe to receive
         * the names.
         */
        fun getArticleNames(locale: String): Observable<List<String>>
        fun getArticlesCount(): Map<String, Int>
    }

    interface BackupRepository {
        /**
         * Both backup calls are suspend functions, so they can only be called from a coroutine or
         * another suspend function, and each reports its outcome as a Boolean.
         */
        suspend fun backupData(context: Context): Boolean
        suspend fun restoreData(context: Context): Boolean
    }

    interface ContentRepository {
        /**
         * Callers must handle both a null list and null elements inside it.
         */
        fun search(query: String): List<SearchResult?>?
        fun getFullText(articleId: Int): String?
        fun getIntroText(articleId: Int): String?
        fun getContentText(articleId: Int): String?
    }

    interface NotesRepository {
        fun getNotes(): List<Note>
        fun getNote(id: Int): Note
        fun addNote(note: Note)
        fun updateNote(note: Note)
        fun removeNote(id: Int)
    }

    interface RemindersRepository {
        fun getReminders(): Observable<List<Reminder>>
        fun getReminders(date: LocalDate): Observable<List<Reminder>>
        fun getArchivedReminders(date: LocalDate): Observable<List<Reminder>>
        fun updateReminder(reminder: Reminder)
        fun archiveReminder(reminder: Reminder)
        fun addReminder(reminder: Reminder)
        fun removeReminder(reminderId: Int)
    }

    interface FavoritesRepository {
        fun addFavorite(favorite: ArticleData)
        fun removeFavorite(id: Int)
        fun getFavorites(): List<ArticleData>
        fun isInFavorites(articleId: Int): Boolean
    }

    interface UserDataRepository {
        fun saveUserTask(task: String, locale: String)
        fun saveUserInputName(name: String, locale: String)
        /**
         * Unlike the other stream methods, both user-input getters may return null instead of an
         * Observable, so callers must check before subscribing.
         */
        fun getUserTasks(locale: String): Observable<List<String>>?
        fun getUserInputNames(locale: String): Observable<List<String>>?
    }

}
