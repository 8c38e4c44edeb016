/*
 * Shows the phone's contacts that have a number, using ContactListAdapter over two index-aligned
 * lists of names and numbers. onViewCreated builds the adapter on those lists and then starts
 * ContactInviteLoadThread. loadContacts collects the rows into local lists and posts one runnable
 * that appends both at once.
 */
package com.alnevio.single.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.StringUtils;
import com.alnevio.single.widget.adapter.ContactListAdapter;

import java.util.ArrayList;

/**
 * Lists phone contacts that have a number. A background thread reads them; the lists shared with
 * the adapter change on the UI thread.
 */
public class ContactInvteFragment extends BaseViewFragment {
    private ListView listView;
    /**
     * Parallel to contactNumbers: index i in both lists belongs to the same phone row, and the
     * adapter holds both references.
     */
    private ArrayList contactNames = new ArrayList();
    private ArrayList contactNumbers = new ArrayList();
    ContactListAdapter contactAdapter;

    private static final String[] contactProjection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    /**
     * Returns without changing anything if the query gives no cursor.
     */
    final void loadContacts() {
        Cursor cursor = activity.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                contactProjection, null, null, null);

        if (cursor == null)
            return;

        final ArrayList names = new ArrayList();
        final ArrayList numbers = new ArrayList();
        while (cursor.moveToNext()) {
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Each phone row is one number, so a contact with two numbers appears twice and one
            // with no number is skipped.
            if (StringUtils.isEmpty(number)) {
                continue;
            }

            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            names.add(name);
            numbers.add(number);
        }

        cursor.close();
        // Posted before ContactInviteRefreshTask, which then notifies the adapter.
        runSafely(new Runnable() {
            public void run() {
                // Appending both lists in one runnable keeps their lengths equal whenever the
                // adapter reads them; if the activity is finishing, nothing is added.
                contactNames.addAll(names);
                contactNumbers.addAll(numbers);
            }
        });
    }

    @Override
    public View createContentView() {
        int margin = DensityUtil.dpToPx(this.activity, 10);

        this.listView = new ListView(this.activity);
        this.listView.setDivider(null);
        this.listView.setDividerHeight(DensityUtil.dpToPx(this.activity, 5));
        this.listView.setVerticalScrollBarEnabled(false);

        LinearLayout.LayoutParams listViewLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listViewLayoutParams.setMargins(margin, margin, margin, margin);
        // Setting params here makes the base keep them, so the 10 dp margins apply inside the root
        // layout.
        this.listView.setLayoutParams(listViewLayoutParams);

        return this.listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built on the field lists before the thread starts, so rows appended later
        // show up in it.
        this.contactAdapter = new ContactListAdapter(this.activity,
                this.contactNames, this.contactNumbers);
        this.listView.setAdapter(this.contactAdapter);

        new ContactInviteLoadThread(this).start();
    }
}
