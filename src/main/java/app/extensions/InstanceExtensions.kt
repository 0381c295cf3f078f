package app.extensions

import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import com.google.firebase.Firebase as RemoteConfigKey

// The receiver only scopes the call; the shared instance is always returned.
internal fun RemoteConfigKey.getDefaultInstance(): RemoteConfig = RemoteConfig.getInstance()
