/*
 * Static entry points that forward config fetches and pushes, along with the application context,
 * to one shared ConfigBridge.
 */
package app.config

import android.app.Application
import config.bridge.ConfigBridge

class Sdk {
    companion object Initializer {
        /**
         * Created once, on first use of the companion.
         */
        private val controller = ConfigBridge()

        fun start(callback: (Config) -> Unit, appContext: Application){
            controller.fetchConfigCallback(callback, appContext)
        }

        fun configure(config: Config, appContext: Application){
            controller.pushConfig(config, appContext)
        }
    }
}
