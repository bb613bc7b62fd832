// Stand-in for the MoEngage core SDK's Job: a named unit of background work.
package com.moengage.core.internal.executor

/** Work for `TaskHandler`; [isAsync] jobs may run in parallel, others run one at a time in order. */
class Job(val tag: String, val isAsync: Boolean, val runnable: () -> Unit)
