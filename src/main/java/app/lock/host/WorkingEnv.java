/*
 * Holds the SDK's working environment for one owner: a weakly held Context, a private task
 * directory name, a SharedPreferences name, the owner identity, DeviceInfo and a logger. Builder
 * collects these values and derives default directory and preference names from the owner's prefix
 * and name. The constructor then copies them and registers a ComponentCallbacks that sets the
 * shared lowMemory flag. Directory paths all go through getDirectory and Context.getDir, so file
 * methods need the Context to still be alive. Task-file listing leaves out the working lock file
 * kept in the task root.
 */
package app.lock.host;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import toolkit.sdk.android.core.runtime.base.logging.AvoidLogger;
import toolkit.sdk.android.core.runtime.base.logging.AvoidLoggerImpl;
import app.task.io.FileUtils;
import toolkit.sdk.android.core.runtime.base.storage.PrefsInspector;
import toolkit.sdk.android.core.runtime.base.storage.SharedPrefsInspector;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK工作域
 *
 * @see Builder
 */
public class WorkingEnv {
    /**
     * The reference is weak; get(), and so getContext, returns null once the Context has been
     * collected.
     */
    public final WeakReference<Context> contextRef;
    public final String taskRootDir;
    public final String preferenceName;
    public final boolean loggable;
    public final AppIdentity identity;
    public final DeviceInfo config;
    public final AvoidLogger logger;

    /**
     * Created on first use by getPrefs while holding this object's lock; null until then.
     */
    public SharedPrefsInspector cachedStore = null;
    /**
     * Set to true by markLowMemory or by the onLowMemory callback; nothing shown sets it back to
     * false.
     */
    public AtomicBoolean lowMemory = new AtomicBoolean(false);


    /**
     * 获取任务目录下的文件列表
     * <p>
     * 不包括{@link #getWorkingLockFile(String)}
     *
     * @return
     */
    public List<File> getTaskFiles() {
        return collectFiles(getTaskRootPath());
    }

    /**
     * 检测是否处于低内存环境
     *
     * @return
     */
    public boolean isLowMemory() {
        return this.lowMemory.get();
    }

    /**
     * 获取当前工作域的context
     *
     * @return
     */
    @NonNull
    public Context getContext() {
        return contextRef.get();
    }

    /**
     * 获取工作锁文件
     *
     * @return
     */
    public File getTaskRoot() {
        // Returns the lock file inside the task root, not the task root directory itself.
        return getWorkingLockFile(getTaskRootPath());
    }

    /**
     * 将低内存标志置为TRUE
     */
    public void markLowMemory() {
        this.lowMemory.set(true);
    }

    /**
     * 构建并返回当前对象使用的{@link SharedPreferences}接口
     *
     * @return
     */
    public PrefsInspector getPrefs() {
        synchronized (this) {
            // Checking and creating inside the lock keeps two threads from each building their own
            // inspector.
            if (this.cachedStore == null) {
                cachedStore = new SharedPrefsInspector(getContext(), this.preferenceName);
            }
            return this.cachedStore;
        }
    }

    /**
     * 获取SDK工作目录的绝对路径
     *
     * @return
     */
    public final String getTaskRootPath() {
        // Context.getDir creates the directory when it is missing, so the returned path exists
        // after this call.
        return getDirectory(this.taskRootDir).getAbsolutePath();
    }

    /**
     * Dump环境信息
     */
    public void dumpEnvironment() {
        logPreferences();

        listTaskRoot();
    }

    /**
     * 获取私有根目录
     *
     * @return
     */
    public File getAvoidRootDir() {
        return getDirectory("__com_funshion_tks_avoid_root");
    }

