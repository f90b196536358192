/*
 * Exercises the single-story player screen, which is opened with a story's id, title, type, order
 * number, audio link and HTML content as intent extras. The tests cover the title and content
 * display, playback from the audio root, the play/pause control and its no-network toast, and
 * seeking. They also cover the favourite heart, downloading to external storage with its
 * permission request, refusing a title that would leave the download folder, and closing. The
 * create listener keeps media on the newest player, so after a second screen opens the field
 * refers to that screen's player.
 */
package valmeria.com.blogradio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.audio.shortstories.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;

public class MediaPlayerVs2ActivityTest extends AppTestCase {
    /**
     * Passed back as the requested permissions in the simulated permission results below.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private MediaPlayer media;

    @Before
    public void keepThePlayer() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = player);
    }

    /**
     * Idles the main looper after opening so that work posted during start-up has run before the
     * test looks.
     */
    private static Activity player(String title, String linkAudio) throws Exception {
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), MediaPlayerVs2Activity.class)
                .putExtra("id", "203").putExtra("audioTitle", title).putExtra("audioType", "junior_stories")
                .putExtra("stt", "3").putExtra("linkAudio", linkAudio).putExtra("content", "<p>bears</p>"));
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Returns the resource id the image's drawable was inflated from, which lets tests tell the
     * play and pause icons apart.
     */
    private static int drawn(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Casts the image's colour filter to a PorterDuff filter and returns its colour, so the icon
     * must carry such a filter.
     */
    private static int tint(Activity screen, int id) {
        return ((PorterDuffColorFilter) ((ImageView) screen.findViewById(id)).getColorFilter()).getColor();
    }

    /**
     * The expected download location is AudioStories under external storage, named after the title
     * plus .mp3 whatever the source's extension.
     */
    private static File saved(String title) {
        return new File(Environment.getExternalStorageDirectory(), "AudioStories/" + title + ".mp3");
    }

    @Test
    public void showsTheStoryPlaysItFromTheHostAndPlayPauseToggles() throws Exception {
        Activity screen = player("Goldilocks", "203.wav");
        assertEquals("Goldilocks", ((TextView) screen.findViewById(R.id.txtSongName)).getText());
        String html = shadowOf((WebView) screen.findViewById(R.id.wv_show_content)).getLastLoadData().data;
        // The WebView content is loaded as Base64, so it is decoded before being compared with the
        // content extra.
        assertEquals("<p>bears</p>", new String(Base64.decode(html, Base64.DEFAULT)));
        assertEquals(DataSource.toDataSource(Global.URL_AUDIO_ROOT + "203.wav"), shadowOf(media).getDataSource());
        assertTrue(media.isPlaying());
        assertEquals(R.drawable.ic_pause_circle_filled, drawn(screen, R.id.icon_playing_status));
        // The elapsed label still advances after a volume key: two seconds of clock give 0:02.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0:02", ((TextView) screen.findViewById(R.id.txtCurrentTime)).getText());

        screen.findViewById(R.id.icon_playing_status).performClick();
        assertFalse(media.isPlaying());
        assertEquals(R.drawable.ic_play_circle_filled, drawn(screen, R.id.icon_playing_status));
        screen.findViewById(R.id.icon_playing_status).performClick();
        assertTrue(media.isPlaying());

        // With no active network, the same tap is expected to show a toast instead of resuming.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        screen.findViewById(R.id.icon_playing_status).performClick();
        assertEquals("Please check wify again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggingTheSeekBarSeeksToThatShareOfTheStory() throws Exception {
        Activity screen = player("Goldilocks", "203.wav");
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekBar);
        // Moves the bar, then ends the drag through the activity's own listener, since the seek is
        // tested on drag end; 5000 ms is half of a ten-second story, so 50 is read as half the
        // bar.
        seekBar.setProgress(50);
        ((SeekBar.OnSeekBarChangeListener) screen).onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, media.getCurrentPosition());
    }

    @Test
    public void heartAddsAndRemovesTheFavouriteAndItsColourFollows() throws Exception {
        Activity screen = player("Goldilocks", "203.wav");
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(screen);
        // Red marks a story not yet in favourites; the other colour marks one that is.
        assertEquals(Color.rgb(255, 0, 0), tint(screen, R.id.icon_fav));
        screen.findViewById(R.id.icon_fav).performClick();
        assertEquals(1, db.checkBlogAudio("203", "junior_stories"));
        // The order number from the stt extra is stored with the favourite.
        assertEquals("3", db.getAllBlogAudio().get(0).getSTT());
        assertEquals(Color.rgb(143, 107, 111), tint(screen, R.id.icon_fav));
        screen.findViewById(R.id.icon_fav).performClick();
        assertEquals(0, db.checkBlogAudio("203", "junior_stories"));
        assertEquals(Color.rgb(255, 0, 0), tint(screen, R.id.icon_fav));
    }

    @Test
    public void downloadSavesTheStoryAsItsTitleInAudioStoriesOnce() throws Exception {
        // Granting storage up front lets the click download at once without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = player("Goldilocks", "203.wav");
        screen.findViewById(R.id.icon_download).performClick();
        // The download completes later, so the test polls until the success toast appears.
        waitFor(() -> "Download successful".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file must match the served audio byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/contenthost/www/audio/203.wav")),
                Files.readAllBytes(saved("Goldilocks").toPath()));

        // A second tap finds the file already saved and only reports it.
        screen.findViewById(R.id.icon_download).performClick();
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAsksForStorageAndFollowsTheAnswer() throws Exception {
        Activity screen = player("The Golden Goose", "401.wav");
        screen.findViewById(R.id.icon_download).performClick();
        // Without the permission, the click asks for storage with request code 106, which the
        // result calls below reuse.
        assertEquals(106, shadowOf(screen).getLastRequestedPermission().requestCode);

        screen.onRequestPermissionsResult(106, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // An empty result array, as when the request is cancelled, is also treated as a denial.
        screen.onRequestPermissionsResult(106, STORAGE, new int[0]);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // A grant then starts the download that the click asked for, saving it under this title.
        screen.onRequestPermissionsResult(106, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(() -> saved("The Golden Goose").length() > 0);
    }

    @Test
    public void aTitleThatLeavesTheDownloadFolderIsRefused() throws Exception {
        // A title starting with ../ would put the file one folder above AudioStories if it were
        // used as the name unchanged.
        Activity screen = player("../Escape", "203.wav");
        // The grant is delivered directly, with no click first, to start the download.
        screen.onRequestPermissionsResult(106, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing may be written at the path the title points to outside the folder.
        assertFalse(saved("../Escape").exists());
    }

    @Test
    public void backIconAndBackKeyStopPlaybackAndClose() throws Exception {
        Activity screen = player("Goldilocks", "203.wav");
        // The on-screen back icon must stop playback and close the screen.
        screen.findViewById(R.id.icon_back).performClick();
        assertFalse(media.isPlaying());
        assertTrue(screen.isFinishing());

        screen = player("Goldilocks", "203.wav");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key goes further than stopping: the player must be released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        assertTrue(screen.isFinishing());
    }
}
