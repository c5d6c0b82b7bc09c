package de.talrimex.tsgonline.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.talrimex.tsgonline.R;
import de.talrimex.tsgonline.classes.Calendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CalendarAdapter extends ArrayAdapter<Calendar> {

    public CalendarAdapter(Context context, ArrayList<Calendar> CalendarList) {
        super(context, 0, CalendarList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Retrieve data from selected row
        Calendar calendar = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_calendar_listentry, parent, false);
        }

        // Get corresponding views where data shall be displayed
        TextView textView_title = convertView.findViewById(R.id.textView_title);
        TextView textView_month = convertView.findViewById(R.id.textView_month);
        TextView textView_day = convertView.findViewById(R.id.textView_day);
        TextView textView_time = convertView.findViewById(R.id.textView_time);
        TextView textView_description = convertView.findViewById(R.id.textView_description);
        View seperator = convertView.findViewById(R.id.seperator);

        // Undo what an earlier row may have changed in a recycled view
        textView_month.setVisibility(View.VISIBLE);
        seperator.setVisibility(View.VISIBLE);
        textView_description.setVisibility(View.VISIBLE);
        textView_time.setVisibility(View.VISIBLE);
        textView_time.setText("");
        textView_title.setTypeface(null, Typeface.NORMAL);
        textView_description.setTypeface(null, Typeface.NORMAL);

        // Display data in row
        textView_title.setText(calendar.title);
        textView_description.setText(calendar.description);
        textView_day.setText(new SimpleDateFormat("dd").format(calendar.date_start) + ".");


        // Check gotten data
        if (calendar.description == null || calendar.title.equals(calendar.description)) {
            textView_description.setVisibility(View.GONE);
        }


        int actualListEntry_month = 0;
        int previousListEntry_month = 0;

        // Select month from actual and previous row
        actualListEntry_month = Integer.parseInt(new SimpleDateFormat("M").format(calendar.date_start));
        if (position != 0) {
            Calendar calendarPrevious = getItem(position - 1);
            previousListEntry_month = Integer.parseInt(new SimpleDateFormat("M").format(calendarPrevious.date_start));
        }

        // Check if month has changed
        if (previousListEntry_month == actualListEntry_month) {
            // Month has not changed, hide month header
            textView_month.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);
        }

        // Set month header
        switch (actualListEntry_month) {
            case 1:
                textView_month.setText("Januar");
                break;
            case 2:
                textView_month.setText("Februar");
                break;
            case 3:
                textView_month.setText("März");
                break;
            case 4:
                textView_month.setText("April");
                break;
            case 5:
                textView_month.setText("Mai");
                break;
            case 6:
                textView_month.setText("Juni");
                break;
            case 7:
                textView_month.setText("Juli");
                break;
            case 8:
                textView_month.setText("August");
                break;
            case 9:
                textView_month.setText("September");
                break;
            case 10:
                textView_month.setText("Oktober");
                break;
            case 11:
                textView_month.setText("November");
                break;
            case 12:
                textView_month.setText("Dezember");
                break;
        }

        // Entries with "terminid" = 0 are displayed in italics
        if (calendar.terminid == 0) {
            textView_title.setTypeface(null, Typeface.ITALIC);
            textView_description.setTypeface(null, Typeface.ITALIC);
        }

        // Check if start time and end time have been published at all

        if (!(calendar.time_start == null) && !calendar.time_start.equals("00:00:00")) {
            // Add start time to intro text
            textView_time.setText("ab " + calendar.time_start.substring(0, 5));
        }

        if (!(calendar.time_end == null) && !calendar.time_end.equals("00:00:00")) {
            // Append end time to intro text
            textView_time.setText((textView_time.getText() + " bis " + calendar.time_end.substring(0, 5)).trim());
        }

        // If no time has been published for this event, display no time text at all for clarity
        if (!(textView_time.getText().toString().startsWith("ab")) && !(textView_time.getText().toString().startsWith("bis"))) {
            // No time has been inserted
            textView_time.setVisibility(View.GONE);
        }
        return convertView;

    }
}
