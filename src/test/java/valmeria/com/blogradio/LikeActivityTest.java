package valmeria.com.blogradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.audio.shortstories.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class LikeActivityTest extends AppTestCase {
    @Test
    public void listsFavouritesPlaysOneAndTheHeartUnlikes() throws Exception {
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(RuntimeEnvironment.getApplication());
        db.addBlogAudio(new ModelBlogRadio("201", "thumbs/201.png", "The Little Red Hen", "1", "201.wav",
                "junior_stories", "1", "<p>hen</p>"));
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class));
        ListView list = list(screen);
        assertEquals("The Little Red Hen",
                ((TextView) list.getChildAt(0).findViewById(R.id.blogradioTitle)).getText());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaPlayerVs2Activity.class.getName(), play.getComponent().getClassName());
        assertEquals("201", play.getStringExtra("id"));
        assertEquals("201.wav", play.getStringExtra("linkAudio"));
        assertEquals("<p>hen</p>", play.getStringExtra("content"));

        list.getChildAt(0).findViewById(R.id.blogradioFavorite).performClick();
        assertEquals(0, db.checkBlogAudio("201", "junior_stories"));
    }
}
