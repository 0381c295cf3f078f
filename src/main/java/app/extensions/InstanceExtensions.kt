package app.extensions

import config.RemoteConfig
import app.extensions.RemoteConfigKey

// The receiver only scopes the call; the shared instance is always returned.
internal fun RemoteConfigKey.getDefaultInstance(): RemoteConfig = RemoteConfig.getInstance()
