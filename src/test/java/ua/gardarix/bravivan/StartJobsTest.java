/*
 * Checks that a first launch shows a ProgressDialog, closed by the time the looper is quiet, and
 * ends on the main menu. It also checks that a second launch on the same data shows no dialog.
 */
package ua.gardarix.bravivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import app.menu.MainMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void firstStartInstallsTheDatabasesThenShowsTheMenuAndASecondStartGoesStraightThere() {
        MainActivity first = TestApp.startMain();
        Dialog install = ShadowDialog.getShownDialogs().get(0);
        assertTrue(install instanceof ProgressDialog);
        assertTrue(!install.isShowing());
        assertTrue(TestApp.shown(first) instanceof MainMenuFragment);

        // Clears the shown-dialog record so the count below sees only the second launch.
        ShadowDialog.reset();
        // Built directly rather than through TestApp.start, so the first launch's singletons and
        // installed data are not reset.
        MainActivity second = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertTrue(TestApp.shown(second) instanceof MainMenuFragment);
    }
}
