package app.threads

import android.os.Process
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class ThreadPriorityFactory(
	private val threadPriority: Int,
	private val prefix: String,
	private val numbered: Boolean
) : ThreadFactory {
	private val threadCount = AtomicInteger(1)
	override fun newThread(runnable: Runnable): Thread {
		// Set inside the new thread, since Process.setThreadPriority without a thread id changes
		// the calling thread.
		val wrapped = Runnable {
			// A failure to change the priority must not keep the task from running
			runCatching { Process.setThreadPriority(threadPriority) }
			runnable.run()
		}
		// Numbering starts at 1, e.g. "worker-1".
		val name = if (numbered) prefix + '-' + threadCount.getAndIncrement()
		else prefix
		return Thread(wrapped, name)
	}
}
