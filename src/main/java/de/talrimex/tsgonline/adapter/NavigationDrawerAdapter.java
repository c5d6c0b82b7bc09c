package de.talrimex.tsgonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.talrimex.tsgonline.R;

public class NavigationDrawerAdapter extends ArrayAdapter<String> {

    public NavigationDrawerAdapter(Context context, String[] navigationMenuItems) {
        super(context, 0, navigationMenuItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Retrieve text item to display
        String text = getItem(position);

        // Inflate view if convertView is empty
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_navigation_drawer_listentry, parent, false);
        }

        // Lookup view for data population
        TextView textView = convertView.findViewById(R.id.textView);

        // Populate the data into the template view using the data object
        textView.setText(text);

        // Return the completed view to render on screen
        return convertView;
    }
}
