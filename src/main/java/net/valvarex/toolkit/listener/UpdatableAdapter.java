/*
 * Implements every IUpdatable callback as an empty method, so subclasses override only the cases
 * they handle.
 */
package net.valvarex.toolkit.listener;

import java.util.List;

/**
 * {@link IUpdatable}的空适配。
 */
public abstract class UpdatableAdapter<T> implements IUpdatable<T> {

    @Override
    public void onUpdateDataList(List<T> dataList, int errorCode, String errorMessage) {

    }

    @Override
    public void onUpdateEmptyList(String emptyMessage) {

    }

    @Override
    public void onUpdateError(int errorCode, String errorMessage) {

    }
}
