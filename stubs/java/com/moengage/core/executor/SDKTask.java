/*
 * Plain stand-in for the MoEngage SDK's task base class. The SDK's executor runs a task by
 * calling execute(); here whoever creates a task calls it. mTaskResult starts null and is set by
 * createTaskResult.
 */
package com.moengage.core.executor;

import android.content.Context;

public abstract class SDKTask {

    protected Context mContext;
    protected TaskResult mTaskResult;

    public SDKTask(Context context) {
        mContext = context;
    }

    protected TaskResult createTaskResult(Object payload, boolean isSuccess) {
        mTaskResult = new TaskResult(payload, isSuccess);
        return mTaskResult;
    }

    public abstract TaskResult execute();

    public abstract String getTaskTag();

    public abstract boolean isSynchronous();
}
