/*
 * Posts a back press to the reader activity's current instance on the UI thread, and does nothing
 * when no instance is returned.
 */
package reader;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.ReactActivity;
import com.ixtazo.android_sdk_v2.TwipePublicationReaderActivity;

public final class ReaderBackHelper {

    public static void goBack() {
        UiThreadUtil.runOnUiThread(() -> {
            ReactActivity reactActivity = TwipePublicationReaderActivity.Companion.getInstance();
            if (reactActivity != null) {
                reactActivity.onBackPressed();
            }
        });
    }
}
