/*
 * Opens the shared story screen for several feed types and checks its rows, search bar, check
 * icons, group-play button, player launch and offline alert. Feeds come from the content host that
 * AppTestCase starts. Each test waits for rows through list, and reads the local database through
 * a new handler on the screen's context.
 */
package valmeria.com.blogradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.audio.shortstories.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;

public class BibleStoriesActivityTest extends AppTestCase {
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    @Test
    public void listsThumbnailTitleAndNumberAndStoresNewStoriesForOffline() throws Exception {
        // The feed is chosen by the bibletype extra.
        Activity screen = stories(BibleStoriesActivity.class, "short_text_audio");
        View row = list(screen).getChildAt(1);
        assertEquals("The Tortoise and the Hare", text(row, R.id.blogradioTitle));
        assertEquals("2", text(row, R.id.blogradioNumber));
        final ImageView thumbnail = (ImageView) row.findViewById(R.id.blogradioThumb);
        waitFor(() -> shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.loading_thumnail);
        assertEquals(32, thumbnail.getDrawable().getIntrinsicWidth());

        // Opening the same feed again must not store its stories twice, so each id's count is
        // still 1.
        list(stories(BibleStoriesActivity.class, "short_text_audio"));
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(screen);
        for (String id : new String[] {"101", "102", "103"}) {
            assertEquals(1, db.checkExistsAudioOffline(id, "short_text_audio"));
        }
    }

    @Test
    public void searchBarFiltersByTitleAndItsBackArrowRestoresTheHeader() throws Exception {
        Activity screen = stories(BibleStoriesActivity.class, "wold_fairytales_stories");
        ListView list = list(screen);
        screen.findViewById(R.id.btn_search).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_header).getVisibility());
        assertTrue(screen.findViewById(R.id.rl_search).isShown());
        ((EditText) screen.findViewById(R.id.inputSearch)).setText("sHoE");
        assertEquals(1, list.getAdapter().getCount());
        screen.findViewById(R.id.back_list).performClick();
        assertTrue(screen.findViewById(R.id.rl_header).isShown());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_search).getVisibility());
    }

    @Test
    public void checkIconTogglesTheStoryAndPlayGroupShowsOnceTwoWereChecked() throws Exception {
        Activity screen = stories(BibleStoriesActivity.class, "short_text_audio");
        ListView list = list(screen);
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(screen);
        View playGroup = screen.findViewById(R.id.play_group);
        // Checks rows 0, 1 and 2 in turn. The group button is still hidden after the first check
        // and shown after the second and third.
        for (int row = 0; row < 3; row++) {
            list.getChildAt(row).findViewById(R.id.blogradioFavorite).performClick();
            assertEquals(row > 0 ? View.VISIBLE : View.GONE, playGroup.getVisibility());
        }
        assertEquals(1, db.checkBlogAudioCheck("103", "short_text_audio"));
        ImageView check = (ImageView) list.getChildAt(0).findViewById(R.id.blogradioFavorite);
        assertEquals(R.drawable.icon_checked, shadowOf(check.getDrawable()).getCreatedFromResId());
        // Unchecking row 0 leaves rows 1 and 2 checked, so the group button stays shown while the
        // icon goes back to unchecked.
        check.performClick();
        assertEquals(0, db.checkBlogAudioCheck("101", "short_text_audio"));
        assertEquals(R.drawable.icon_check, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, playGroup.getVisibility());
    }

    @Test
    public void playGroupButtonOpensTheGroupPlayer() throws Exception {
        Activity screen = stories(BibleStoriesActivity.class, "short_text_audio");
        // Clicked without waiting for rows; performClick runs the handler whatever the view's
        // visibility.
        screen.findViewById(R.id.play_group).performClick();
        assertEquals(MediaPlayerCheckGroupActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAStoryOpensThePlayerWithIt() throws Exception {
        Activity screen = stories(BibleStoriesActivity.class, "1001_nights_stories");
        ListView list = list(screen);
        // Row 2 is the third story, so the player's extras carry id "303", number "3", and the
        // audio and thumbnail paths from the feed.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Activity player = next(screen);
        assertEquals(MediaPlayerVs2Activity.class, player.getClass());
        Intent story = player.getIntent();
        assertEquals("303", story.getStringExtra("id"));
        assertEquals("Sinbad the Sailor", story.getStringExtra("audioTitle"));
        assertEquals("1001_nights_stories", story.getStringExtra("audioType"));
        assertEquals("3", story.getStringExtra("stt"));
        assertEquals("303.wav", story.getStringExtra("linkAudio"));
        assertEquals("thumbs/303.png", story.getStringExtra("audioThumnailUrl"));
    }

    @Test
    public void withoutConnectionTheAlertOffersTheOfflineListAndBackCloses() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity screen = stories(BibleStoriesActivity.class, "junior_stories");
        // Waits until the latest dialog is no longer the loading ProgressDialog, that is, until
        // the offline alert has replaced it.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet is not avalible", shadowOf(alert).getTitle());
        assertFalse(((BibleStoriesActivity) screen).pDialog.isShowing());
        ((EditText) screen.findViewById(R.id.inputSearch)).setText("wolf");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SearchActivity.class, next(screen).getClass());

        // A key-down event alone is enough here for the screen to finish.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }
}
