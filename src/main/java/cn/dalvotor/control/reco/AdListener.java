package cn.dalvotor.control.reco;

/**
 * What the ad view reports: a click on the image or on "关闭".
 */
public interface AdListener {
    void onImageClick();

    void onClose();
}
