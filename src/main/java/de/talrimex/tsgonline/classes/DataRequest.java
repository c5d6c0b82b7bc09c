/*
 * Runs the startup load as an AsyncTask. It first waits until a network connection is reported,
 * then downloads news and calendar JSON one after the other, converts them into lists and stores
 * them in the application object. Finally it opens MainActivity and finishes the calling activity.
 * The calling activity must contain a view with id statusTextView, and its Application must be a
 * GlobalDatabase, or the cast in doInBackground fails. Status text is written on the background
 * thread and shown on the UI thread through publishProgress.
 */
package de.talrimex.tsgonline.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.TextView;

import de.talrimex.tsgonline.R;
import de.talrimex.tsgonline.activities.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRequest extends AsyncTask<Void, Void, String> {

    /**
     * Used for UI calls and the activity start in the UI-thread callbacks, and for reaching the
     * Application in doInBackground.
     */
    private Activity activityFromWhereTaskIsCalled;
    private Context contextFromWhereTaskIsCalled;
    private TextView statusTextView;
    /**
     * Written in doInBackground before publishProgress, then read by onProgressUpdate on the UI
     * thread.
     */
    private String statusText;

    public DataRequest(Activity activity) {
        this.activityFromWhereTaskIsCalled = activity;
        this.contextFromWhereTaskIsCalled = activityFromWhereTaskIsCalled.getApplicationContext();
        this.statusTextView = activity.findViewById(R.id.statusTextView);
    }

    @Override
    protected String doInBackground(Void... params) {
        // Wait until network connection is available
        NetworkInfo networkInfo = null;
        // Polls the connectivity service repeatedly, with no pause between checks, until the
        // active network reports connected or connecting.
        while (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            ConnectivityManager cm = (ConnectivityManager) contextFromWhereTaskIsCalled.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = cm.getActiveNetworkInfo();
        }

        // Notify user about transfer of data with TextView
        statusText = "Daten werden heruntergeladen ...";
        publishProgress();

        // Load news and calendar entries from server
        ArrayList<News> newsArrayList;
        ArrayList<de.talrimex.tsgonline.classes.Calendar> calendarArrayList;
        // Both requests run in sequence on this background thread. The news request asks for 10
        // items, and the count passed for the calendar is not used in its URL.
        newsArrayList = loadData("news", 10);
        calendarArrayList = loadData("calendar", 0);

        // Save data to global database
        GlobalDatabase gdb = (GlobalDatabase) activityFromWhereTaskIsCalled.getApplication();
        // Replaces any lists stored earlier. After a failed download these are empty lists rather
        // than null.
        gdb.setNewsArrayList(newsArrayList);
        gdb.setCalendarArrayList(calendarArrayList);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shows the title-bar spinner until onPostExecute hides it.
        activityFromWhereTaskIsCalled.setProgressBarIndeterminateVisibility(true);
        statusTextView.setText("Warte auf Datenverbindung ...");
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Display information about loading process
        activityFromWhereTaskIsCalled.setProgressBarIndeterminateVisibility(false);
        statusTextView.setText("Daten wurden geladen.");

        // Start new activity
        Intent mainActivityIntentObject = new Intent(activityFromWhereTaskIsCalled, MainActivity.class);
        activityFromWhereTaskIsCalled.startActivity(mainActivityIntentObject);
        // Finishing the calling activity takes it off the back stack, so Back from MainActivity
        // does not return to the loading screen.
        activityFromWhereTaskIsCalled.finish();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // Display current status to user
        statusTextView.setText(statusText);
    }

    /**
     * Returns a raw ArrayList of News or of Calendar, depending on title. On a network or parse
     * failure jsonArray stays empty, so the result is an empty list. An unknown title gives a null
     * result.
     */
    private ArrayList loadData(String title, int no_of_items) {
        // Building correct URL
        String url = "http://beta.sportclub.example/mobile/";
        switch (title) {
            case "news":
                url = url + "api_news.php?no_of_news=" + no_of_items;
                break;
            case "calendar":
                url = url + "api_calendar.php";
                break;
        }

        // Create JSON Array with data
        JSONArray jsonArray = new JSONArray();
        HttpURLConnection con = null;
        try {
            URL httpUrlObject = new URL(url);
            con = (HttpURLConnection) httpUrlObject.openConnection();
            con.connect();

            // Read data from Network
            InputStream is = con.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            StringBuffer response = new StringBuffer();
            String line;

            // readLine drops the line breaks, so the response is joined without separators, which
            // JSON parsing tolerates.
            while ((line = br.readLine()) != null) {
                response.append(line);
            }
            br.close();

            // Create temporary JSON array
            String jsonResponse = response.toString();
            // The body must be a top-level JSON array. Anything else throws, is caught below, and
            // leaves the empty array.
            jsonArray = new JSONArray(jsonResponse);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        // Create correct ArrayList depending upon type
        ArrayList returnArrayList = null;
        switch (title) {
            case "news":
                returnArrayList = new ArrayList<News>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // An element that is not an object is printed and skipped, and the loop
                        // goes on with the next one.
                        JSONObject jo_inside = jsonArray.getJSONObject(i);
                        News newsItem = new News(jo_inside);
                        ((ArrayList<News>) returnArrayList).add(newsItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "calendar":
                returnArrayList = new ArrayList<de.talrimex.tsgonline.classes.Calendar>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jo_inside = jsonArray.getJSONObject(i);
                        // One JSON object can add several entries, one for each day the event
                        // spans.
                        de.talrimex.tsgonline.classes.Calendar.generateEntries(jo_inside, returnArrayList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
        return returnArrayList;
    }
}
