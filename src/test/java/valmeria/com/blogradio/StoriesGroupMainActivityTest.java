/*
 * Checks the launcher menu. It must be reachable through a MAIN/LAUNCHER entry of this package,
 * each of its eight part buttons must open a story list for that part, and Back must close it.
 */
package valmeria.com.blogradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import com.audio.shortstories.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StoriesGroupMainActivityTest extends AppTestCase {
    /**
     * Resolves the menu through the package manager rather than by class name, so a manifest
     * without the launcher entry fails here with an AssertionError.
     */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(StoriesGroupMainActivity.class.getName())) {
                return open(main.setClassName(context, entry.activityInfo.name));
            }
        }
        throw new AssertionError("no launcher entry");
    }

    @Test
    public void eachPartButtonListsThatPartsStories() throws Exception {
        Activity menu = launch();
        int[] buttons = {R.id.btn_part1, R.id.btn_part2, R.id.btn_part3, R.id.btn_part4,
                R.id.btn_part5, R.id.btn_part6, R.id.btn_part7, R.id.btn_part8};
        for (int part = 1; part <= 8; part++) {
            menu.findViewById(buttons[part - 1]).performClick();
            // For part 1 the list screen is expected to carry bibletype jw_part1_en and a second
            // row titled Part 1, story 2.
            Activity stories = next(menu);
            assertEquals("jw_part" + part + "_en", stories.getIntent().getStringExtra("bibletype"));
            assertEquals("Part " + part + ", story 2", ((TextView) list(stories).getChildAt(1)
                    .findViewById(R.id.blogradioTitle)).getText());
        }
    }

    @Test
    public void backClosesTheMenu() throws Exception {
        Activity menu = launch();
        // Only the key-down event is sent; the menu must already be finishing after it.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
    }
}
