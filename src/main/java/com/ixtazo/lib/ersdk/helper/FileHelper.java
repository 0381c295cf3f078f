package com.ixtazo.lib.ersdk.helper;

import android.content.Context;

import java.io.File;

public final class FileHelper {
    private FileHelper() {
    }

    /** The folder the SDK zip is downloaded and unpacked into; made when missing. */
    public static File getSdkDirectory(Context context) {
        File directory = new File(context.getFilesDir(), Constants.File.DRE_SDK_DIR);
        directory.mkdirs();
        return directory;
    }

    /** The survey page that comes with the unpacked SDK. */
    public static File getSurveyIndexFile(Context context) {
        return new File(new File(context.getFilesDir(), Constants.File.DRE_SURVEY_DIR), Constants.File.DRE_SURVEY_INDEX_HTML);
    }
}
