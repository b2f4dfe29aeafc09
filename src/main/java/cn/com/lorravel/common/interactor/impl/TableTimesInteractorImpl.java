/*
 * initTableTimes hands back the same list object it receives, with no copy and no change. The
 * caller and this object then share one list, and a null argument comes back as null.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.TableTimeItem;
import cn.com.lorravel.common.interactor.TableTimesInteractor;
import cn.com.lorravel.common.listener.LoadListener;

import java.util.List;

/**
 * 日程按钮
 */

public class TableTimesInteractorImpl extends BaseInteractorImpl implements TableTimesInteractor {
    public TableTimesInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public List<TableTimeItem> initTableTimes(List<TableTimeItem> tableTimeItems) {
        List<TableTimeItem> times = tableTimeItems;
        return times;
    }
}
