package cn.dalvotor.commonsdk;

import android.view.View;

/**
 * The GM page's close button: closes the page whatever its history.
 */
class CloseButtonListener implements View.OnClickListener {
    final GmPageActivity activity;

    CloseButtonListener(GmPageActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
