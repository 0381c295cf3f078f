// Stand-in for Firebase Performance's OkHttp wrapper (Firebase Performance is not served): it
// enqueues the call as it is, without timing it.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
