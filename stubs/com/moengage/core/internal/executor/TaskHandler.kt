// Stand-in for the MoEngage core SDK's TaskHandler: runs an instance's Jobs off the main thread.
package com.moengage.core.internal.executor

import com.moengage.core.LogLevel
import com.moengage.core.internal.logger.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs jobs in the background: jobs that are not async on one serial worker thread in the order
 * given, async ones on a pool. A failing job is logged and never reaches the caller.
 */
class TaskHandler(private val logger: Logger) {
    private val serial: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "MoEJobWorker").apply { isDaemon = true } }
    private val pool: ExecutorService = Executors.newCachedThreadPool { Thread(it, "MoEAsyncJobWorker").apply { isDaemon = true } }
    private val lock = Object()
    private var pending = 0

    fun execute(job: Job) {
        synchronized(lock) { pending++ }
        (if (job.isAsync) pool else serial).execute {
            try {
                job.runnable()
            } catch (t: Throwable) {
                logger.log(LogLevel.ERROR, t) { "TaskHandler execute() : job ${job.tag} failed" }
            } finally {
                synchronized(lock) {
                    pending--
                    lock.notifyAll()
                }
            }
        }
    }

    fun submit(job: Job) = execute(job)

    /**
     * Waits until no job is queued or running, jobs queued by other jobs included; false on
     * timeout. For tests, which then idle the main looper to deliver what the jobs posted.
     */
    fun awaitIdle(timeoutMillis: Long = 10_000): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        synchronized(lock) {
            while (pending > 0) {
                val left = end - System.currentTimeMillis()
                if (left <= 0) return false
                lock.wait(left)
            }
        }
        return true
    }
}
