package com.pelvatix.viewdini;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.symerex.client.android.AndroidReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does and drives its Lua engine. The engine runs Lua on its own
 * scheduler thread and hands UI work to the main looper, so waiting means idling that looper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    protected VideoPortalApp app;

    /** Starts InitialActivity from the launcher: the engine starts, then init.lua and main.lua run. */
    protected InitialActivity startApp() {
        return startApp(new Intent(Intent.ACTION_MAIN));
    }

    protected InitialActivity startApp(Intent intent) {
        // registerAll keeps one static flag: an app an earlier test started (and never shut down)
        // would keep this app's receivers from being registered.
        AndroidReceiver.unregisterAll(RuntimeEnvironment.getApplication());
        InitialActivity launcher = Robolectric.buildActivity(InitialActivity.class, intent).setup().get();
        app = (VideoPortalApp) RuntimeEnvironment.getApplication();
        return launcher;
    }

    @After
    public void stopEngine() throws InterruptedException {
        if (app != null && app.engine != null) {
            Thread stop = new Thread(app.engine.scheduler::stopAll);
            stop.start();
            for (int i = 0; i < 200 && stop.isAlive(); i++) {
                idle();
                stop.join(10);
            }
        }
    }

    /** Runs the main looper's due work and lets the engine's threads go on for a moment. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Idles until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
        }
    }

    /**
     * Runs a chunk of Lua on the engine's scheduler thread, as the engine runs its own scripts, and
     * waits until it has run. The chunk's error, if any, fails the test.
     */
    protected void lua(String chunk) {
        final Object[] outcome = new Object[1];
        app.engine.scheduler.startCall(args -> {
            try {
                org.luaj.vm2.ab loaded = app.luaState.h("loadstring").a((org.luaj.vm2.ab) org.luaj.vm2.n.c(chunk));
                if (loaded.ab().m_()) {
                    throw new IllegalArgumentException(loaded.o(2).f_());
                }
                loaded.ab().J().a();
                outcome[0] = Boolean.TRUE;
            } catch (Throwable t) {
                outcome[0] = t;
            }
        }, null);
        waitFor("lua chunk", () -> outcome[0] != null);
        if (outcome[0] instanceof Throwable) {
            throw new AssertionError("lua: " + chunk, (Throwable) outcome[0]);
        }
    }

    /** A global of the engine's Lua state, as a string ("nil" when unset). */
    protected String global(String name) {
        return app.luaState.h(name).f_();
    }

    /** Waits for the app to start an activity, then builds and shows it as Android would. */
    protected <T extends Activity> T startedActivity(Class<T> type) {
        waitFor("an activity start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("started " + started.getComponent(), started.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Draws the activity's window into app/target/screens/name.png, for a person to look at. */
    protected static File savePicture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
