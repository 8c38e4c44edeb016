/*
 * Shows ConnectManager's message list in a ListView. The adapter is built on the list that
 * getMessages returns. The fragment then registers as a MessageListener, so each sync redraws the
 * rows, and it unregisters in onDestroy. Whenever the page becomes visible it calls clearUnread on
 * the manager.
 */
package com.alnevio.single.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alnevio.single.domain.Message;
import com.alnevio.single.extendlib.correspondence.ConnectManager;
import com.alnevio.single.listener.MessageListener;
import com.alnevio.single.util.DensityUtil;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.widget.adapter.FriendListAdapter;

/**
 * The friend-request inbox tab: the invite messages ConnectManager keeps, redrawn on every sync.
 */
public class FriendRequestFragment extends BaseViewFragment implements MessageListener {
    private ListView messageListView;
    private FriendListAdapter messageAdapter;
    private ConnectManager connectManager;

    @Override
    public View createContentView() {
        messageListView = new ListView(activity);
        messageListView.setDivider(null);
        // setDivider(null) resets the divider height to zero, so the height is set after it; with
        // no drawable, rows are separated by a blank 5 dp gap.
        messageListView.setDividerHeight(DensityUtil.dpToPx(activity, 5));
        messageListView.setVerticalScrollBarEnabled(false);
        return messageListView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderEnabled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        connectManager = ConnectManager.getInstance();
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(LocalizedStrings.getString("please_wait"));
        progressDialog.setCancelable(false);
        messageAdapter = new FriendListAdapter(activity, progressDialog, connectManager.getMessages());
        messageListView.setAdapter(messageAdapter);
        // Registered only after the adapter exists, because onMessageSync dereferences
        // messageAdapter.
        connectManager.addMessageListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager shows a new page before creating it, so connectManager may not be set yet.
        if (isVisibleToUser) {
            ConnectManager.getInstance().clearUnread();
        }
    }

    @Override
    public void onMessage(Message message) {
    }

    @Override
    public void onMessageSync() {
        // onMessage does nothing, so only a sync refreshes the rows shown.
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // connectManager stays null if onViewCreated never ran, and the check then skips the
        // removal.
        if (connectManager != null) {
            connectManager.removeMessageListener(this);
        }
    }
}
