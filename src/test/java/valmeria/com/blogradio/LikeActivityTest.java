/*
 * Seeds one favourite straight into the database, opens the favourites screen, plays the story and
 * checks the player's heart. It then toggles the row's heart twice. After the second click the
 * stored row must again carry type, number, content and image-like flag "1", with no duplicate.
 */
package valmeria.com.blogradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.audio.shortstories.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class LikeActivityTest extends AppTestCase {
    @Test
    public void listsFavouritesPlaysOneAsAFavouriteAndTheHeartUnlikesAndLikesAgain() throws Exception {
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(RuntimeEnvironment.getApplication());
        // Inserted before the screen opens, because the screen reads the database only in
        // onCreate.
        db.addBlogAudio(new ModelBlogRadio("201", "thumbs/201.png", "The Little Red Hen", "1", "201.wav",
                "junior_stories", "1", "<p>hen</p>"));
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class));
        ListView list = list(screen);
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.blogradioNumber)).getText());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals("junior_stories", play.getStringExtra("audioType"));
        assertEquals("1", play.getStringExtra("stt"));
        assertEquals("201.wav", play.getStringExtra("linkAudio"));
        // The player opened from this intent must tint its heart with this colour.
        ImageView heart = (ImageView) open(play).findViewById(R.id.icon_fav);
        assertEquals(Color.rgb(143, 107, 111), ((PorterDuffColorFilter) heart.getColorFilter()).getColor());

        // The same row is clicked twice because the list is not reloaded. The first click removes
        // the favourite (count 0); the second stores it again.
        list.getChildAt(0).findViewById(R.id.blogradioFavorite).performClick();
        assertEquals(0, db.checkBlogAudio("201", "junior_stories"));
        list.getChildAt(0).findViewById(R.id.blogradioFavorite).performClick();
        ModelBlogRadio liked = db.getAllBlogAudio().get(0);
        assertEquals("junior_stories", liked.getTypeAudio());
        assertEquals("1", liked.getSTT());
        assertEquals("<p>hen</p>", liked.getContentAudio());
        assertEquals("1", liked.getImageLike());
        assertEquals(1, db.getAllBlogAudio().size());
    }
}
