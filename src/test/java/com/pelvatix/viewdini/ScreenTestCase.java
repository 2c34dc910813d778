package com.pelvatix.viewdini;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens a screen the way Lua does (ui.loadshow) and shows the activity the app starts for it. */
public abstract class ScreenTestCase extends AppTestCase {
    /** The lifecycle of the screen open last, for tests that go on as Android would after finish(). */
    protected ActivityController<? extends Activity> screen;

    /** Runs the chunk (which opens the screen) and builds the activity started for it; main.lua's own screens are passed over. */
    protected <T extends Activity> T open(Class<T> type, String chunk) {
        lua(chunk);
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " started", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(type.getName()))
                found[0] = next;
            return found[0] != null;
        });
        ActivityController<T> controller = Robolectric.buildActivity(type, found[0]).setup();
        screen = controller;
        return controller.get();
    }

    /** The screen goes as Android ends it, so its timers and receivers stop before the engine does. */
    @After
    public void closeScreen() {
        if (screen != null && !screen.get().isDestroyed())
            screen.pause().stop().destroy();
    }

    /** Lays the screen out again after the test's changes, then saves its picture (with the dialog over it, if one is given). */
    protected void picture(Activity activity, String name, Dialog dialog) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        File file = savePicture(activity, name);
        if (dialog == null)
            return;
        Bitmap screen = android.graphics.BitmapFactory.decodeFile(file.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        View window = dialog.getWindow().getDecorView();
        Canvas canvas = new Canvas(screen);
        canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
        window.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
