/*
 * Hands out FrameSource handles backed by the Choreographer of the thread that calls createHandle,
 * which must be the UI thread. Each handle posts and removes frame callbacks directly on that
 * Choreographer.
 */
package app.frame

import android.view.Choreographer
import com.facebook.react.bridge.UiThreadUtil

/**
 * Frame source that directly wraps Android's Choreographer.
 */
public object ChoreographerFrameSource : FrameSource {

  @JvmStatic
  public fun getInstance(): ChoreographerFrameSource = this

  override fun createHandle(): FrameSource.FrameHandle {
    // Choreographer.getInstance is per thread, so this check binds every handle to the UI thread's
    // Choreographer.
    UiThreadUtil.assertOnUiThread()
    return ChoreographerFrameHandle()
  }

  private class ChoreographerFrameHandle : FrameSource.FrameHandle {
    private val choreographer: Choreographer = Choreographer.getInstance()

    override fun postCallback(callback: Choreographer.FrameCallback) {
      choreographer.postFrameCallback(callback)
    }

    override fun removeCallback(callback: Choreographer.FrameCallback) {
      choreographer.removeFrameCallback(callback)
    }
  }
}