    /**
     * list SharedPreferences
     */
    public final void logPreferences() {
        PrefsInspector pref = getPrefs();

        logger.log("*** SharedPreferences Name: " + pref.getName());

        Map<String, ?> itemList = pref.getAll();
        // A null or empty map is logged as a single marker line.
        if (itemList == null || itemList.isEmpty()) {
            logger.log("***>>>> emptyList");
        } else {
            Iterator<String> it = itemList.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object val = itemList.get(key);
                logger.logf("***>>>> %s: %s", key, val == null ? "null" : val.toString());
            }
        }
    }

    /**
     * list SDK work root
     */
    public final void listTaskRoot() {
        File rootDir = new File(getTaskRootPath());
        logger.log("*** task_root_dir: " + rootDir.getAbsolutePath());
        // listFiles returns null when the path is not a readable directory; that case and an empty
        // directory both log the marker. Only the top level is listed.
        File[] files = rootDir.listFiles();
        if (files == null || files.length == 0) {
            logger.log("***>>>> emptyList");
        } else {
            for (File f : files) {
                logger.logf("***>>>> %s(%s)", f.isDirectory() ? "dir" : "file", f.getName());
            }
        }
    }

    /**
     * 构造当前工作域的相关信息
     *
     * @return
     */
    @Override
    @NonNull
    public String toString() {
        return String.format("engine[%s], config[%s], preferenceName[%s], task_root_dir[%s]",
                identity.toString(), config.toString(), preferenceName, taskRootDir);
    }

    public WorkingEnv(Builder builder) {
        // Fields are copied out of the builder, so later changes to the builder do not affect this
        // environment.
        identity = Builder.getOwner(builder);
        contextRef = new WeakReference<>(Builder.getContext(builder));
        config = Builder.getConfig(builder);
        logger = new AvoidLoggerImpl();
        // Each environment gets its own logger; the tag is null if setLogTag was never called.
        logger.setTag(Builder.getLogTag(builder));
        logger.log(config.getLoggable());
        loggable = Builder.isLoggable(builder);
        Builder.isVerbose(builder);
        preferenceName = Builder.getPreferenceName(builder);
        taskRootDir = Builder.getTaskRootDir(builder);

        // The anonymous callback holds a reference to this environment for as long as the Context
        // keeps it registered.
        contextRef.get().registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                // compareAndSet only changes false to true, so repeated low-memory reports leave
                // the flag set.
                getLowMemoryFlag(WorkingEnv.this).compareAndSet(false, true);
            }
        });
    }

    @NonNull
    public static List<File> collectFiles(String path) {
        List<File> availableFiles = new ArrayList<File>();
        FileUtils.gather(new File(path), availableFiles, availableFiles);
        if (!availableFiles.isEmpty()) {
            // File.equals compares path strings, so the lock file is removed only when the
            // gathered entry has the same path as new File(path, ".tksdk_working_lock").
            availableFiles.remove(getWorkingLockFile(path));
        }
        return availableFiles;
    }

    /**
     * 连接路径
     *
     * @param paths
     * @return
     */
    public String joinPath(String... paths) {
        // The given parts are joined under the absolute task root path.
        return FileUtils.joinPath(getTaskRootPath(), paths);
    }

    public final File getDirectory(String taskRootDir) {
        // The name is resolved inside the app's private storage; a collected Context makes this
        // call throw NullPointerException.
        return getContext().getDir(taskRootDir, Context.MODE_PRIVATE);
    }

    public static File getWorkingLockFile(String path) {
        return new File(path, ".tksdk_working_lock");
    }

    public static AtomicBoolean getLowMemoryFlag(WorkingEnv env) {
        return env.lowMemory;
    }

    public static class Builder {
        public Context context = null;
        public DeviceInfo config = null;
        public AppIdentity owner;
        public String preferenceName = null;
        public boolean loggable = false;
        public boolean verbose = false;
        public String taskRootDir = null;
        public String logTag;

        public Builder(AppIdentity owner) {
            this.owner = owner;
        }

        public Builder setPreferenceName(final String name) {
            this.preferenceName = name;
            return this;
        }

        public Builder setContext(final Context context) {
            this.context = context;
            return this;
        }

        public Builder setTaskRootDir(final String taskRootDir) {
            this.taskRootDir = taskRootDir;
            return this;
        }

        public Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public Builder setConfig(final DeviceInfo config) {
            this.config = config;
            return this;
        }

        public Builder setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        /**
         * build fills in defaults on the builder's own fields, so a reused builder keeps the
         * derived names.
         */
        public WorkingEnv build() {
            // 简单校验
            if (context == null
                    || config == null
                    || owner == null) {
                // A missing context, config or owner is rejected here instead of producing a
                // partial environment.
                throw new IllegalArgumentException("invalid env");
            }

            if (TextUtils.isEmpty(taskRootDir)) {
                // Default example: owner prefix "ab" and name "lock" give "ab_lock_taskroot".
                taskRootDir =
                        String.format("%s_%s_taskroot",
                                owner.prefix,
                                owner.name);
            }

            if (TextUtils.isEmpty(preferenceName)) {
                // With the same owner the default preference name is "ab_lock".
                preferenceName =
                        String.format("%s_%s",
                                owner.prefix,
                                owner.name);
            }

            return new WorkingEnv(this);
        }

        public static String getPreferenceName(Builder builder) {
            return builder.preferenceName;
        }

        public static boolean isVerbose(Builder builder) {
            return builder.verbose;
        }

        public static boolean isLoggable(Builder builder) {
            return builder.loggable;
        }

        public static AppIdentity getOwner(Builder builder) {
            return builder.owner;
        }

        public static DeviceInfo getConfig(Builder builder) {
            return builder.config;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static String getLogTag(Builder builder) {
            return builder.logTag;
        }

        public static String getTaskRootDir(Builder builder) {
            return builder.taskRootDir;
        }
    }
}
