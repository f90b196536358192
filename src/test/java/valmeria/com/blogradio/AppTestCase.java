package valmeria.com.blogradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.audio.shortstories.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import contenthost.ContentHost;

/**
 * Runs the app under Robolectric with the content host stand-in serving. Robolectric's media
 * player takes every story as ten seconds long.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @BeforeClass
    public static void startContentHost() throws Exception {
        ContentHost.start("stubs/contenthost/www");
    }

    @Before
    public void storiesPlayTenSeconds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /**
     * Runs the main thread's queue, 10 ms of the clock at a time, until the condition holds: feeds
     * and images load on other threads.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Starts the activity that the intent names, as Android would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last, started in turn. */
    static Activity next(Activity from) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** A story list of the given feed type ("bibletype"). */
    static Activity stories(Class<? extends Activity> screen, String type) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bibletype", type));
    }

    /** The screen's story list, once its rows show. */
    static ListView list(Activity screen) throws InterruptedException {
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }
}
