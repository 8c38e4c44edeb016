package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.domain.GameInfo;
import com.alnevio.single.domain.Message;
import com.alnevio.single.util.LoadCallback;
import com.alnevio.single.util.LocalizedStrings;

/**
 * Completes an invite log whose content already holds the sender's name or id. It appends the
 * formatted game text, then stores the message and passes it to the message listeners.
 */
class InviteContentCallBack implements LoadCallback {
    final ConnectManager manager;
    final StringBuilder content;
    final Message log;

    InviteContentCallBack(ConnectManager manager, StringBuilder content, Message log) {
        this.manager = manager;
        this.content = content;
        this.log = log;
    }

    @Override
    public void onError() {
        // If game info fails to load, the placeholder gets an empty string, so the text is still
        // formed.
        content.append(String.format(LocalizedStrings.getString("invite_content"), new Object[]{
                ""
        }));
        log.setContent(content.toString());
        // messageDb may be null; notifyMessage runs either way.
        if (null != manager.messageDb)
            manager.messageDb.onMessage(log);
        manager.notifyMessage(log);
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoaded(GameInfo g) {
        content.append(String.format(LocalizedStrings.getString("invite_content"), new Object[]{
                g.getGameName()
        }));
        log.setContent(content.toString());
        if (null != manager.messageDb)
            manager.messageDb.onMessage(log);
        manager.notifyMessage(log);
    }
}
