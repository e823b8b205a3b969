package cn.dalvotor.control.reco;

import android.support.v4.content.FileProvider;

/**
 * The provider that hands the downloaded apk to the installer (authority: package name +
 * ".fileprovider", paths in @xml/dalvotor_file_paths).
 */
public class GoFileProvider extends FileProvider {
}
