/*
 * Holds one calendar event with its start and end dates, optional time strings, title and
 * description, built either from plain values or from a JSON object. generateEntries splits an
 * event that spans several days into one entry per day and appends them to a list the caller
 * provides. In that split only the first day keeps the start time and only the last day keeps the
 * end time.
 */
package de.talrimex.tsgonline.classes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class Calendar {
    public int terminid;
    public Date date_start;
    public Date date_end;
    public String time_start;
    public String time_end;
    public String title;
    public String description;
    public Calendar(int terminid, Date date_start, Date date_end, String time_start, String time_end, String title, String description) {
        this.terminid = terminid;
        this.date_start = date_start;
        this.date_end = date_end;
        this.time_start = time_start;
        this.time_end = time_end;
        this.title = title;
        this.description = description;
    }

    /**
     * If any field fails to parse, the error is printed and the remaining fields keep their
     * defaults (null or 0). generateEntries relies on this and treats a null date as a failed
     * read.
     */
    public Calendar(JSONObject obj) {
        try {

            terminid = Integer.parseInt(obj.getString("TerminID"));
            date_start = new SimpleDateFormat("yyyy-MM-dd").parse(obj.getString("Von_Datum"));
            date_end = new SimpleDateFormat("yyyy-MM-dd").parse(obj.getString("Bis_Datum"));
            time_start = obj.getString("Von_Uhrzeit");
            time_end = obj.getString("Bis_Uhrzeit");
            title = obj.getString("Titel");
            description = obj.getString("Beschreibung");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: an event from day 1 to day 3 at 18:00:00–22:00:00 gives three entries. Day 1 has
     * start and end date day 1, keeps its start time and has no end time. Day 2 has both dates on
     * day 2 and no times. Day 3 has no start time and keeps its end time. A one-day event gives a
     * single entry with both times. An end date before the start date adds nothing.
     */
    public static void generateEntries(JSONObject obj, ArrayList<Calendar> calendarArrayList) {
        // Create one entry per day for Calendar entries from Json-Object spanning multiple dates

        GregorianCalendar gregorianCalendarTmp = new GregorianCalendar();
        Calendar calendarInOneElement = new Calendar(obj);
        if (calendarInOneElement.date_start == null || calendarInOneElement.date_end == null) {
            // Entry could not be read, see the printed error
            return;
        }

        gregorianCalendarTmp.setTime(calendarInOneElement.date_start);

        // Parsed dates are local midnight, and adding one DATE keeps local midnight, so the exact
        // equals checks below match on the first and last days.
        while (!gregorianCalendarTmp.getTime().after(calendarInOneElement.date_end)) {
            // A fresh object for each day, so changing one day's dates or times does not affect
            // the others.
            Calendar calendarTmp = new Calendar(calendarInOneElement.terminid, calendarInOneElement.date_start, calendarInOneElement.date_end, calendarInOneElement.time_start, calendarInOneElement.time_end, calendarInOneElement.title, calendarInOneElement.description);
            if (!gregorianCalendarTmp.getTime().equals(calendarInOneElement.date_start)) {
                // Set starting day to current date being processed
                calendarTmp.date_start = gregorianCalendarTmp.getTime();
                calendarTmp.time_start = null;
            }
            if (!gregorianCalendarTmp.getTime().equals(calendarInOneElement.date_end)) {
                calendarTmp.date_end = gregorianCalendarTmp.getTime();
                calendarTmp.time_end = null;
            }
            calendarArrayList.add(calendarTmp);

            // Move date to next day
            gregorianCalendarTmp.add(java.util.Calendar.DATE, 1);
        }
    }
}
