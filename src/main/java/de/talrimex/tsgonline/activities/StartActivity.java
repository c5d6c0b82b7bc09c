package de.talrimex.tsgonline.activities;

import android.app.Activity;
import android.os.Bundle;

import de.talrimex.tsgonline.R;
import de.talrimex.tsgonline.classes.DataRequest;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Wait for a connection, load news and calendar, then open the main screen
        new DataRequest(this).execute();
    }
}
