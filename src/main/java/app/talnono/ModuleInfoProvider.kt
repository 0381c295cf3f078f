package app.talnono

import com.facebook.react.module.model.ReactModuleInfo

/**
 * Provides the React Native module infos used by the app.
 */
public interface ModuleInfoProvider {

    /**
     * Returns the React Native module infos used by the app.
     */
    public fun getModuleInfos(): Map<String, ReactModuleInfo>
}
