package cn.dalvotor.control.reco;

/**
 * A click on the ad image, passed on to the view's listener.
 */
final class ImageClickTask implements Runnable {
    final DalvotorReView reView;

    ImageClickTask(DalvotorReView reView) {
        this.reView = reView;
    }

    public void run() {
        reView.adListener.onImageClick();
    }
}
