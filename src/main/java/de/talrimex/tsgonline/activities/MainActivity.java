/*
 * Shows the main screen: a navigation list filled from the navigation_menu_items string array, and
 * a content list whose adapter is replaced on each menu click. Both content adapters read their
 * lists from the Application object, cast to GlobalDatabase. That means the app's Application
 * class must be GlobalDatabase, and its news and calendar lists must be filled before this
 * activity is created.
 */
package de.talrimex.tsgonline.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.talrimex.tsgonline.R;
import de.talrimex.tsgonline.adapter.CalendarAdapter;
import de.talrimex.tsgonline.adapter.NavigationDrawerAdapter;
import de.talrimex.tsgonline.adapter.NewsAdapter;
import de.talrimex.tsgonline.classes.GlobalDatabase;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Navigation menu: choosing an item shows its section in the content list
        ListView navigationListView = findViewById(R.id.navigationListView);
        navigationListView.setAdapter(new NavigationDrawerAdapter(this, getResources().getStringArray(R.array.navigation_menu_items)));
        navigationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's position alone picks the section, so the order of the menu
                // array must match the branches in showSection.
                showSection(position);
            }
        });

        // Open on the news
        showSection(0);
    }

    /**
     * Builds a new adapter on every call, so each selection shows the lists as GlobalDatabase
     * holds them at that moment.
     */
    private void showSection(int position) {
        GlobalDatabase gdb = (GlobalDatabase) getApplication();
        ListView contentListView = findViewById(R.id.contentListView);
        // Only position 0 shows news; every other position, including any menu item past the
        // second, shows the calendar.
        if (position == 0) {
            contentListView.setAdapter(new NewsAdapter(this, gdb.getNewsArrayList()));
        } else {
            contentListView.setAdapter(new CalendarAdapter(this, gdb.getCalendarArrayList()));
        }
    }
}
