/*
 * Background loader for the contact invite list. Constructing it shows the loading view and
 * registers the thread for interruption on destroy. Running it loads the contacts, then schedules
 * the list refresh.
 */
package com.alnevio.single.fragment;

class ContactInviteLoadThread extends Thread {
    final ContactInvteFragment fragment;

    public ContactInviteLoadThread(ContactInvteFragment contactInviteFragment) {
        super();
        fragment = contactInviteFragment;
        fragment.showLoading();
        fragment.trackThread(this);
    }

    @Override
    public void run() {
        fragment.loadContacts();
        fragment.runSafely(new ContactInviteRefreshTask(this));
    }
}
