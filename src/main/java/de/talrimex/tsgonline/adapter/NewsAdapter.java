/*
 * Turns each news item into a list row: a relative age label worked out from the item date, the
 * category in upper case, two title lines, the short text rendered from HTML and an image cropped
 * to a band across the screen. The screen size is read once in the constructor and kept in two
 * fields that every getView call uses for the image size. Rows are recycled, so every view in the
 * row, the image included, is set again on each call and nothing from an earlier item is left
 * behind.
 */
package de.talrimex.tsgonline.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.talrimex.tsgonline.R;
import de.talrimex.tsgonline.classes.GlobalFunctions;
import de.talrimex.tsgonline.classes.News;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NewsAdapter extends ArrayAdapter<News> {

    /**
     * Filled only in the constructor, so both keep the display size from the moment the adapter
     * was created.
     */
    public int screen_width;
    public int screen_height;

    public NewsAdapter(Context context, ArrayList<News> newsList) {
        super(context, 0, newsList);

        // Read out screen properties
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screen_width = size.x;
        this.screen_height = size.y;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get data object at given position
        News news = getItem(position);

        // Check if existing view is being reused, otherwise inflate view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_news_listentry, parent, false);
        }

        // Lookup views for data population
        TextView textview_date = convertView.findViewById(R.id.textView_date);
        TextView textview_category = convertView.findViewById(R.id.textView_category);
        TextView textview_title1 = convertView.findViewById(R.id.textView_title1);
        TextView textview_title2 = convertView.findViewById(R.id.textView_title2);
        TextView textview_content_short = convertView.findViewById(R.id.textView_content_short);
        ImageView imageview_picture = convertView.findViewById(R.id.imageView);

        // Populate data into the template view
        Date date_today = new Date();
        Date date_received = news.date;

        // Check if news is older than a month
        GregorianCalendar gcal_received = new GregorianCalendar();
        GregorianCalendar gcal_today = new GregorianCalendar();
        gcal_received.setTime(date_received);
        gcal_today.setTime(date_today);
        // Counts whole calendar months between the two dates, minus one. Calendar.MONTH is
        // zero-based, but that cancels out in the difference. Example: today in month index 2 and
        // received in index 0 of the same year gives 2 - 0 - 1 = 1. Received in the previous month
        // gives 0, and the current month gives -1. A year boundary is handled by the *12 term:
        // today index 2, received index 11 of the year before gives (12 + 2) - 11 - 1 = 2.
        int difference_diffmonth = (gcal_today.get(Calendar.YEAR) * 12 + gcal_today.get(Calendar.MONTH)) - (gcal_received.get(Calendar.YEAR) * 12 + gcal_received.get(Calendar.MONTH)) - 1;
        if (difference_diffmonth <= 0) {
            // Created date is in this or the previous calendar month
            long difference_difftime = date_today.getTime() - date_received.getTime();
            // Integer division truncates to whole elapsed days, so 47 hours counts as 1 day.
            // Because this branch also covers the previous calendar month, the label can show up
            // to about two months' worth of days.
            long difference_diffdays = (difference_difftime / 1000 / 60 / 60 / 24);
            if (difference_diffdays == 0) {
                textview_date.setText("heute");
            }
            else if (difference_diffdays == 1) {
                textview_date.setText("gestern");
            }
            else if (difference_diffdays == 2) {
                textview_date.setText("vorgestern");
            }
            else {
                textview_date.setText("vor " + difference_diffdays + " Tagen");
            }
        }
        else if (difference_diffmonth == 1) {
            textview_date.setText("vor einem Monat");
        } else {
            textview_date.setText("vor " + difference_diffmonth + " Monaten");
        }
        textview_category.setText(news.category.toUpperCase());
        textview_title1.setText(news.title1);
        textview_title2.setText(news.title2);
        textview_content_short.setText(Html.fromHtml(news.content_short));
        // content_short is cut from the start of the full text in News, so any difference means
        // the text was shortened.
        if (!news.content_short.equals(news.content_long)) {
            // Append three dots to indicate that text continues
            textview_content_short.setText(textview_content_short.getText() + " ...");
        }

        if (news.image != null) {
            // The image is scaled to fill the full screen width and a quarter of the screen
            // height, then cropped to that box.
            imageview_picture.setImageBitmap(GlobalFunctions.resizeImage(news.image, screen_width, screen_height / 4));
        } else {
            // No image for this item
            imageview_picture.setImageBitmap(null);
        }


        // Return the completed view to render on screen
        return convertView;
    }
}
