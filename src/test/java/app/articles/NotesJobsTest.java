/*
 * Robolectric tests drive the notes screens through the real activity: each test opens the notes
 * list from the home grid's "Заметки" tile, then works the toolbar menu, the editor's save button,
 * the row buttons and the long-press dialogs. What the list, detail and editor views show is
 * compared with what NotesRepository holds, which stored() renders as "title / text / articleId"
 * strings. Saves and deletes may finish later, so the helpers poll with await and assertStored
 * instead of checking once. saveFromReader makes a note from an article by feeding the reader's
 * web console a saveToNotes message, and the tests then expect that note to carry article id 207.
 */
package app.articles;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleTextFragment;
import app.database.NotesRepository;
import app.menu.MainMenuFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.TestApp;

/** The notes jobs of issue 11, from the home grid's notes tile (the app's language is ru-RU). */
@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {

    @Test
    public void notesTileListsEveryStoredNoteOrTheEmptyView() {
        // A fresh start holds no notes, so the list shows its empty view and rows() yields
        // nothing.
        MainActivity activity = notes(TestApp.startMain());
        assertTrue(TestApp.shown(activity) instanceof ArticleListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(asList(), rows(activity));

        NotesRepository.getInstance().saveNote(new Note("Полив", 0, "Поливати щодня"));
        NotesRepository.getInstance().saveNote(new Note("Обрізка", 0, "Навесні"));
        // The two notes go straight into the repository, so the shown list is left and reopened to
        // load them again.
        TestApp.idle();
        back(activity);
        notes(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        // Rows keep the order the notes were saved in.
        assertEquals(asList("Полив / Поливати щодня", "Обрізка / Навесні"), rows(activity));
    }

    @Test
    public void newNoteRefusesAnEmptyTextThenStoresTheNoteAndShowsIt() {
        MainActivity activity = notes(TestApp.startMain());
        menu(activity, R.id.add);
        // With an empty text, write returns once the save button is enabled again, because the
        // editor never goes away.
        write(activity, "Полив", "");
        assertEquals(activity.getString(R.string.SAVING_EMPTY_ARTICLE), ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.shown(activity) instanceof ArticleEditFragment);
        assertTrue(activity.findViewById(R.id.fab).isEnabled());
        // With no arguments, assertStored waits for and then checks an empty repository.
        assertStored();

        write(activity, "Полив", "Поливати щодня, обов'язково");
        assertTrue(TestApp.shown(activity) instanceof ArticleDetailFragment);
        assertEquals("Полив / Поливати щодня, обов'язково", detail(activity));
        // A note made from the list is stored with article id 0, and the read item stays hidden
        // for it.
        assertFalse(menuItem(activity, R.id.read).isVisible());
        assertStored("Полив / Поливати щодня, обов'язково / 0");
    }

    @Test
    public void noteDetailShowsTheNoteOpensTheEditorOnItAndReadsItsArticle() {
        MainActivity activity = saveFromReader(TestApp.startMain(), "Белый налёт на листьях");
        // saveFromReader leaves the notes list open with the article note as its only row, so row
        // 0 is that note.
        TestApp.tap(row(activity, 0));
        assertEquals("Мучнистая роса / Белый налёт на листьях", detail(activity));

        menu(activity, R.id.read);
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(activity);
        assertEquals(207, reader.getArguments().getInt("article_id"));
        assertEquals("Мучнистая роса", reader.getArguments().getString("article_title"));
        assertEquals("Белый налёт на листьях", reader.getSearchText());

        // Back from the reader lands on the note detail again, whose edit item opens the editor
        // filled with the note.
        back(activity);
        menu(activity, R.id.edit);
        assertTrue(TestApp.shown(activity) instanceof ArticleEditFragment);
        assertEquals("Мучнистая роса / Белый налёт на листьях", field(activity, R.id.article_title_view)
                + " / " + field(activity, R.id.article_content_view));
    }

    @Test
    public void editingANoteStoresTheChangeInPlaceAndKeepsItsArticle() {
        MainActivity activity = notes(TestApp.startMain());
        menu(activity, R.id.add);
        write(activity, "Полив", "Поливати щодня");
        menu(activity, R.id.edit);
        write(activity, "Полив", "Поливати двічі на день, з'ясувати норму");
        assertEquals("Полив / Поливати двічі на день, з'ясувати норму", detail(activity));
        // The edit replaces the stored note instead of adding a second one.
        assertStored("Полив / Поливати двічі на день, з'ясувати норму / 0");

        // saveFromReader goes home and reopens the list, where the article note is row 1 after the
        // note made from the list.
        saveFromReader(activity, "Белый налёт");
        TestApp.tap(row(activity, 1));
        menu(activity, R.id.edit);
        write(activity, "Мучнистая роса", "Белый налёт, опрыскать");
        // After the edit the note keeps article id 207, so the read item is still visible.
        assertTrue(menuItem(activity, R.id.read).isVisible());
        assertStored("Полив / Поливати двічі на день, з'ясувати норму / 0", "Мучнистая роса / Белый налёт, опрыскать / 207");
    }

    @Test
    public void leavingTheEditorWhileItSavesKeepsTheNoteAndShowsTheList() {
        MainActivity activity = notes(TestApp.startMain());
        menu(activity, R.id.add);
        ((EditText) activity.findViewById(R.id.article_title_view)).setText("Полив");
        ((EditText) activity.findViewById(R.id.article_content_view)).setText("Поливати щодня");
        // The save is held until the editor has been left.
        List<Runnable> held = new ArrayList<>();
        // Background tasks are queued in held instead of run, so the save cannot finish before the
        // editor is left.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        TestApp.tap(activity.findViewById(R.id.fab));
        back(activity);
        // An index loop rather than for-each also runs any task queued while the held ones run,
        // since the list may grow during the loop.
        for (int i = 0; i < held.size(); i++) held.get(i).run();
        TestApp.idle();
        assertTrue(TestApp.shown(activity) instanceof ArticleListFragment);
        // The progress view must be hidden even though the save finished after its editor was
        // gone.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        assertStored("Полив / Поливати щодня / 0");
    }

    @Test
    public void rowButtonDeletesTheNoteOnlyAfterTheConfirmDialog() {
        MainActivity activity = notes(TestApp.startMain());
        addNote(activity, "Полив", "Поливати щодня");
        addNote(activity, "Обрізка", "Навесні");
        addNote(activity, "Підживлення", "Раз на місяць");

        // The row's show_file_menu button asks for confirmation first, and the negative button
        // deletes nothing.
        TestApp.tap(row(activity, 0).findViewById(R.id.show_file_menu));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.MESSAGE_DELETE_ARTICLE), shadowOf(dialog).getMessage());
        TestApp.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(3, rows(activity).size());
        assertStored("Полив / Поливати щодня / 0", "Обрізка / Навесні / 0", "Підживлення / Раз на місяць / 0");

        // The second delete is on a row that moved up: its own note goes, not the one it was bound to.
        for (int i = 0; i < 2; i++) {
            TestApp.tap(row(activity, 0).findViewById(R.id.show_file_menu));
            TestApp.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // Two confirmed deletes on row 0 remove the first two saved notes and leave the third.
        assertEquals(asList("Підживлення / Раз на місяць"), rows(activity));
        assertStored("Підживлення / Раз на місяць / 0");
    }

    @Test
    public void longPressMenuDeletesEditsAndReadsOnlyForANoteOfAnArticle() {
        MainActivity activity = saveFromReader(TestApp.startMain(), "Белый налёт");
        addNote(activity, "Полив", "Поливати щодня");

        // Row 1 is the note added from the list, with article id 0, so its menu has no read item.
        assertEquals(asList("Видалити", "Редагувати"), longPress(activity, 1));
        // Item 1 is Редагувати, which opens the editor on that note.
        choose(1);
        assertEquals("Поливати щодня", field(activity, R.id.article_content_view));
        back(activity);

        // Row 0 is the note saved from the reader, the only one that offers Читати статтю.
        assertEquals(asList("Видалити", "Редагувати", "Читати статтю"), longPress(activity, 0));
        choose(2);
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(activity);
        assertEquals(207, reader.getArguments().getInt("article_id"));
        assertEquals("Мучнистая роса", reader.getArguments().getString("article_title"));
        assertEquals("Белый налёт", reader.getSearchText());
        back(activity);

        longPress(activity, 0);
        // Item 0 deletes the article note, and the test taps no confirm button before checking.
        choose(0);
        assertEquals(asList("Полив / Поливати щодня"), rows(activity));
        assertStored("Полив / Поливати щодня / 0");
    }

    private static MainActivity notes(MainActivity activity) {
        // Taps the home grid's notes tile, then polls until the shown list fragment's
        // getArticles() is no longer null.
        TestApp.tap(TestApp.find(activity, "Заметки"));
        await(() -> ((ArticleListFragment) TestApp.shown(activity)).getArticles() != null);
        return activity;
    }

    /** Lets the app work until the condition holds (background work may take a while). */
    private static void await(BooleanSupplier condition) {
        // At most 100 idle rounds. If the condition never holds, the loop just ends and the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TestApp.idle();
        }
    }

    /**
     * Opens the reader on "Мучнистая роса" (Вредители и болезни, Болезни), saves the selection as
     * the page answers the Save-to-notes command, and returns to the notes list.
     */
    private static MainActivity saveFromReader(MainActivity activity, String selection) {
        // The count taken before the save lets the wait spot the new note rather than any note
        // already stored.
        int before = stored().size();
        home(activity);
        TestApp.tap(TestApp.find(activity, "Вредители и болезни"));
        // The subsection picker is a DialogFragment under the tag "dialog", so "Болезни" is
        // searched in its own window, not the activity.
        DialogFragment submenu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        TestApp.tap(TestApp.find(submenu.getDialog().getWindow().getDecorView(), "Болезни"));
        ListView articles = TestApp.shown(activity).getView().findViewById(android.R.id.list);
        // The article list fills in the background; its first row opens the article that the tests
        // later expect as id 207.
        await(() -> articles.getChildCount() > 0);
        articles.performItemClick(articles.getChildAt(0), 0, 0);
        await(() -> TestApp.shown(activity) instanceof ArticleTextFragment);
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(activity);
        // The reader's WebChromeClient gets a log message of "saveToNotes%" followed by the
        // selected text, as the page would send it.
        shadowOf(reader.getSelectionHandler()).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("saveToNotes%" + selection, "", 1, ConsoleMessage.MessageLevel.LOG));
        await(() -> stored().size() > before);
        // Returning home and reopening the tile makes the list load again with the new note.
        home(activity);
        return notes(activity);
    }

    /**
     * Presses back until the shown fragment is the main menu.
     */
    private static void home(MainActivity activity) {
        while (!(TestApp.shown(activity) instanceof MainMenuFragment)) back(activity);
    }

    /** Adds a note with the list's add item and comes back to the list. */
    private static void addNote(MainActivity activity, String title, String text) {
        menu(activity, R.id.add);
        write(activity, title, text);
        // The two back presses leave the detail shown after the save and return to the list.
        back(activity);
        back(activity);
    }

    private static void write(MainActivity activity, String title, String text) {
        ((EditText) activity.findViewById(R.id.article_title_view)).setText(title);
        ((EditText) activity.findViewById(R.id.article_content_view)).setText(text);
        View save = activity.findViewById(R.id.fab);
        TestApp.tap(save);
        // The wait ends when the save button is enabled again (a refused save) or the editor has
        // gone (a stored note).
        await(() -> save.isEnabled() || !(TestApp.shown(activity) instanceof ArticleEditFragment));
    }

    private static MenuItem menuItem(MainActivity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void menu(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        TestApp.idle();
    }

    private static void back(MainActivity activity) {
        activity.onBackPressed();
        TestApp.idle();
    }

    private static View row(MainActivity activity, int position) {
        // The children are the rows laid out on screen, indexed from the top.
        return ((RecyclerView) activity.findViewById(R.id.file_list)).getChildAt(position);
    }

    private static List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.file_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row reads as "filename / file_details", the same form detail() gives for the
            // detail screen.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.filename)).getText() + " / "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.file_details)).getText());
        }
        return rows;
    }

    /** Long-presses the row and returns the labels of the menu it shows. */
    private static List<String> longPress(MainActivity activity, int position) {
        row(activity, position).performLongClick();
        // Idling lets the long-press dialog show before it is fetched as the latest AlertDialog.
        TestApp.idle();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // The dialog's adapter items are MenuItems, so their titles are the labels the user
            // sees.
            labels.add(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
        }
        return labels;
    }

    private static void choose(int position) {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // performItemClick fires the dialog's item listener for the chosen position.
        items.performItemClick(items.getChildAt(position), position, position);
        TestApp.idle();
    }

    private static String detail(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.article_title_text)).getText() + " / "
                + ((TextView) activity.findViewById(R.id.article_content_text)).getText();
    }

    private static String field(MainActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Compares the stored notes, once background saves and deletes have had time to finish. */
    private static void assertStored(String... expected) {
        // Waits until the repository matches, then asserts once more, so a mismatch left after 100
        // rounds fails with both lists shown.
        await(() -> stored().equals(asList(expected)));
        assertEquals(asList(expected), stored());
    }

    private static List<String> stored() {
        List<String> notes = new ArrayList<>();
        for (Object note : NotesRepository.getInstance().getNotes()) {
            // Each note becomes "title / text / articleId". The notes added from the list here
            // carry 0.
            notes.add(((Note) note).getTitle() + " / " + ((Note) note).getText() + " / " + ((Note) note).getArticleId());
        }
        return notes;
    }
}
