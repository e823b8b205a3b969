package cn.dalvotor.control.reco;

/**
 * A click on "关闭", passed on to the view's listener.
 */
final class CloseClickTask implements Runnable {
    final DalvotorReView reView;

    CloseClickTask(DalvotorReView reView) {
        this.reView = reView;
    }

    public void run() {
        reView.adListener.onClose();
    }
}
