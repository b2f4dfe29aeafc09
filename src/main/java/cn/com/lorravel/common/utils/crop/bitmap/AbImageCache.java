/*
 * Keeps decoded bitmaps in one process-wide memory cache capped by byte size, and tracks
 * image-loading Runnables for each cache key. A key can have one running Runnable and any number
 * of waiting ones. When a bitmap is added for a key, that key's running entry is dropped and every
 * waiting Runnable with the key is notified and removed, which wakes threads blocked on that
 * Runnable's monitor. Cache keys are MD5 hashes of size, type and URL. The add and remove methods
 * share one static reentrant lock, but the getters read without it.
 */
package cn.com.lorravel.common.utils.crop.bitmap;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import cn.com.lorravel.common.utils.crop.AbMd5;
import cn.com.lorravel.common.utils.crop.AbStrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class AbImageCache {

    // 调试TAG
    private static String TAG = AbImageCache.class.getSimpleName();
    // 是否打印日志
    private static final boolean D = false;

    /**
     * Capacity in bytes, because sizeOf reports bytes. The LruCache reads it once during class
     * initialisation, so changing it later does not resize the cache.
     */
    public static int cacheSize = 1024 * 1024 * 8;//8m

    /**
     * Least-recently-used entries are evicted once their summed sizeOf exceeds cacheSize.
     * entryRemoved is empty, so evicted or replaced bitmaps are simply dropped.
     */
    private static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        }

        ;

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Bytes held by the pixel data. For example, a 100x100 ARGB_8888 bitmap is 400 row
            // bytes times 100 rows, which is 40,000 bytes.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    //运行的Runnable
    private static final HashMap<String, Runnable> runRunnableCache = new HashMap<String, Runnable>();

    //等待的Runnable
    private static final List<HashMap<String, Runnable>> waitRunnableList = new ArrayList<HashMap<String, Runnable>>();

    /**
     * 从缓存中获取Bitmap
     */
    public static Bitmap getBitmapFromCache(String key) {
        // No lock is taken here; Android's LruCache synchronizes its own get and put.
        return bitmapCache.get(key);
    }

    /**
     * 添加Bitmap到缓存中
     */
    public static void addBitmapToCache(String key, Bitmap bitmap) {
        try {
            lock.lock();
            // Empty keys are ignored, and the finally block still releases the lock.
            if (AbStrUtil.isEmpty(key)) {
                return;
            }
            // The first bitmap stored for a key wins, and a later one for the same key is not
            // stored. A null bitmap is never stored, but the tasks for its key are still cleared
            // below.
            if (getBitmapFromCache(key) == null) {
                if (bitmap != null) {
                    bitmapCache.put(key, bitmap);
                }
            }

            // Runs whether or not a bitmap was stored, so a failed load still releases its key.
            removeRunRunnableFromCache(key);

            // Takes the same lock again, which a ReentrantLock allows on the same thread.
            removeWaitRunnableFromCache(key);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 从缓存中移除
     */
    public static void removeBitmapFromCache(String key) {
        try {
            lock.lock();
            if (getBitmapFromCache(key) != null) {
                bitmapCache.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 清除所有的缓存
     */
    public static void removeAllBitmapFromCache() {
        bitmapCache.evictAll();
    }


    public static String getCacheKey(String url, int width, int height, int imageType) {
        // 12 is only an initial capacity hint, since the builder grows as needed. A null url
        // throws NullPointerException here.
        StringBuilder sb = new StringBuilder(url.length() + 12);
        // For example, url "a.png" with 100, 200 and type 1 yields "#W100#H200#T1a.png", which is
        // then hashed.
        sb.append("#W").append(width)
                .append("#H").append(height)
                .append("#T").append(imageType)
                .append(url);
        return AbMd5.MD5(sb.toString());
    }

    /**
     * 获取运行的Runnable
     */
    public static Runnable getRunRunnableFromCache(String key) {
        // Plain HashMap read outside the lock.
        return runRunnableCache.get(key);
    }

    /**
     * 添加Runnable到缓存中
     */
    public static void addToRunRunnableCache(String key, Runnable runnable) {
        try {
            lock.lock();
            if (AbStrUtil.isEmpty(key)) {
                return;
            }
            if (runnable == null) {
                return;
            }

            // Only the first Runnable registered for a key is kept.
            if (getRunRunnableFromCache(key) == null) {
                runRunnableCache.put(key, runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 从缓存中移除运行的Runnable
     */
    public static void removeRunRunnableFromCache(String key) {
        // Takes no lock itself. addBitmapToCache calls it while holding the lock.
        if (getRunRunnableFromCache(key) != null) {
            runRunnableCache.remove(key);
        }
    }

    /**
     * 从缓存中获取Runnable
     */
    public static Runnable getWaitRunnableFromCache(String key) {
        // Scans in insertion order and returns the earliest waiting Runnable for the key.
        for (HashMap<String, Runnable> hashMap : waitRunnableList) {
            Runnable runnable = hashMap.get(key);
            if (runnable != null) {
                return runnable;
            }
        }
        return null;
    }

    /**
     * Shared by all mutators of the three collections. Because it is reentrant, nested calls from
     * addBitmapToCache do not deadlock.
     */
    public final static ReentrantLock lock = new ReentrantLock();

    /**
     * 添加等待的Runnable到缓存中
     */
    public static void addToWaitRunnableCache(String key, Runnable runnable) {
        try {
            lock.lock();
            if (AbStrUtil.isEmpty(key)) {
                return;
            }
            if (runnable == null) {
                return;
            }
            // A new single-entry map is added on every call, so one key can have several waiting
            // entries.
            HashMap<String, Runnable> hashMap = new HashMap<String, Runnable>();
            hashMap.put(key, runnable);

            waitRunnableList.add(hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }


    /**
     * 从缓存中移除等待的Runnable
     */
    public static void removeWaitRunnableFromCache(String key) {
        try {
            lock.lock();
            //有待运行的
            for (int i = 0; i < waitRunnableList.size(); i++) {
                HashMap<String, Runnable> hashMap = waitRunnableList.get(i);

                Runnable runnable = hashMap.get(key);
                if (runnable != null) {
                    // notify must be called while holding the Runnable's monitor, otherwise it
                    // throws IllegalMonitorStateException. It wakes at most one thread waiting on
                    // it.
                    synchronized (runnable) {
                        runnable.notify();
                    }
                    waitRunnableList.remove(hashMap);
                    // Removing shifts later maps left, so the index steps back. For example, after
                    // removing index 2, the map that moved into index 2 is checked next.
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }


}
