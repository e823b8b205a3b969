/*
 * Writes each checked change into the static DalvotorReView.dontShowAgain, which ShowAdCallback
 * reads when the ad is taken down; being static, it is shared by every view.
 */
package cn.dalvotor.control.reco;

import android.widget.CompoundButton;

/**
 * Keeps the "不再显示" box's state in DalvotorReView.dontShowAgain.
 */
final class DontShowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DalvotorReView reView;

    DontShowCheckListener(DalvotorReView reView) {
        this.reView = reView;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DalvotorReView.dontShowAgain = isChecked;
    }
}
