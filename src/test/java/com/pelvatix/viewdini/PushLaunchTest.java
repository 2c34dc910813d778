package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.symerex.client.luaj.SystemLib;
import com.symerex.client.luaj.android.AndroidLuaJPlayer;
import com.symerex.client.sys.device.C2DMReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push registration and a pushed message reach Lua; an SMS launch puts the message in arg. */
public class PushLaunchTest extends AppTestCase {
    private final Application application = RuntimeEnvironment.getApplication();

    /** Broadcasts a C2DM intent as the C2DM service would and runs the service the receiver starts. */
    private void deliver(Intent intent) {
        application.sendBroadcast(intent.addCategory(application.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(C2DMReceiver.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(C2DMReceiver.class, started).create().get().onHandleIntent(started);
    }

    /** The launch intent must reach InitialActivity through the manifest, as a start from outside does. */
    private Intent resolved(Intent launch) {
        assertEquals(InitialActivity.class.getName(), application.getPackageManager()
            .resolveActivity(launch, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        return launch;
    }

    @Test
    public void notifiedMessageStartsTheAppWithItsBodyAndRegistrationReachesLua() {
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("header", "Premiere")
            .putExtra("body", "return 'Season two is out'"));
        NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        startApp(resolved(shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent()));
        lua("launchCode, header, body = arg[-1], arg[1].header, arg[1].body"
            + " event.sethandler(function(e) if e.code == event.PUSH_REGISTER then token = e.token end end)"
            + " registering = device.pushregister(true, {android_service = 'push-sender@mail.example'})");
        assertEquals("38", global("launchCode"));
        assertEquals("Premiere", global("header"));
        assertEquals("Season two is out", global("body"));
        assertEquals("true", global("registering"));

        waitFor("the REGISTER start", () -> shadowOf(application).peekNextStartedService() != null);
        Intent register = shadowOf(application).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("push-sender@mail.example", register.getStringExtra("sender"));
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG-1"));
        waitFor("the PUSH_REGISTER event", () -> global("token").equals("REG-1"));
    }

    @Test
    public void playerDispatchesAPushLaunchOnlyOnceAcrossResumes() {
        ActivityController<AndroidLuaJPlayer> player = Robolectric.buildActivity(AndroidLuaJPlayer.class,
            new Intent("com.symerex.client.action.PUSH_LAUNCH").putExtra("header", "Premiere")
                .putExtra("body", "return 'Season two is out'")).setup();
        View startup = player.get().getWindow().getDecorView();
        startup.draw(new Canvas(Bitmap.createBitmap(startup.getWidth(), startup.getHeight(), Bitmap.Config.ARGB_8888)));
        waitFor("main.lua", () -> shadowOf(application).peekNextStartedActivity() != null);
        SystemLib.globals.h("loadstring").a((org.luaj.vm2.ab) org.luaj.vm2.n.c("schedule.queue(function() seen = ''"
            + " event.sethandler(function(e) if e.code >= 32 and e.code <= 38 then seen = seen .. e.code .. ' ' end end) end)")).ab().J().a();
        waitFor("the handler", () -> !SystemLib.globals.h("seen").m_());
        player.pause().resume().pause().resume();
        waitFor("two resumes", () -> SystemLib.globals.h("seen").f_().matches(".*33.*33.*"));
        for (int i = 0; i < 40; i++) idle();
        assertEquals("32 33 38 32 33 ", SystemLib.globals.h("seen").f_());
    }

    @Test
    public void missingAccountAndUnregistrationReachLuaAsPushRegister() {
        startApp();
        lua("results = ''"
            + " event.sethandler(function(e) if e.code == event.PUSH_REGISTER then"
            + "   results = results .. tostring(e.status) .. ' ' .. tostring(e.state) .. ' ' .. tostring(e.error) .. ';' end end)"
            + " device.pushregister(true, {android_service = 'push-sender@mail.example'})");
        waitFor("the REGISTER start", () -> shadowOf(application).peekNextStartedService() != null);
        shadowOf(application).getNextStartedService();
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
        waitFor("the missing account", () -> global("results").equals("false true GOOGLE_ACCOUNT_MISSING;"));

        lua("device.pushregister(false)");
        waitFor("the UNREGISTER start", () -> shadowOf(application).peekNextStartedService() != null);
        assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(application).getNextStartedService().getAction());
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "push-sender@mail.example"));
        waitFor("the unregistration", () -> global("results").endsWith(";true false nil;"));
    }

    @Test
    public void smsLaunchPutsTheMessageInArg() {
        startApp(resolved(new Intent("com.symerex.client.action.SMSLAUNCH").putExtra("message", "watch tonight")));
        lua("sms = arg[1]");
        assertEquals("watch tonight", global("sms"));
    }
}
