/*
 * Plain holder for one recommended apk, filled by setters and read back by getters, with toString
 * for logs. downloadId has a setter but no getter, so within this class only toString reads it;
 * toString leaves out fileName.
 */
package cn.dalvotor.control.reco;

/**
 * The recommended apk: its package and version, the ad image, where to download it and where the
 * download is kept.
 */
public class AdInfo {
    private String packageName;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or set it
     * without the accessors.
     */
    int versionCode;
    private String imageUrl;
    private String downloadUrl;
    private String fileName;
    private String filePath;
    private long downloadId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public String toString() {
        return "AdInfo{packageName=" + packageName + ", versionCode=" + versionCode + ", imageUrl=" + imageUrl
                + ", downloadUrl=" + downloadUrl + ", filePath=" + filePath + ", downloadId=" + downloadId + "}";
    }
}
