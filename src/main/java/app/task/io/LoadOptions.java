package app.task.io;

/**
 * 加载选项
 */
public class LoadOptions {
}
