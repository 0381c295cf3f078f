/*
 * Separates frame scheduling from its use: a source creates handles, and callers post or remove
 * Choreographer frame callbacks through a handle.
 */
package app.frame

import android.view.Choreographer

public interface FrameSource {
  public fun createHandle(): FrameHandle

  public interface FrameHandle {
    public fun postCallback(callback: Choreographer.FrameCallback)
    public fun removeCallback(callback: Choreographer.FrameCallback)
  }
}
