/*
 * Checks the list adapters against fixed lists without opening any screen. One test builds rows
 * with getView and checks their text, and that each thumbnail replaces the loading placeholder.
 * The other drives the three title filters. It shows that they narrow the caller's own list in
 * place, and that an empty filter restores the list as it stood when the adapter was built.
 */
package valmeria.com.blogradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.audio.shortstories.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import valmeria.com.blogradio.adapter.AdapterListView;
import valmeria.com.blogradio.adapter.AdapterListViewCheck;
import valmeria.com.blogradio.adapter.AdapterListViewGroupPL;
import valmeria.com.blogradio.adapter.AdapterListViewTruyencotich;
import valmeria.com.blogradio.adapter.AdpterAuThirdscreen;
import valmeria.com.blogradio.adapter.MyMp3Adapter;
import valmeria.com.blogradio.entity.EntityMyMp3;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class AdaptersTest extends AppTestCase {
    /**
     * Builds three stories numbered from 1. For Ali Baba the size is 0, so the id is "301", the
     * number "1", the thumbnail "thumbs/301.png" and the audio "301.wav"; Sinbad gets "303" and
     * "3".
     */
    private static ArrayList<ModelBlogRadio> stories() {
        ArrayList<ModelBlogRadio> stories = new ArrayList<ModelBlogRadio>();
        for (String title : new String[] {"Ali Baba", "Aladdin", "Sinbad the Sailor"}) {
            String id = "30" + (stories.size() + 1);
            stories.add(new ModelBlogRadio(id, "thumbs/" + id + ".png", title, "" + (stories.size() + 1),
                    id + ".wav", "1001_nights_stories", "1", "<p>" + title + "</p>"));
        }
        return stories;
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    /**
     * Waits until the drawable no longer comes from the loading placeholder, then requires the
     * downloaded image, 32 pixels wide. waitFor gives up after 500 rounds of 10 ms.
     */
    private static void assertThumbnailLoads(View row) throws InterruptedException {
        ImageView thumbnail = (ImageView) row.findViewById(R.id.blogradioThumb);
        waitFor(() -> shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.loading_thumnail);
        assertEquals(32, thumbnail.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void adaptersThatNoScreenUsesRenderACallersList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Position 1 is Aladdin, whose number is "2".
        View row = new AdapterListView(context, stories()).getView(1, null, null);
        assertEquals("Aladdin", text(row, R.id.blogradioTitle));
        assertEquals("2", text(row, R.id.blogradioNumber));
        assertThumbnailLoads(row);

        row = new AdapterListViewGroupPL(context, stories()).getView(2, null, null);
        assertEquals("Sinbad the Sailor", text(row, R.id.blogradioTitle));
        assertEquals("3", text(row, R.id.blogradioNumber));
        assertThumbnailLoads(row);

        row = new MyMp3Adapter(context, new ArrayList<EntityMyMp3>(Arrays.asList(
                new EntityMyMp3("Aladdin", "Antoine Galland")))).getView(0, null, null);
        assertEquals("Aladdin", text(row, R.id.txtMp3Item));
        assertEquals("Antoine Galland", text(row, R.id.tacgia));
    }

    @Test
    public void filtersMatchTitlesInAnyCaseAndAnEmptyTextRestoresTheListAsGiven() {
        Context context = RuntimeEnvironment.getApplication();
        // Each adapter gets its own list, because filter edits the list it was given.
        ArrayList<ModelBlogRadio> check = stories(), text = stories(), offline = stories();
        AdapterListViewCheck checkAdapter = new AdapterListViewCheck(context, check);
        AdapterListViewTruyencotich textAdapter = new AdapterListViewTruyencotich(context, text);
        AdpterAuThirdscreen offlineAdapter = new AdpterAuThirdscreen(context, offline);
        for (ArrayList<ModelBlogRadio> list : Arrays.asList(check, text, offline)) {
            // A blank story is appended after the adapters exist. It is missing after the empty
            // filter, which shows the restore uses a copy taken at construction.
            list.add(new ModelBlogRadio());
        }
        // Upper case still matches, and only "Ali Baba": lower-cased, "aladdin" and "sinbad the
        // sailor" do not contain "ali".
        checkAdapter.filter("ALI");
        textAdapter.filter("ALI");
        offlineAdapter.filter("ALI");
        for (ArrayList<ModelBlogRadio> list : Arrays.asList(check, text, offline)) {
            assertEquals(Arrays.asList("Ali Baba"), titles(list));
        }
        checkAdapter.filter("");
        textAdapter.filter("");
        offlineAdapter.filter("");
        for (ArrayList<ModelBlogRadio> list : Arrays.asList(check, text, offline)) {
            assertEquals(Arrays.asList("Ali Baba", "Aladdin", "Sinbad the Sailor"), titles(list));
        }
        assertEquals(3, checkAdapter.getCount());
        assertEquals(3, textAdapter.getCount());
        // The offline adapter reports its size through getItemCount rather than getCount.
        assertEquals(3, offlineAdapter.getItemCount());
    }

    private static ArrayList<String> titles(ArrayList<ModelBlogRadio> stories) {
        ArrayList<String> titles = new ArrayList<String>();
        for (ModelBlogRadio story : stories) {
            titles.add(story.getTitle());
        }
        return titles;
    }
}
