/*
 * Drives a full run of the app and prints what it shows. It launches StartActivity until it
 * finishes, then builds MainActivity from the intent StartActivity fired. It clicks each menu item
 * in turn and prints one line per content row, listing the row's visible texts and picture sizes.
 * The output goes to standard output only; nothing is asserted.
 */
package de.talrimex.tsgonline;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.talrimex.tsgonline.activities.MainActivity;
import de.talrimex.tsgonline.activities.StartActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start command (see README): runs the app against the stub server under Robolectric and prints its screens. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @ClassRule
    public static final ExternalResource CLUB_SERVER = StartActivityTest.clubServer();

    @Test
    public void run() throws Exception {
        StartActivity start = StartActivityTest.launch();
        System.out.println("Start: " + ((TextView) start.findViewById(R.id.statusTextView)).getText());
        // getNextStartedActivity hands back the intent StartActivity started, so MainActivity is
        // built with the same extras the app would pass.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        ListView menu = main.findViewById(R.id.navigationListView);
        ListView content = main.findViewById(R.id.contentListView);
        for (int item = 0; item < menu.getCount(); item++) {
            // The menu row is inflated fresh from the adapter and then clicked. performItemClick
            // fires MainActivity's listener, which swaps the content adapter, so the content
            // adapter must be read after the click, not before.
            View entry = menu.getAdapter().getView(item, null, menu);
            System.out.println("\nMenu: " + ((TextView) entry.findViewById(R.id.textView)).getText());
            menu.performItemClick(entry, item, menu.getItemIdAtPosition(item));
            ListAdapter rows = content.getAdapter();
            for (int row = 0; row < rows.getCount(); row++) {
                StringBuilder line = new StringBuilder("  |");
                describe(rows.getView(row, null, content), line);
                System.out.println(line);
            }
        }
    }

    /**
     * Walks the view tree depth first, appending one " text |" cell per visible TextView and one
     * cell per ImageView. A view that is GONE or INVISIBLE is skipped together with all its
     * children, so hidden headers or times leave no empty cells.
     */
    private static void describe(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), line);
            }
        } else if (view instanceof TextView) {
            // Text is trimmed and its line breaks become spaces, so each row stays on a single
            // printed line.
            line.append(' ').append(((TextView) view).getText().toString().trim().replace('\n', ' ')).append(" |");
        } else if (view instanceof ImageView) {
            // Only BitmapDrawable pictures are handled; any other drawable type throws
            // ClassCastException.
            BitmapDrawable picture = (BitmapDrawable) ((ImageView) view).getDrawable();
            // A missing drawable and a drawable without a bitmap both print " kein Bild";
            // otherwise the bitmap's width and height are printed, e.g. " Bild 400x..." for a
            // 400-pixel-wide picture.
            line.append(picture == null || picture.getBitmap() == null ? " kein Bild |" : " Bild " + picture.getBitmap().getWidth() + "x" + picture.getBitmap().getHeight() + " |");
        }
    }
}
