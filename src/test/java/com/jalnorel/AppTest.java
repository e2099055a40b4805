package com.jalnorel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnorel.backend.Backend;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.utils.VollyRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: a fresh back end replacement per test, the app pointed at it, and the
 * steps a user takes (open, type, tap, wait for what the screen shows next).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("backend.url", backend.url());
        countRequests();
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the activity the last screen started, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = nextStarted(from, expected);
        return open(expected, next);
    }

    /** Waits until the screen starts the expected activity, and returns its intent. */
    protected Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(expected.getName())) {
                return shadowOf(from).getNextStartedActivity();
            }
            if (next != null) {
                shadowOf(from).getNextStartedActivity();
            }
            pause();
        }
        fail(expected.getSimpleName() + " was not started");
        return null;
    }

    /** Fills the login screen and taps Login; the screen that follows is the caller's to check. */
    protected LoginActivity logIn(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.txtUser, mobile);
        type(login, R.id.txtpass, password);
        tap(login, R.id.btnLogin);
        return login;
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected void tap(Activity activity, int id) {
        view(activity, id).performClick();
        idle();
    }

    protected View view(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    protected String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Waits (up to 10 s) until the condition holds, running what the main thread has been given. */
    protected void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause();
            idle();
        }
    }

    /**
     * The app's request queue runs its requests on these workers, which count each request until its
     * reply (or error) has been handed to the main looper.
     */
    private static final class CountedWorkers extends ThreadPoolExecutor {
        final AtomicInteger pending = new AtomicInteger();

        CountedWorkers() {
            super(4, 4, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }

        @Override
        public void execute(Runnable request) {
            pending.incrementAndGet();
            super.execute(() -> {
                try {
                    request.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        }
    }

    private static CountedWorkers workers;

    private static void countRequests() throws ReflectiveOperationException {
        RequestQueue queue = VollyRequest.getRequestQueue(RuntimeEnvironment.getApplication());
        Field field = RequestQueue.class.getDeclaredField("mWorkers");
        field.setAccessible(true);
        if (!(field.get(queue) instanceof CountedWorkers)) {
            ((ThreadPoolExecutor) field.get(queue)).shutdown();
            field.set(queue, new CountedWorkers());
        }
        workers = (CountedWorkers) field.get(queue);
    }

    /** Waits until every request the app has sent is answered and its reply handled. */
    protected void settle() {
        await("the replies", () -> workers.pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Answers the screen's last permission request as the user would: grants or refuses it. */
    protected void answerPermission(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission was asked for", request);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** Lays the view out at the size given, as its window does once it shows. */
    protected static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Waits for a toast with the text. */
    protected void awaitToast(String text) {
        await("toast \"" + text + "\" (last: " + ShadowToast.getTextOfLatestToast() + ")",
                () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
