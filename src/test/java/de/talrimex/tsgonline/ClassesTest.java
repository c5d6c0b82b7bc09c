/*
 * Unit tests for three data helpers: shortening of news text in News, cropping in
 * GlobalFunctions.resizeImage, and splitting of multi-day events into daily entries by
 * Calendar.generateEntries. The test inputs are built with the JSON builders of MainActivityTest,
 * so they use the same field names as the server data.
 */
package de.talrimex.tsgonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import de.talrimex.tsgonline.classes.Calendar;
import de.talrimex.tsgonline.classes.GlobalFunctions;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    @Test
    public void newsTextIsShortenedAtFirstPointAfterAQuarterOfAtLeast200Characters() throws Exception {
        // The text is 306 characters long, with points at index 199 and index 300. The expected
        // 301 characters end at the second point, because the first point lies before character
        // 200.
        String text = "a".repeat(199) + ". " + "b".repeat(99) + ". rest";
        assertEquals(301, MainActivityTest.news(LocalDate.now(), text, 0).content_short.length());
        // The text is 1003 characters long, so a quarter is about 250. The point at index 240
        // falls short of that, and the expected cut is at the point at index 601, which gives 602
        // characters.
        text = "a".repeat(240) + ". " + "b".repeat(359) + ". " + "c".repeat(400);
        assertEquals(602, MainActivityTest.news(LocalDate.now(), text, 0).content_short.length());
        text = "a".repeat(100) + ". " + "b".repeat(300);
        // The only point is at index 100, before 200, and there is no later one, so the text is
        // expected back unchanged.
        assertEquals(text, MainActivityTest.news(LocalDate.now(), text, 0).content_short);
    }

    @Test
    public void resizeImageScalesToWidthAndCutsHeightFromThreeTenthsOfOverhang() {
        // Rows 0-44 black, 45-94 white, 95-199 red: scaled 1:1 to width 100, the overhang of 150 is cut from row 45
        Bitmap source = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        for (int y = 0; y < 95; y++) {
            for (int x = 0; x < 100; x++) {
                source.setPixel(x, y, y < 45 ? Color.BLACK : Color.WHITE);
            }
        }
        // Width 100 already matches, so the scale is 1:1 and the overhang is 200 - 50 = 150 rows.
        // Three tenths of 150 is 45, so rows 45-94 are kept and both corners are white. A cut from
        // the top would give black; a centred cut (rows 75-124) would end in red.
        Bitmap output = GlobalFunctions.resizeImage(source, 100, 50);
        assertEquals(100, output.getWidth());
        assertEquals(50, output.getHeight());
        assertEquals(Color.WHITE, output.getPixel(0, 0));
        assertEquals(Color.WHITE, output.getPixel(0, 49));

        // Relatively wider than the target: scaled 1:1 to the height, columns 50-149 (white) kept
        source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.WHITE);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 50; x++) {
                source.setPixel(x, y, Color.BLACK);
                source.setPixel(199 - x, y, Color.RED);
            }
        }
        // Height 100 matches, so the overhang is 100 columns. The expected white corners mean 50
        // columns are cut from each side, a centred crop, unlike the vertical case.
        output = GlobalFunctions.resizeImage(source, 100, 100);
        assertEquals(100, output.getWidth());
        assertEquals(100, output.getHeight());
        assertEquals(Color.WHITE, output.getPixel(0, 0));
        assertEquals(Color.WHITE, output.getPixel(99, 99));
        // A null source bitmap yields null rather than an exception.
        assertNull(GlobalFunctions.resizeImage(null, 100, 100));
    }

    @Test
    public void generateEntriesMakesOneEntryADayKeepingStartAndEndTimesAndSkipsUnreadableDates() throws Exception {
        ArrayList<Calendar> entries = new ArrayList<>();
        // The event runs from 30 January to 2 February, across a month end, so one entry per day
        // gives four.
        Calendar.generateEntries(MainActivityTest.event(12, "2027-01-30", "2027-02-02", "18:00:00", "12:00:00", "Skifreizeit", "Abfahrt"), entries);
        assertEquals(4, entries.size());
        String[] days = {"2027-01-30", "2027-01-31", "2027-02-01", "2027-02-02"};
        // Only the first day keeps the start time and only the last day keeps the end time; days
        // in between have neither.
        String[] starts = {"18:00:00", null, null, null};
        String[] ends = {null, null, null, "12:00:00"};
        for (int i = 0; i < 4; i++) {
            assertEquals(days[i], new SimpleDateFormat("yyyy-MM-dd").format(entries.get(i).date_start));
            assertEquals(starts[i], entries.get(i).time_start);
            assertEquals(ends[i], entries.get(i).time_end);
        }
        entries.clear();
        Calendar.generateEntries(MainActivityTest.event(11, "2027-01-09", "2027-01-09", "10:00:00", "16:00:00", "Hallenturnier", ""), entries);
        // A single-day event gives one entry carrying both times.
        assertEquals(1, entries.size());
        assertEquals("10:00:00", entries.get(0).time_start);
        assertEquals("16:00:00", entries.get(0).time_end);

        // A date that cannot be read leaves the entry out
        Calendar.generateEntries(MainActivityTest.event(13, "", "2027-01-09", "10:00:00", "16:00:00", "Fehler", ""), entries);
        // The list was not cleared after the single-day case, so the count staying at 1 shows that
        // nothing was added.
        assertEquals(1, entries.size());
    }
}
