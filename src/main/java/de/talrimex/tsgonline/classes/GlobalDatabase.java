/*
 * Keeps the downloaded news and calendar lists for the whole app process, as the Application
 * object. DataRequest fills them, and the getters return null until then. The getters hand out the
 * stored list instances themselves.
 */
package de.talrimex.tsgonline.classes;

import android.app.Application;

import java.util.ArrayList;

public class GlobalDatabase extends Application {
    private ArrayList<News> newsArrayList;
    private ArrayList<Calendar> calendarArrayList;

    public void setNewsArrayList(ArrayList<News> newsArrayList) {
        this.newsArrayList = newsArrayList;
    }

    public ArrayList<News> getNewsArrayList() {
        return this.newsArrayList;
    }

    public void setCalendarArrayList(ArrayList<Calendar> calendarArrayList) {
        this.calendarArrayList = calendarArrayList;
    }

    public ArrayList<Calendar> getCalendarArrayList() {
        return this.calendarArrayList;
    }
}
