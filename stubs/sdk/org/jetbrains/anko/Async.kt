// Stand-in for Anko's doAsync (org.jetbrains.anko, anko-commons), which no registry serves: only the function the app calls.
package org.jetbrains.anko

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * doAsync 代码块的接收者，弱引用着发起者
 */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/** 后台线程池 */
private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
    Thread(runnable, "anko-async").apply { isDaemon = true }
}

/**
 * 在后台线程执行 task；异常被吞掉（只打印），与在后台执行的一致
 */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
