package cn.dalvotor.control.reco;

import android.view.View;
import android.widget.CheckBox;

/**
 * A click on the "不再显示" label toggles its box.
 */
final class DontShowClickListener implements View.OnClickListener {
    final DalvotorReView reView;
    final CheckBox checkBox;

    DontShowClickListener(DalvotorReView reView, CheckBox checkBox) {
        this.reView = reView;
        this.checkBox = checkBox;
    }

    public void onClick(View v) {
        checkBox.toggle();
    }
}
