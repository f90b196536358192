/*
 * Takes the text-story screen through loading, keeping a favourite, filtering and opening a story.
 * Each step carries on from the previous one, so the filter that is active decides which story
 * position 0 opens.
 */
package valmeria.com.blogradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.audio.shortstories.R;

import org.junit.Test;

import valmeria.com.blogradio.adapter.AdapterListViewTruyencotich;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;

public class BibleStoriesTextActivityTest extends AppTestCase {
    @Test
    public void listsTextStoriesKeepsAFavouriteFiltersAndOpensTheText() throws Exception {
        Activity screen = stories(BibleStoriesTextActivity.class, "short_text");
        ListView list = list(screen);
        assertTrue(list.getAdapter() instanceof AdapterListViewTruyencotich);
        // Row 1 is the second story, id "502", and its check icon must store it in the favourites.
        list.getChildAt(1).findViewById(R.id.blogradioFavorite).performClick();
        assertEquals(1, new DatabaseHandlerBlogRadio(screen).checkBlogAudio("502", "short_text"));

        screen.findViewById(R.id.btn_search).performClick();
        ((EditText) screen.findViewById(R.id.inputSearch)).setText("ANT");
        assertEquals(1, list.getAdapter().getCount());
        // A null view is enough, because the tap handler uses only the position.
        list.performItemClick(null, 0, 0);
        Intent text = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("The Ant and the Grasshopper", text.getStringExtra("audioTitle"));
        assertTrue(text.getStringExtra("content").contains("stored grain"));
    }
}
