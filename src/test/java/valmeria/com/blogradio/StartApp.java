/*
 * Runs the app from its launcher entries and drives it by scripted taps, keeping a stack of open
 * screens whose top is the one taps act on. start picks the entries; tap acts on a showing dialog
 * or the top screen and then follows any screen it started. show lets time pass and prints the top
 * screen, its dialog and the latest toast. tapRow and tapButton search the view tree depth first,
 * and print walks it to render ids, texts, images, tints and web content.
 */
package valmeria.com.blogradio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.ColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app as Android would, under Robolectric (the README's start command): the content
 * host stand-in serves, and each activity that the manifest's MAIN/LAUNCHER entries name opens
 * and is printed. -Dtaps=a,b,... then taps on the first, in order: a view's id name, a list row's
 * number (from 1), a dialog button's text, "back", or id=text to type into a box. Each screen
 * shown is printed; audio plays as Robolectric's media player, ten seconds per story, and the
 * storage permission is granted, as a user allows it.
 */
public class StartApp extends AppTestCase {
    /**
     * A screen is pushed when a tap starts an activity by component and popped once it is
     * finishing.
     */
    private final Deque<Activity> screens = new ArrayDeque<Activity>();

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String taps = System.getProperty("taps", "");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0)) {
            // The entry property keeps only launcher classes whose name ends with it; when unset,
            // the empty suffix matches every entry.
            if (!entry.activityInfo.name.endsWith(System.getProperty("entry", ""))) {
                continue;
            }
            screens.push(open(new Intent(main).setClassName(pkg, entry.activityInfo.name)));
            show();
            // An unset taps property splits into one empty string, which the isEmpty check skips;
            // once every screen has closed, the remaining taps are dropped.
            for (String tap : taps.split(",")) {
                if (!tap.isEmpty() && !screens.isEmpty()) {
                    System.out.println("> " + tap);
                    tap(tap);
                    show();
                }
            }
            // Clearing taps after the first chosen entry means later entries are opened and
            // printed only.
            screens.clear();
            taps = "";
        }
    }

    private void tap(String tap) throws Exception {
        Activity screen = screens.peek();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While a dialog shows, it is searched instead of the screen, so ids and texts in the
        // screen behind it can't be reached.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : screen.getWindow().getDecorView();
        // Splits on the first = only, so typed text may itself contain =.
        String[] typed = tap.split("=", 2);
        // The checks below run in order: back, typed text, a view found by id name, a row number,
        // then button text; a word that is both an id name and a button label hits the view by id.
        View view = root.findViewById(screen.getResources().getIdentifier(typed[0], "id", screen.getPackageName()));
        if (tap.equals("back") && dialog != null && dialog.isShowing()) { // as Android, a dialog takes Back first
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (tap.equals("back")) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (typed.length == 2) {
            ((TextView) view).setText(typed[1]);
        } else if (view != null) {
            view.performClick();
        } else if (tap.matches("\\d+")) {
            // Rows are given from 1 but positions count from 0, so tap 3 clicks position 2.
            tapRow(root, Integer.parseInt(tap) - 1);
        } else {
            tapButton(root, tap);
        }
        // Runs what the action posted before looking for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the screen that was on top before the tap is asked for a started activity.
        Intent started = shadowOf(screen).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            screens.push(open(started));
        } else if (started != null) {
            System.out.println("[starts " + started + "]");
        }
        // Pops every finishing screen from the top, so a Back that closes the last screen empties
        // the stack.
        while (!screens.isEmpty() && screens.peek().isFinishing()) {
            screens.pop();
        }
    }

    private static boolean tapRow(View view, int row) {
        // The first shown list found depth first takes the tap; lists that aren't shown are passed
        // over.
        if (view instanceof AdapterView && view.isShown()) {
            AdapterView<?> list = (AdapterView<?>) view;
            // A row view built fresh by the adapter is passed as the clicked view, with the row as
            // both position and id.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            return true;
        }
        if (view instanceof RecyclerView && view.isShown()) {
            ((RecyclerView) view).findViewHolderForAdapterPosition(row).itemView.performClick();
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapRow(((ViewGroup) view).getChildAt(i), row)) {
                return true;
            }
        }
        // False when no shown list exists; tap ignores the result, so the tap then does nothing.
        return false;
    }

    private static boolean tapButton(View view, String text) {
        // Text must match exactly, case included; a match whose click has no listener returns
        // false, and the search goes on to later buttons.
        if (view instanceof Button && view.isShown() && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapButton(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private void show() throws Exception {
        for (int i = 0; i < 50; i++) { // a second of the clock, for loads on other threads
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (screens.isEmpty()) {
            System.out.println("[the app is closed]");
            return;
        }
        System.out.println("== " + screens.peek().getClass().getSimpleName());
        print(screens.peek().getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  == dialog");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        // Reset after printing so the same toast isn't printed again after the next tap.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    private static void print(View view, String indent) {
        // Views that aren't VISIBLE are left out together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id print with an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Buttons are TextViews too, so they print here with their text.
        if (view instanceof TextView && (!id.isEmpty() || ((TextView) view).length() > 0)) {
            System.out.println(indent + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && !id.isEmpty()) {
            Drawable image = ((ImageView) view).getDrawable();
            // 0 when the drawable didn't come from a resource, which selects the size description
            // below.
            int resource = image == null ? 0 : shadowOf(image).getCreatedFromResId();
            ColorFilter tint = ((ImageView) view).getColorFilter();
            // The tint prints without alpha: red 0xFFFF0000 masked with 0xffffff gives #ff0000.
            System.out.println(indent + id + " [" + (image == null ? "no image" : resource > 0
                    ? view.getResources().getResourceEntryName(resource)
                    : "image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight())
                    + (tint instanceof PorterDuffColorFilter ? String.format(" tinted #%06x",
                    ((PorterDuffColorFilter) tint).getColor() & 0xffffff) : "") + "]");
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
            String html = shadowOf((WebView) view).getLastLoadData().data;
            // Web content is decoded from Base64 before printing.
            System.out.println(indent + id + " " + new String(Base64.decode(html, Base64.DEFAULT)));
        }
        // Children of a list print as rows numbered from 1 and indented one level further.
        boolean list = view instanceof AdapterView || view instanceof RecyclerView;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (list) {
                System.out.println(indent + "row " + (i + 1) + ":");
            }
            print(((ViewGroup) view).getChildAt(i), list ? indent + "  " : indent);
        }
    }
}
