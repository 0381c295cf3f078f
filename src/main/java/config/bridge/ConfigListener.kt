/*
 * Callback that receives a Config once a config fetch completes.
 */
package config.bridge

import app.config.Config

interface ConfigListener {
    fun onConfig(config: Config)
}
