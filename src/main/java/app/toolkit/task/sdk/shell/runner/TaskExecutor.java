package app.toolkit.task.sdk.shell.runner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务执行器, 单线程依次执行
 */
public final class TaskExecutor {
    public static TaskExecutor runner;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskExecutor getRunner() {
        if (runner == null) {
            runner = new TaskExecutor();
        }
        return runner;
    }
}
