/*
 * Plain stand-in for the MoEngage SDK's task result: what a task hands back and whether it
 * succeeded.
 */
package com.moengage.core.executor;

public class TaskResult {

    private final Object mPayload;
    private final boolean mIsSuccess;

    public TaskResult(Object payload, boolean isSuccess) {
        mPayload = payload;
        mIsSuccess = isSuccess;
    }

    public Object getPayload() {
        return mPayload;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }
}
