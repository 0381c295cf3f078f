package reader;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.t_2;
import com.ixtazo.android_sdk_v2.TwipePublicationReaderActivity;

public final class ReaderBackHelper extends androidx.appcompat.app.d_2 {

    public static void goBack() {
        // The back press runs on the UI thread and is skipped when no activity is returned.
        UiThreadUtil.runOnUiThread(() -> {
            t_2 reactActivity = TwipePublicationReaderActivity.l.a();
            if (reactActivity != null) {
                reactActivity.onBackPressed();
            }
        });
    }
}
