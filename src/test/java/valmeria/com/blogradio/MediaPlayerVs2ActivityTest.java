package valmeria.com.blogradio;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.audio.shortstories.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MediaPlayerVs2ActivityTest extends AppTestCase {
    private static Activity player(String title, String linkAudio) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), MediaPlayerVs2Activity.class)
                .putExtra("id", "203").putExtra("audioTitle", title).putExtra("audioType", "junior_stories")
                .putExtra("stt", "3").putExtra("linkAudio", linkAudio).putExtra("content", "<p>bears</p>"));
    }

    @Test
    public void downloadSavesTheStoryAsItsTitleInAudioStories() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player("Goldilocks", "203.wav").findViewById(R.id.icon_download).performClick();
        waitFor(() -> "Download successful".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "AudioStories/Goldilocks.mp3");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/contenthost/www/audio/203.wav")),
                Files.readAllBytes(saved.toPath()));
    }
}
