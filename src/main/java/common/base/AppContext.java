/*
 * Sets the static context in onCreate before starting the router, push and patching, so getContext
 * returns null before then. The Hilt component is created once with the instance and handed out by
 * generatedComponent. getCache and resetCache are synchronized on the application and share one
 * lazily built Cache over an objects directory under the app cache dir.
 */
package common.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.patch.PatchManager;
import app.push.PushInitializer;
import dagger.hilt.android.internal.managers.AppComponents;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The application: starts the router, push and hot patching, holds the object cache, and is the root of the
 * components the Hilt bases take their injectors from.
 */
public class AppContext extends Application implements GeneratedComponentManager<Object> {

    /**
     * Assigned in onCreate; null until it runs.
     */
    private static AppContext context;

    private Cache cache;

    /**
     * Built when the application object is constructed, before onCreate runs.
     */
    private final Object component = AppComponents.create();

    public static AppContext getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ARouter.init(this);
        PushInitializer.preInit(this);
        PushInitializer.initInBackground(this);
        PatchManager.INSTANCE.init(this);
    }

    @Override
    public Object generatedComponent() {
        return component;
    }

    public synchronized Cache getCache() {
        // Built on first use. The directory itself is only created on the first put.
        if (cache == null) {
            cache = new Cache(new File(getCacheDir(), "objects"));
        }
        return cache;
    }

    public synchronized void resetCache() {
        try {
            // If a delete fails, the remaining files stay on disk. The instance is still dropped,
            // and the next getCache builds a new one over the same directory.
            getCache().clearDiskCache();
        } catch (IOException ignored) {
        }
        cache = null;
    }

    /** Serializable objects kept on disk by key, so they outlive the process. */
    public static class Cache {

        private final File dir;

        Cache(File dir) {
            this.dir = dir;
        }

        public Object get(String key) throws IOException, ClassNotFoundException {
            File file = new File(dir, key);
            // A key with no file gives null rather than an exception.
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject();
            }
        }

        public void put(String key, Object value) throws IOException {
            // Creates the directory when needed. A put overwrites any earlier object stored under
            // the same key.
            dir.mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
                out.writeObject(value);
            }
        }

        public void clearDiskCache() throws IOException {
            // listFiles returns null when the directory does not exist, so clearing before any put
            // does nothing.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.delete()) {
                        throw new IOException("cannot delete " + file);
                    }
                }
            }
        }
    }
}
