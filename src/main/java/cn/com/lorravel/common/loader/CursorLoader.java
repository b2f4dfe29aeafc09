/*
 * Loads a Cursor from a greenDAO CursorQuery on a background thread and reloads it when a
 * ChangeEvent arrives on the EventBus. The loader registers with the bus in its constructor and
 * unregisters only in onReset. A bus event or a change reported by the cursor reaches mObserver,
 * which forces a reload while the loader is started, or marks the content changed for the next
 * onStartLoading. deliverResult swaps in the new cursor and closes the one it replaces, and
 * onCanceled and onReset close cursors that will not be delivered.
 */
package cn.com.lorravel.common.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.event.bean.ChangeEvent;
import cn.com.lo.utils.LoLog;

import de.greenrobot.dao.query.CursorQuery;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class CursorLoader extends AsyncTaskLoader<Cursor> {
    final Loader<Cursor>.ForceLoadContentObserver mObserver = new Loader.ForceLoadContentObserver();
    CursorQuery mCursorQuery;
    Cursor mCursor;

    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(ChangeEvent event) {
        if (AppConstant.isDebug())
            LoLog.d(CursorLoader.class.getSimpleName(), "数据源发生了变化");
        mObserver.onChange(true);
    }

    @Override
    public Cursor loadInBackground() {
        // forCurrentThread gives a query instance for this worker thread, since a greenDAO query
        // belongs to the thread that created it.
        Cursor cursor = mCursorQuery.forCurrentThread().query();
        if (cursor != null) {
            // Reading the count makes the cursor run its query and fill its window here on the
            // background thread, not on first use in the UI.
            cursor.getCount();
            cursor.registerContentObserver(mObserver);
        }
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // After reset no one will take the cursor, so it is closed rather than stored.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor oldCursor = mCursor;
        mCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }

        // The old cursor is closed only after the new one is delivered, so the consumer never
        // holds a closed cursor; if the same cursor is delivered again, it stays open.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }


    public CursorLoader(Context context, CursorQuery cursorQuery) {
        super(context);
        mCursorQuery = cursorQuery;
        // Unregistered in onReset.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStartLoading() {
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        // Reloads on the first start or when a change came in while stopped; otherwise the cached
        // cursor delivered above is reused.
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        if (mCursor != null && !mCursor.isClosed()) {
            if (AppConstant.isDebug())
                LoLog.d(CursorLoader.class.getSimpleName(), "onDestroy");
            mCursor.close();
        }
        // Matches the registration in the constructor; without it the bus would keep calling
        // onMainThread on this loader.
        EventBus.getDefault().unregister(this);
        mCursor = null;

    }

    public CursorQuery getCursorQuery() {
        return mCursorQuery;
    }

    public void setCursorQuery(CursorQuery cursorQuery) {
        mCursorQuery = cursorQuery;
    }

    /**
     * Dumps the current state of the Loader to a {@link java.io.PrintWriter} for debugging.
     */
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        writer.print(prefix);
        writer.print("mCursorQuery=");
        writer.println(mCursorQuery);
        writer.print(prefix);
        writer.print("mCursor=");
        writer.println(mCursor);
    }
}
