/*
 * Robolectric tests of MainActivity's two lists. Each test fills GlobalDatabase directly with
 * entries built from JSON, as the start sequence would, and then creates the activity. Tests
 * switch sections by clicking menu rows and inflate content rows through the adapter's getView,
 * checking texts, visibility, text style and the reuse of recycled row views. The news and event
 * builders are shared with ClassesTest.
 */
package de.talrimex.tsgonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.talrimex.tsgonline.activities.MainActivity;
import de.talrimex.tsgonline.adapter.CalendarAdapter;
import de.talrimex.tsgonline.adapter.NewsAdapter;
import de.talrimex.tsgonline.classes.Calendar;
import de.talrimex.tsgonline.classes.GlobalDatabase;
import de.talrimex.tsgonline.classes.News;

import java.time.LocalDate;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @ClassRule
    public static final ExternalResource CLUB_SERVER = StartActivityTest.clubServer();
    private MainActivity activity;

    /**
     * Only date, content and picture id vary; id, category and both titles are fixed, so every
     * news row shows HANDBALL, Derbysieg and 28:25.
     */
    static News news(LocalDate date, String content, int fotoId) throws Exception {
        return new News(new JSONObject().put("NewsID", 1).put("Datum", date.toString()).put("NewsArt", "Handball")
                .put("Titel1", "Derbysieg").put("Titel2", "28:25").put("Inhalt", content).put("FotoID", fotoId));
    }

    /**
     * Keys match the fields of the calendar data, so the result can go straight into
     * Calendar.generateEntries.
     */
    static JSONObject event(int id, String from, String to, String timeFrom, String timeTo, String title, String description) throws Exception {
        return new JSONObject().put("TerminID", id).put("Von_Datum", from).put("Bis_Datum", to).put("Von_Uhrzeit", timeFrom)
                .put("Bis_Uhrzeit", timeTo).put("Titel", title).put("Beschreibung", description);
    }

    /** Fills GlobalDatabase as DataRequest does and opens the main screen. */
    private void open(LocalDate... newsDates) throws Exception {
        ArrayList<News> newsList = new ArrayList<>();
        for (LocalDate date : newsDates) {
            // The first news gets 15 repeats of a 22-character sentence (330 characters, long
            // enough to be shortened) and FotoID 1. Every later news gets "Kurz." and FotoID 0;
            // the news test relies on this split.
            newsList.add(news(date, newsList.isEmpty() ? "Ein spannendes Spiel. ".repeat(15) : "Kurz.", newsList.isEmpty() ? 1 : 0));
        }
        ArrayList<Calendar> calendarList = new ArrayList<>();
        // These three events yield 1 + 3 + 1 = 5 entries: 9 Jan, 30 Jan, 31 Jan, 1 Feb and 14 Feb.
        // The calendar tests address rows by these positions.
        Calendar.generateEntries(event(11, "2027-01-09", "2027-01-09", "10:00:00", "16:00:00", "Hallenturnier", "Sporthalle"), calendarList);
        Calendar.generateEntries(event(12, "2027-01-30", "2027-02-01", "18:00:00", "12:00:00", "Skifreizeit", "Abfahrt"), calendarList);
        Calendar.generateEntries(event(0, "2027-02-14", "2027-02-14", "00:00:00", "00:00:00", "Ferien", "Ferien"), calendarList);
        GlobalDatabase gdb = (GlobalDatabase) RuntimeEnvironment.getApplication();
        // Must happen before the activity is built, because onCreate already calls showSection(0),
        // which reads the news list.
        gdb.setNewsArrayList(newsList);
        gdb.setCalendarArrayList(calendarList);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void choose(int menuItem) {
        ListView menu = activity.findViewById(R.id.navigationListView);
        // The menu position doubles as the row id passed to the click.
        menu.performItemClick(menu.getAdapter().getView(menuItem, null, menu), menuItem, menuItem);
    }

    /**
     * Passing a row view from an earlier call as recycled exercises the adapter's view-reuse path;
     * null forces a newly inflated row.
     */
    private View row(int position, View recycled) {
        ListView content = activity.findViewById(R.id.contentListView);
        return content.getAdapter().getView(position, recycled, content);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void newsRowsShowRelativeDateTitlesShortTextAndPicture() throws Exception {
        LocalDate today = LocalDate.now();
        // Dates run from today back to five months ago. Row i is expected to show dates[i], so the
        // list keeps the order given here.
        open(today, today.minusDays(1), today.minusDays(2), today.minusDays(5), today.minusMonths(2), today.minusMonths(5));
        String[] dates = {"heute", "gestern", "vorgestern", "vor 5 Tagen", "vor einem Monat", "vor 4 Monaten"};
        for (int i = 0; i < dates.length; i++) {
            assertEquals(dates[i], text(row(i, null), R.id.textView_date).getText().toString());
        }
        View first = row(0, null);
        assertEquals("HANDBALL", text(first, R.id.textView_category).getText().toString());
        assertEquals("Derbysieg", text(first, R.id.textView_title1).getText().toString());
        assertEquals("28:25", text(first, R.id.textView_title2).getText().toString());
        // The 330-character text is expected to be cut after a sentence and followed by " ...".
        assertTrue(text(first, R.id.textView_content_short).getText().toString().endsWith("Spiel. ..."));
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) first.findViewById(R.id.imageView)).getDrawable();
        // The first news picture is expected to be scaled to the display width.
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(), picture.getBitmap().getWidth());
        View second = row(1, null);
        assertEquals("Kurz.", text(second, R.id.textView_content_short).getText().toString());
        // With FotoID 0 the ImageView still holds a BitmapDrawable, but one with no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) second.findViewById(R.id.imageView)).getDrawable()).getBitmap());
    }

    @Test
    public void calendarShowsMonthHeaderOnFirstRowOfEachMonthAndTimes() throws Exception {
        open();
        // Menu item 1 switches the content list to the calendar.
        choose(1);
        View first = row(0, null);
        assertEquals("Januar", text(first, R.id.textView_month).getText().toString());
        assertEquals(View.VISIBLE, text(first, R.id.textView_month).getVisibility());
        // Seconds are dropped: 10:00:00 and 16:00:00 become "ab 10:00 bis 16:00".
        assertEquals("ab 10:00 bis 16:00", text(first, R.id.textView_time).getText().toString());
        // Row 1 (30 Jan) is in the same month as row 0, so its header is hidden; row 3 (1 Feb) is
        // the first February row and shows one.
        assertEquals(View.GONE, text(row(1, null), R.id.textView_month).getVisibility());
        assertEquals(View.VISIBLE, text(row(3, null), R.id.textView_month).getVisibility());
        assertEquals("Februar", text(row(3, null), R.id.textView_month).getText().toString());
    }

    @Test
    public void calendarRowsWithoutTimesLastDaysAndRecycledViews() throws Exception {
        open();
        choose(1);
        // Row 2 is 31 Jan, the middle day of the trip, with neither start nor end time, so the
        // time view is gone.
        assertEquals(View.GONE, text(row(2, null), R.id.textView_time).getVisibility());
        // Row 3 is 1 Feb, the trip's last day, so only the end time is shown.
        assertEquals("bis 12:00", text(row(3, null), R.id.textView_time).getText().toString());

        // A row view recycled from another event shows only its own header, time, description and style
        View recycled = row(0, row(4, null));
        assertEquals(View.VISIBLE, text(recycled, R.id.textView_month).getVisibility());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.seperator).getVisibility());
        assertEquals(View.VISIBLE, text(recycled, R.id.textView_time).getVisibility());
        assertEquals(View.VISIBLE, text(recycled, R.id.textView_description).getVisibility());
        assertEquals(Typeface.NORMAL, text(recycled, R.id.textView_title).getTypefaceStyle());
        // The reverse direction: a view last used for the January row must lose that row's header,
        // time and description and switch to italics.
        recycled = row(4, recycled);
        assertEquals(View.GONE, text(recycled, R.id.textView_month).getVisibility());
        assertEquals(View.GONE, text(recycled, R.id.textView_time).getVisibility());
        assertEquals(View.GONE, text(recycled, R.id.textView_description).getVisibility());
        assertEquals(Typeface.ITALIC, text(recycled, R.id.textView_title).getTypefaceStyle());
    }

    @Test
    public void menuSwitchesBetweenNewsAndCalendar() throws Exception {
        open(LocalDate.now());
        ListView content = activity.findViewById(R.id.contentListView);
        assertTrue(content.getAdapter() instanceof NewsAdapter);
        choose(1);
        assertTrue(content.getAdapter() instanceof CalendarAdapter);
        // Five daily entries from the three events built in open.
        assertEquals(5, content.getCount());
        choose(0);
        assertTrue(content.getAdapter() instanceof NewsAdapter);
        // Switching back builds a new news adapter over the single news passed to open.
        assertEquals(1, content.getCount());
    }
}
