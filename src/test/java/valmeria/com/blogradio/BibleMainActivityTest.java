/*
 * Starts the app from its launcher intent and drives the main menu. Each of the seven buttons must
 * be shown, and each opens its own screen. Every audio button opens the shared story screen,
 * showing its feed's heading and that feed's first title. The last test covers leaving: the exit
 * button and the back key both lead to the rate dialog. Its negative button opens the store page
 * and finishes the menu; its positive button only finishes.
 */
package valmeria.com.blogradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.audio.shortstories.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class BibleMainActivityTest extends AppTestCase {
    /**
     * Uses the package's launch intent, so the test follows whichever activity the launcher entry
     * names.
     */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Child indexes only cover rows that are laid out, which is why callers wait for rows first.
     */
    private static String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.blogradioTitle)).getText().toString();
    }

    @Test
    public void launcherEntryOpensTheMainMenuWithItsSevenButtons() throws Exception {
        Activity menu = launch();
        assertEquals(BibleMainActivity.class, menu.getClass());
        for (int id : new int[] {R.id.btn_fav, R.id.btn_stories_only_text, R.id.btn_stories_text_audio,
                R.id.btn_junior_stories, R.id.btn_1001_nights_stories,
                R.id.btn_wold_fairytales_stories, R.id.btn_exit}) {
            assertTrue(menu.findViewById(id).isShown());
        }
    }

    @Test
    public void favouritesButtonOpensTheFavourites() throws Exception {
        Activity menu = launch();
        menu.findViewById(R.id.btn_fav).performClick();
        assertEquals(LikeActivity.class, next(menu).getClass());
    }

    @Test
    public void textStoriesButtonListsTheTextStories() throws Exception {
        Activity menu = launch();
        menu.findViewById(R.id.btn_stories_only_text).performClick();
        Activity texts = next(menu);
        assertEquals(BibleStoriesTextActivity.class, texts.getClass());
        assertEquals("The Fox and the Grapes", title(list(texts), 0));
    }

    @Test
    public void eachAudioButtonListsItsOwnFeedUnderItsOwnHeading() throws Exception {
        Activity menu = launch();
        int[] buttons = {R.id.btn_stories_text_audio, R.id.btn_junior_stories,
                R.id.btn_1001_nights_stories, R.id.btn_wold_fairytales_stories};
        // Each pair lines up with buttons by index: the heading first, then the first row's title.
        String[][] shown = {{"SHORT STORIES", "The Boy Who Cried Wolf"},
                {"JUNIOR STORIES", "The Little Red Hen"}, {"Original Stories - 1001 Night", "Ali Baba"},
                {"World Fairytales", "The Golden Goose"}};
        for (int i = 0; i < buttons.length; i++) {
            // The menu stays open between passes, so next picks up the activity that this click
            // started.
            menu.findViewById(buttons[i]).performClick();
            Activity stories = next(menu);
            assertEquals(BibleStoriesActivity.class, stories.getClass());
            assertEquals(shown[i][0], ((TextView) stories.findViewById(R.id.audioType)).getText());
            assertEquals(shown[i][1], title(list(stories), 0));
        }
    }

    @Test
    public void exitAndBackShowTheRateDialogWhoseOkOpensTheStoreAndExitCloses() throws Exception {
        Activity menu = launch();
        menu.findViewById(R.id.btn_exit).performClick();
        // Idling lets the click's work run before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.audio.shortstories",
                store.getDataString());
        assertTrue(menu.isFinishing());

        menu = launch();
        // Down and up are both sent so the press counts as a full back press. The menu shows the
        // dialog instead of finishing.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertFalse(menu.isFinishing());
        // The positive button finishes the menu without starting anything.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }
}
