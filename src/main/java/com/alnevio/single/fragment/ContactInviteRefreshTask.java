/*
 * Posted through runSafely after the contacts load; it hides the loading view and tells the
 * contact adapter its data changed, so the rows redraw.
 */
package com.alnevio.single.fragment;

class ContactInviteRefreshTask implements Runnable {
    final ContactInviteLoadThread parent;

    ContactInviteRefreshTask(ContactInviteLoadThread contactInviteLoadThread) {
        parent = contactInviteLoadThread;
    }

    @Override
    public void run() {
        parent.fragment.hideLoading();
        parent.fragment.contactAdapter.notifyDataSetChanged();
    }
}
