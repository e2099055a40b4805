/*
 * Looks up an embedded general in-app message. When its rules allow display on the current
 * activity at the current time, the task builds the message's view on the activity held by
 * InAppManager. The outcome goes through createTaskResult and is returned as mTaskResult: true
 * when a message is shown, false when none is found.
 */
package com.moengage.inapp;

import android.content.Context;

import com.moengage.core.Logger;
import com.moengage.core.executor.SDKTask;
import com.moengage.core.executor.TaskResult;

public class CheckAndShowNudgeViewTask extends SDKTask {
    String mCurrentActivityName;

    public CheckAndShowNudgeViewTask(Context _context, String _currentActivityName) {
        super(_context);
        mCurrentActivityName = _currentActivityName;
    }

    @Override
    public TaskResult execute() {
        Logger.v("CheckAndShowNudgeViewTask : started execution");

        InAppMessage messageToDeliver;
        messageToDeliver = InAppManager.getInstance().getInAppMessageToShow(InAppMessage.ALIGN_TYPE.EMBED, InAppMessage.TYPE.GENERAL, mContext);
        if (null != messageToDeliver) {
            // The rule check takes time in whole seconds, and integer division truncates, so 5,999
            // ms becomes 5.
            if (InAppManager.getInstance().canShowInAppMessage(messageToDeliver.rules, System.currentTimeMillis() / 1000, mCurrentActivityName)) {
                Logger.v("CheckAndShowNudgeViewTask : NudgeView found");
                // The view is created before the result is recorded, so the message passed to
                // createTaskResult already carries it.
                messageToDeliver.theComposedView = ViewEngine.getInstance(mContext)
                        .createInApp(InAppManager.getInstance().getCurrentActivity(), messageToDeliver);
                createTaskResult(messageToDeliver, true);
            }
        } else {
            Logger.v("CheckAndShowNudgeViewTask : NudgeView not found");
            createTaskResult(messageToDeliver, false);
        }

        Logger.v("CheckAndShowNudgeViewTask : completed execution");
        return mTaskResult;
    }

    @Override
    public String getTaskTag() {
        return "CHECK_AND_SHOW_NUDGE";
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }
}
