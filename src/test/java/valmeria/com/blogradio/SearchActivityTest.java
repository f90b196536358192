/*
 * Checks the search screen, which lists stories kept in the offline table and filters them by
 * typed title, and the text screen it opens for a chosen story. The first test seeds three offline
 * stories, then filters and clears the list, opens a row and closes the screen. The second opens
 * the text screen directly and checks that HTML special characters survive loading.
 */
package valmeria.com.blogradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.audio.shortstories.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class SearchActivityTest extends AppTestCase {
    @Test
    public void listsStoredStoriesFiltersClearsAndOpensOne() throws Exception {
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(RuntimeEnvironment.getApplication());
        // Ids come from the title length, giving 308, 307 and 3017, so each row has a distinct id.
        for (String title : new String[] {"Ali Baba", "Aladdin", "Sinbad the Sailor"}) {
            db.addBlogAudioOffline(new ModelBlogRadio("30" + title.length(), "thumbs/301.png", title, "1",
                    "301.wav", "1001_nights_stories", "301.wav", "<p>" + title + "</p>"));
        }
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        RecyclerView stories = (RecyclerView) screen.findViewById(R.id.recycler_view);
        assertEquals(3, stories.getAdapter().getItemCount());

        EditText box = (EditText) screen.findViewById(R.id.txt_search_title);
        // Upper-case SAIL still finds Sinbad the Sailor, so matching ignores case; while text is
        // present the search icon hides.
        box.setText("SAIL");
        assertEquals(1, stories.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.img_search).getVisibility());
        // Clearing empties the box, restores all three rows and hides the clear icon itself.
        screen.findViewById(R.id.img_clean).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(3, stories.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.img_clean).getVisibility());

        // Lets the RecyclerView lay out its rows so that a view holder exists for position 1.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is Aladdin, the second story stored; the tap opens the text screen with its
        // title and content.
        stories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent text = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("Aladdin", text.getStringExtra("audioTitle"));
        assertEquals("<p>Aladdin</p>", text.getStringExtra("content"));

        screen.findViewById(R.id.icon_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webViewShowsTheTitleAndContentAndBackCloses() throws Exception {
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("audioTitle", "Aladdin").putExtra("content", "<p>A lamp &amp; 100% wishes #1</p>"));
        assertEquals("Aladdin", ((TextView) screen.findViewById(R.id.txtSongName)).getText());
        String html = shadowOf((WebView) screen.findViewById(R.id.wv_show_content)).getLastLoadData().data;
        assertEquals("<p>A lamp &amp; 100% wishes #1</p>", new String(Base64.decode(html, Base64.DEFAULT)));
        screen.findViewById(R.id.icon_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
