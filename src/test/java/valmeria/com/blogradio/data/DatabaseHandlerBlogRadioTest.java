/*
 * Tests the favourite, checked and offline story tables of DatabaseHandlerBlogRadio against a
 * Robolectric application context. Each test adds rows built by story, then looks them up by id
 * and type, reads them back, removes them or counts them.
 */
package valmeria.com.blogradio.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import valmeria.com.blogradio.model.ModelBlogRadio;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerBlogRadioTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own handler.
     */
    private final DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(RuntimeEnvironment.getApplication());

    /**
     * Every field is derived from the id, so the read-back checks can tell the fields apart. The
     * argument order is id, thumbnail, title, STT, audio link, type, image-like flag and content.
     */
    private static ModelBlogRadio story(String id, String type) {
        return new ModelBlogRadio(id, "thumbs/" + id + ".png", "Story " + id, "7", id + ".wav", type, "1",
                "<p>" + id + "</p>");
    }

    @Test
    public void favouritesAreFoundByIdAndTypeReadBackWholeAndRemovedById() {
        db.addBlogAudio(story("1", "junior_stories"));
        // Same id as the row before but a different type: checkBlogAudio matches on both, so only
        // the junior_stories lookup finds a row.
        db.addBlogAudio(story("1", "short_text"));
        assertEquals(1, db.checkBlogAudio("1", "junior_stories"));
        assertEquals(0, db.checkBlogAudio("1", "1001_nights_stories"));
        // A null id gives 0 rather than an error.
        assertEquals(0, db.checkBlogAudio(null, "junior_stories"));

        ModelBlogRadio liked = db.getAllBlogAudio().get(0);
        assertEquals("1", liked.getId());
        assertEquals("thumbs/1.png", liked.getThumnailImage());
        assertEquals("Story 1", liked.getTitle());
        assertEquals("7", liked.getSTT());
        assertEquals("1.wav", liked.getLinkAudio());
        assertEquals("junior_stories", liked.getTypeAudio());
        assertEquals("1", liked.getImageLike());
        assertEquals("<p>1</p>", liked.getContentAudio());

        // Both rows with id "1" are gone afterwards, one for each type, so removal goes by id
        // alone.
        db.removeBlogAudio("1");
        assertEquals(0, db.getAllBlogAudio().size());
    }

    @Test
    public void checkedStoriesAreCountedByTypeAndCleared() {
        db.addBlogAudioCheck(story("1", "junior_stories"));
        db.addBlogAudioCheck(story("2", "junior_stories"));
        db.addBlogAudioCheck(story("3", "short_text_audio"));
        // Only the two junior_stories rows count; the short_text_audio row does not.
        assertEquals(2, db.countItemCheckedType("junior_stories"));
        assertEquals(1, db.checkBlogAudioCheck("3", "short_text_audio"));
        db.removeBlogAudioCheck("1");
        assertEquals(1, db.countItemCheckedType("junior_stories"));
        List<ModelBlogRadio> checked = db.getAllBlogAudioCheck();
        // With story 1 removed, story 2 is now the first checked row.
        assertEquals("Story 2", checked.get(0).getTitle());
        assertEquals("junior_stories", checked.get(0).getTypeAudio());
        db.deleteAllItemsTableCheck();
        assertEquals(0, db.getAllBlogAudioCheck().size());
    }

    @Test
    public void offlineStoriesAreFoundByIdAndType() {
        db.addBlogAudioOffline(story("5", "junior_stories"));
        assertEquals(1, db.checkExistsAudioOffline("5", "junior_stories"));
        // Offline lookups also need the type to match as well as the id.
        assertEquals(0, db.checkExistsAudioOffline("5", "short_text"));
        assertEquals("Story 5", db.getAllAudioOffline().get(0).getTitle());
        assertEquals("junior_stories", db.getAllAudioOffline().get(0).getTypeAudio());
    }

    @Test
    public void anUpgradeRebuildsEveryTableAndCloseCloses() {
        db.addBlogAudioOffline(story("5", "junior_stories"));
        // The upgrade from version 1 to 2 leaves the offline table empty, so the row added just
        // before is gone.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getAllAudioOffline().size());
        db.close();
    }
}
