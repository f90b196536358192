/*
 * Drives the checked-stories player screen under Robolectric against three stories stored in the
 * checked table. The tests cover playlist order and wrap-around, the repeat toggle, the
 * story-picker dialog, the sleep timer, volume and mute, sharing and closing. Setup fills the
 * table before each test opens the screen. Each MediaPlayer the screen creates is caught by a
 * create listener, so the media field names the newest player even after a story change replaces
 * the old one. Time passes only when the main looper is idled, so the play helper is what lets
 * stories finish and timers fire.
 */
package valmeria.com.blogradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.audio.shortstories.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class MediaPlayerCheckGroupActivityTest extends AppTestCase {
    /**
     * Reassigned by the create listener on each new player; a test that must check an older player
     * copies it out first, as nextAndPreviousWrapAtBothEnds does.
     */
    private MediaPlayer media;
    private Activity screen;

    @Before
    public void checkThreeStories() throws Exception {
        // Registered before any screen opens so that the very first player is caught as well.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = player);
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(RuntimeEnvironment.getApplication());
        String[] titles = {"The Little Red Hen", "The Three Little Pigs", "Goldilocks"};
        // Stores ids 201, 202 and 203 with STT values 1 to 3 and audio 201.wav to 203.wav; the
        // tests rely on this order for what plays next.
        for (int i = 0; i < 3; i++) {
            String id = String.valueOf(201 + i);
            db.addBlogAudioCheck(new ModelBlogRadio(id, "thumbs/" + id + ".png", titles[i], "" + (i + 1),
                    id + ".wav", "junior_stories", "1", "<p>" + titles[i] + "</p>"));
        }
    }

    private void openThePlayer() throws Exception {
        screen = open(new Intent(RuntimeEnvironment.getApplication(), MediaPlayerCheckGroupActivity.class));
    }

    /**
     * Compares the player's data source with the audio root joined to the link, so a story started
     * from any other link fails here even while something plays.
     */
    private void assertPlaying(String linkAudio) {
        assertEquals(DataSource.toDataSource(Global.URL_AUDIO_ROOT + linkAudio), shadowOf(media).getDataSource());
        assertTrue(media.isPlaying());
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Advances the main looper's clock by the given time and runs whatever falls due, which is how
     * story completions and countdown ticks happen in these tests.
     */
    private static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Acts on the most recently created dialog, so call it right after the click that opens that
     * dialog.
     */
    private void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void playsTheCheckedStoriesInOrderWrappingOrRepeatingAtTheEnd() throws Exception {
        openThePlayer();
        assertPlaying("201.wav");
        assertEquals("The Little Red Hen", ((TextView) screen.findViewById(R.id.nameSong)).getText());
        // Ten seconds is one story's length here, so 201 completes and 202 starts; twenty more
        // seconds finish 202 and 203 and wrap back to 201.
        play(Duration.ofSeconds(10));
        assertPlaying("202.wav");
        play(Duration.ofSeconds(20));
        assertPlaying("201.wav");
        // This button switches on repeating the current story (see the toast test), so after ten
        // more seconds 201 starts again instead of 202.
        click(R.id.activity_lullaby_no_repeat);
        play(Duration.ofSeconds(10));
        assertPlaying("201.wav");
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() throws Exception {
        openThePlayer();
        MediaPlayer first = media;
        click(R.id.activity_lullaby_bt_prev);
        assertPlaying("203.wav");
        // Changing story releases the old player rather than reusing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Next from 203, the last story, wraps to the first.
        click(R.id.activity_lullaby_bt_next);
        assertPlaying("201.wav");
        click(R.id.activity_lullaby_bt_next);
        assertPlaying("202.wav");
    }

    @Test
    public void storyDialogPlaysTheChosenStory() throws Exception {
        openThePlayer();
        click(R.id.activity_lullaby_ib_checked);
        ListView stories = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_music);
        assertEquals(3, stories.getAdapter().getCount());
        // Index 2 in the three-row list is the third story, 203.
        stories.performItemClick(null, 2, 2);
        assertPlaying("203.wav");
        assertEquals("Goldilocks", ((TextView) screen.findViewById(R.id.nameSong)).getText());
    }

    @Test
    public void theRepeatButtonsToggleRepeatEachWithItsToast() throws Exception {
        openThePlayer();
        // The two repeat buttons swap places: the visible one hides itself and its twin returns,
        // each with its own toast.
        click(R.id.activity_lullaby_no_repeat);
        assertEquals("Repeat this story", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.activity_lullaby_no_repeat).getVisibility());
        click(R.id.activity_lullaby_repeat);
        assertEquals("Play all stories", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_lullaby_no_repeat).getVisibility());
    }

    @Test
    public void sleepTimerCountsDownThenPausesAndCloses() throws Exception {
        // A ten-minute story, so no story ends during the roughly five minutes this test runs and
        // only the timer can stop playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        openThePlayer();
        TextView countdown = (TextView) screen.findViewById(R.id.tvTimeCount);
        int[] buttons = {R.id.btn_50_minutes, R.id.btn_40_minutes, R.id.btn_30_minutes, R.id.btn_20_minutes,
                R.id.btn_10_minutes};
        // These are the labels the screen shows for each button, and they differ from the id
        // names; each pick restarts the countdown from the new value, ending on five minutes.
        int[] minutes = {50, 30, 20, 10, 5};
        for (int i = 0; i < buttons.length; i++) {
            click(R.id.activity_lullaby_ib_clock);
            Button button = (Button) ShadowDialog.getLatestDialog().findViewById(buttons[i]);
            assertEquals(minutes[i] + " minutes", button.getText());
            button.performClick();
            play(Duration.ZERO);
            // Either the full minutes or one tick less is accepted, since the countdown may
            // already have ticked; for 20 the pattern is 20:00|19:59.
            assertTrue(countdown.getText().toString()
                    .matches(String.format("%02d:00|%02d:59", minutes[i], minutes[i] - 1)));
        }
        // Five minutes minus 2:05 leaves 2:55, or 2:54 if a tick lands early.
        play(Duration.ofSeconds(125));
        assertTrue(countdown.getText().toString().matches("02:5[45]"));
        // Three more minutes take the clock to 5:05, past the five-minute mark, so the timer has
        // fired.
        play(Duration.ofMinutes(3));
        assertFalse(media.isPlaying());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void infiniteSleepHidesTheCountdown() throws Exception {
        openThePlayer();
        click(R.id.activity_lullaby_ib_clock);
        // btn_10_minutes is labelled five minutes (see the timer test); it starts a countdown that
        // the infinite choice must then hide.
        tapInDialog(R.id.btn_10_minutes);
        click(R.id.activity_lullaby_ib_clock);
        tapInDialog(R.id.btn_infinite);
        assertEquals(View.GONE, screen.findViewById(R.id.tvTimeCount).getVisibility());
    }

    @Test
    public void volumeStarsSetTheMusicVolumeAndMuteAndUnmuteRestoreIt() throws Exception {
        openThePlayer();
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        RatingBar stars = (RatingBar) screen.findViewById(R.id.activity_lullaby_rb_volume);
        assertEquals(AudioManager.STREAM_MUSIC, screen.getVolumeControlStream());
        // The elapsed label must still advance after a volume key press: one second later it reads
        // 0:01.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        play(Duration.ofSeconds(1));
        assertEquals("0:01", ((TextView) screen.findViewById(R.id.songCurrentDurationLabel)).getText());
        // Calls the listener as a user drag would, with fromUser true; three stars are expected to
        // set the music stream to 12.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 3, true);
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Muting drops the stream to 0, and unmuting brings back the 12 set before rather than a
        // default.
        click(R.id.activity_lullaby_ib_sound);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.activity_lullaby_ib_mute);
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_lullaby_ib_sound).getVisibility());
    }

    @Test
    public void opensWithNoCheckedStoriesAndClosingReleasesThePlayerAndStopsTheTimer() throws Exception {
        // With the checked table empty, the screen must open and be destroyed without throwing.
        new DatabaseHandlerBlogRadio(RuntimeEnvironment.getApplication()).deleteAllItemsTableCheck();
        Robolectric.buildActivity(MediaPlayerCheckGroupActivity.class).setup().destroy();

        // Refills the table emptied above, since setup ran before that delete.
        checkThreeStories();
        ActivityController<MediaPlayerCheckGroupActivity> player =
                Robolectric.buildActivity(MediaPlayerCheckGroupActivity.class).setup();
        screen = player.get();
        click(R.id.activity_lullaby_ib_clock);
        tapInDialog(R.id.btn_10_minutes);
        // From here any call on the player in a wrong state fails the test, which catches use
        // after release.
        shadowOf(media).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        player.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        // Runs past the five-minute timer's due time; if the timer still fired and called the
        // released player, the assert behaviour would fail the test.
        play(Duration.ofMinutes(6));
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooserAndBackPausesAndCloses() throws Exception {
        openThePlayer();
        click(R.id.activity_lullaby_ib_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The store link travels in the inner send intent, whose text must begin with this
        // package's Play Store page.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("https://play.google.com/store/apps/details?id=com.audio.shortstories"));

        // Back is sent as a down and up pair, like a real key press; it must pause playback and
        // close the screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(media.isPlaying());
        assertTrue(screen.isFinishing());
    }
}
