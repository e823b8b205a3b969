package cn.dalvotor.commonsdk;

import android.view.View;

/**
 * The GM page's back button: one step back in the page history, or closes the page.
 */
class BackButtonListener implements View.OnClickListener {
    final GmPageActivity activity;

    BackButtonListener(GmPageActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.goBackOrFinish();
    }
}
