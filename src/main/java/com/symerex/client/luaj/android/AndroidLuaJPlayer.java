/*
 * Hosts the Lua application in one activity. onCreate shows a splash view and starts the scheduler
 * and device services. The splash view's first draw posts StartupDrawTask, which calls setupScreen
 * with the measured size to build graphics, media, HTTP and the Lua runtime, run the startup
 * scripts and swap in the real screen. Lifecycle callbacks turn pauses, resumes, launch intents,
 * key presses and rotations into input dispatcher events, and a locked keyguard defers resume work
 * until the window gains focus. splashShown is the shared flag that tells intent handling whether
 * setup has already read the launch intent.
 */
package com.symerex.client.luaj.android;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.symerex.client.android.AndroidReceiver;
import com.symerex.client.android.AndroidScreen;
import com.symerex.client.luaj.EventDispatcher;
import com.symerex.client.luaj.JsonCodec;
import com.symerex.client.luaj.LuaAppRunner;
import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.Callback;
import com.symerex.client.sys.Logger;
import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.cache.FileCache;
import com.symerex.client.sys.device.AccountMissingListener;
import com.symerex.client.sys.device.DeviceInfo;
import com.symerex.client.sys.input.InputDispatcher;
import com.symerex.client.sys.input.OrientationListener;
import com.symerex.client.sys.media.AndroidMediaPlayerManager;
import com.symerex.client.sys.net.ApacheHttpConnection;
import com.symerex.client.sys.paint.AnimatedScreen;
import com.symerex.client.sys.paint.CenteredNode;
import com.symerex.client.sys.paint.a.BitmapToolkit;
import com.symerex.client.sys.providers.CalendarProvider;
import com.symerex.client.sys.providers.GpsLocationSource;
import com.symerex.client.sys.scheduler.MainThreadChecker;
import com.symerex.client.sys.scheduler.UptimeScheduler;
import com.symerex.client.sys.util.DeviceUtils;
import com.symerex.client.sys.util.RingLog;
import com.symerex.client.ui.android.JsonLuaCodec;
import com.symerex.client.ui.android.LuaUiHost;
import com.symerex.client.ui.android.ViewBundle;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.luaj.vm2.ab;
import org.luaj.vm2.lib.a.y;
import org.luaj.vm2.n;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

public class AndroidLuaJPlayer extends Activity implements AccountMissingListener,
        MainThreadChecker, Callback {
    public static PackageInfoHolder runtime = null;
    UptimeScheduler scheduler;
    InputDispatcher eventDispatcher;
    DeviceInfo deviceInfo;
    GpsLocationSource locationSource;
    CalendarProvider calendarProvider;
    AndroidOsLib osLib;
    LuaUiHost luaView;
    MobiDrmManager drmManager;
    OrientationListener orientationListener;
    AndroidScreen screen;
    AnimatedScreen painter;
    Display display;
    Handler uiHandler;
    final Logger log = new RingLog(true);
    /**
     * Set by onResume when the keyguard restricts input. onWindowFocusChanged then does the
     * deferred resume work once and clears it.
     */
    boolean keyguardLocked = false;
    /**
     * Result of the orientation listener's startListening, handed back to stopListening in
     * onPause.
     */
    boolean sessionReady = false;
    /**
     * Set once by the splash view's first draw, just before setupScreen is posted. Until then, new
     * intents are only stored for setupScreen to read.
     */
    boolean splashShown = false;
    /**
     * Copy of the last configuration seen, diffed against each new one in onConfigurationChanged.
     */
    Configuration lastConfig = null;
    /**
     * Maps a request code to the ActivityResultHandler waiting on it; startActivityWithCallback
     * always uses code 1.
     */
    private Hashtable pendingResults = new Hashtable();
    
    @Override
    public void onCreate(Bundle savedInstance) {
        // Window features have to be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstance);
        
        runtime = new PackageInfoHolder(this);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        display = getWindowManager().getDefaultDisplay();
        lastConfig = new Configuration(getResources().getConfiguration());
        // The splash view stays until setupScreen replaces it. Its first onDraw reads uiHandler,
        // which is assigned below before onCreate returns and so before any draw.
        setContentView(new StartupView(this, this));
        
        uiHandler = new Handler(getMainLooper());
        scheduler = new UptimeScheduler(log, this);
        // The scheduler runs on a thread named "Schedule" with a requested stack of 512 * 1024 =
        // 524288 bytes.
        new Thread(Thread.currentThread().getThreadGroup(), scheduler, "Schedule", 
                /* This is in Bytes and is only a recommendation to the VM */ 512 * 1024).start();
        scheduler.startThread(this, null);
        
        // Built in dependency order: the dispatcher needs the scheduler, and the orientation
        // listener and device info need the dispatcher.
        eventDispatcher = new InputDispatcher(scheduler);
        orientationListener = new OrientationListener(eventDispatcher, this);
        deviceInfo = new DeviceInfo(getApplicationContext(), eventDispatcher, uiHandler, this);
        locationSource = new GpsLocationSource(this, scheduler, log);
        calendarProvider = new CalendarProvider(this, scheduler, log);
        osLib = new AndroidOsLib(this, scheduler);
    }
    
    /**
     * Runs once on the main thread, from StartupDrawTask, with the splash bitmap (null if none
     * loaded) and the splash view's measured size. It builds the drawing, media and HTTP services
     * into one AppComponents, prepares the Lua globals and args from the launch intent, runs the
     * startup scripts, and only then replaces the splash with the real screen.
     */
    protected final void setupScreen(Bitmap splashScreen, int screenWidth, int screenHeight) {
        BitmapToolkit imaging = new BitmapToolkit(log, scheduler);
        
        CenteredNode content = new CenteredNode(imaging, splashScreen, screenWidth, screenHeight);
        eventDispatcher.recordEvent(content);
        Paintable root = content.content;
        
        scheduler.startThread(imaging, null);
        screen = new AndroidScreen(this, imaging, scheduler, eventDispatcher);
        painter = new AnimatedScreen(imaging, eventDispatcher, root, screen);
        screen.setRenderer(painter);
        // Uses the same size the splash view measured.
        painter.setSizeAndNotify(screenWidth, screenHeight, false);
        
        AndroidMediaPlayerManager player = new AndroidMediaPlayerManager(log,
                this, uiHandler, screen, deviceInfo);
        painter.setVideoListener(screen);
        scheduler.startThread(player, null);
        ApacheHttpConnection http = new ApacheHttpConnection(this, scheduler, uiHandler);
        
        // This one bundle is what AndroidLuaGlobals hands to every SysEventListener and what the
        // Lua bindings, UI host and DRM manager receive.
        AppComponents sysContext = new AppComponents(log, imaging, painter, scheduler,
                eventDispatcher, http, player, deviceInfo, new FileCache(this),
                new DeviceUtils(), locationSource, calendarProvider);
        AndroidLuaGlobals sysMessages = new AndroidLuaGlobals(this, sysContext);
        // Installed as the process-wide dispatcher before any Lua code below runs.
        EventDispatcher.setInstance(sysMessages);
        org.luaj.vm2.lib.a_2.e = new AssetResourceFinder(getApplicationContext());
        LuaAppRunner runner = new LuaAppRunner();
        s lua = runner.globals;
        
        lua.z(osLib);
        lua.a("print", new LuaPrintFunction(this));
        runner.installBindings(sysContext);
        runner.globals.z(new y());
        org.luaj.vm2.a.p.d();
        
        // A "script" property from the OS library, when set, replaces the default main script
        // name.
        String script = osLib.getProperty("script");
        if (script != null)
            LuaAppRunner.mainScript = script;
        // args starts with the main script name. What else it gets depends on the launch intent:
        // the SMS message, a table holding the push header and the loaded body, or the intent's
        // data string.
        o args = s.ag();
        args.a_(0, s.i(LuaAppRunner.mainScript));
        
        Intent it = getIntent();
        String action = it.getAction();
        // An SMS launch must carry extras with a "message" string, as extras is used directly
        // here.
        if (action != null && action.equals("com.symerex.client.action.SMSLAUNCH")) {
            Bundle extras = it.getExtras();
            String message = extras.getString("message");
            args.a_(1, s.i(message));
        }
        else if (action != null && action.equals("com.symerex.client.action.PUSH_LAUNCH")) {
            Bundle extras = it.getExtras();
            String head = extras.getString("header");
            String body = extras.getString("body");
            args.a_(-1, s.p('&'));
            o chunkEnv = s.ag();
            // The push body goes through the function looked up as "loadstring", and the result is
            // stored under "body" next to the header string.
            n main = n.c(body);
            chunkEnv.a("header",s.i(head));
            chunkEnv.a("body",lua.h("loadstring").a((ab) main).ab().J().a());
            
            args.a_(1, chunkEnv);
            
        }
        else {
            // Any other launch, including a plain start with no data URI, adds only the data
            // string when there is one.
            String uriLoad = it.getDataString();
            if (uriLoad != null) {
                args.a_(-1, s.p('"'));
                args.a_(1, s.i(uriLoad));
            }
        }
        lua.a("arg", args);
        
        // The UI host, JSON codec and DRM manager are installed before runStartupScripts, so the
        // scripts run with them in place.
        luaView = new LuaUiHost(this, sysContext, screen);
        runner.globals.z(luaView);
        JsonCodec.install(lua, new JsonLuaCodec());
        drmManager = new MobiDrmManager(this, sysContext);
        runner.globals.z(drmManager);
        runner.runStartupScripts(sysContext);
        
        // Swapping the content view last keeps the splash visible while the scripts start. Focus
        // is requested so key events reach the screen.
        setContentView(screen);
        screen.requestFocus();
    }
    
    /* The camera key is left to the system. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        
        if (keyCode != KeyEvent.KEYCODE_CAMERA) {
            // While the rendered screen is visible, keys go to the input dispatcher, with 1 here
            // and 2 in onKeyUp. Otherwise the current Lua UI tab decides, and with neither the key
            // returns false to the system.
            if (screen != null && screen.isShown()) {
                consumed = eventDispatcher.handleKey(1, keyCode, event);
            } else if (luaView != null && luaView.currentTab != null)
            {
                // On key down the tab's bundle is only asked hasKeyHandler; its dispatchKey is
                // called on key up.
                consumed = ((ViewBundle)luaView.tabs.get(luaView.currentTab)).hasKeyHandler(keyCode);
            }
        }
        return consumed;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = false;
        
        if (keyCode != KeyEvent.KEYCODE_CAMERA) {
            if (screen != null && screen.isShown()) {
                consumed = eventDispatcher.handleKey(2, keyCode, event);
            } else if (luaView != null && luaView.currentTab != null)
            {
                consumed = ((ViewBundle)luaView.tabs.get(luaView.currentTab)).dispatchKey(keyCode);
            }
        }
        return consumed;
    }
    
    @Override
    protected void onPause() {
        // Records event 32 with the scheduler's running count before receivers are unregistered.
        if (eventDispatcher != null)
            eventDispatcher.recordNamed(32, null, scheduler.countRunning());
        AndroidReceiver.unregisterAll(this);

        /* Stop listening for session if we got started up */
        if (orientationListener != null)
            orientationListener.stopListening(sessionReady);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        int portraitChange;
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        
        // Ignored while the keyguard restricts input and a fixed orientation is requested (any
        // value from 0 up; unspecified is -1). lastConfig is kept, so the change still shows in
        // the next diff.
        if (km.inKeyguardRestrictedInputMode() && getRequestedOrientation() >= 0) {
            return;
        } else if (luaView != null) {
            if (luaView != null && luaView.currentTab != null)
                painter.setSizeAndNotify(display.getWidth(), display.getHeight(), false);
            portraitChange = lastConfig.diff(newConfig);
            // CONFIG_ORIENTATION is 128 (0x80), so this holds exactly when the orientation differs
            // from lastConfig.
            if ((portraitChange & ActivityInfo.CONFIG_ORIENTATION) == 128) {
                // Orientation 1 (portrait) gives "portrait" and 2 (landscape) gives "landscape";
                // any odd value counts as portrait.
                String command = (newConfig.orientation & 1) == 1 ? 
                        "portrait" : "landscape";
                eventDispatcher.recordTimed(command, System.currentTimeMillis());
                // selectTab receives the whole diff mask, not just the orientation bit.
                luaView.selectTab(portraitChange);
            }
            
            // Stored as a copy so the next diff compares against this configuration's values.
            lastConfig = new Configuration(newConfig);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // With the keyguard up, waking the scheduler and registering receivers wait for
        // onWindowFocusChanged, which checks this flag.
        keyguardLocked = km.inKeyguardRestrictedInputMode();
        if (keyguardLocked) {
            /*
             * Wait for onWindowFocusChanged here before starting up the world
             * while things clear.
             */
        } else {
            scheduler.wakeUp();
            if (eventDispatcher != null)
            {
                final String INTENT_PUSH = "com.symerex.client.action.PUSH_LAUNCH";
                String msg = null;
                // These defaults stay if reading extras fails partway; a time of 0 is then passed
                // through toElapsed.
                Long time = 0L;
                String action = getIntent().getAction();
                // A push-launch intent becomes a header/body pair with its send time. Any other
                // resume records event 33 instead.
                if (INTENT_PUSH.equals(action)) {
                    eventDispatcher.pressKey(scheduler.countRunning());
                    Bundle extras = null;
                    String head = null;
                    try {
                        extras = getIntent().getExtras();
                        head = extras.getString("header");
                        msg = extras.getString("body");
                        time = extras.getLong("time");
                    } catch (Exception e) {
                        log.log("onResume, extra = " + extras + ", msg = " + msg + ", time = " + time, e);
                    }
                    eventDispatcher.recordPair(head, msg, UptimeScheduler.toElapsed(time));
                    // After setup has run, the action is cleared so later resumes do not replay
                    // the same push. Before that it stays, so setupScreen still reads it as a push
                    // launch.
                    if (splashShown)
                        getIntent().setAction(null);
                }
                else {
                    eventDispatcher.recordNamed(33, null, scheduler.countRunning());
                }
            }
            // Receivers registered here are unregistered in onPause and onDestroy.
            AndroidReceiver.registerAll(this);
            
            if (orientationListener != null)
                sessionReady = orientationListener.startListening();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null)
            return;
        // Before the splash has drawn, setupScreen has not yet read getIntent. The new intent
        // simply replaces the old one and is handled as the launch intent.
        if (!splashShown) {
            setIntent(intent);
            return;
        } else {
            String action = intent.getAction();
            if (action != null && action.equals("com.symerex.client.action.SMSLAUNCH")) {
                String msg = null;
                Long time = 0L;
                Bundle extras = null;
                try {
                    extras = intent.getExtras();
                    msg = extras.getString("message");
                    time = extras.getLong("time");
                    // Kept inside the try, so missing extras only log and drop the SMS event.
                    eventDispatcher.recordNamed(38, msg, UptimeScheduler.toElapsed(time));
                } catch (Exception e) {
                    log.log("onNewIntent, extra = " + extras + ", msg = " + msg + ", time = " + time, e);
                }

            } else if (action != null && action.equals("com.symerex.client.action.PUSH_LAUNCH")) {
                // Stored for onResume, which the platform calls after onNewIntent, to turn into a
                // push event.
                setIntent(intent);

            } else {
                String url = null;
                try {
                    url = intent.getDataString();
                    if (url != null) {
                        // Only intents with a data URI produce event 34; others are ignored.
                        eventDispatcher.recordNamed(34, url, scheduler.countRunning());
                    }
                } catch (Exception e) {
                    log.log("onNewIntent, url = " + url, e);

                }
            }
        }
        
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Completes the resume work onResume skipped under the keyguard, using the same steps as
        // its non-push branch. It runs once because the flag is cleared afterwards. A push intent
        // resumed while locked is therefore recorded as event 33, not as a pair.
        if (keyguardLocked && hasFocus) {
            scheduler.wakeUp();
            if (eventDispatcher != null)
                eventDispatcher.recordNamed(33, null, scheduler.countRunning());
            AndroidReceiver.registerAll(this);
            
            if (orientationListener != null)
                sessionReady = orientationListener.startListening();
            keyguardLocked = false;
        }
    }
    
    @Override
    protected void onDestroy() {
        AndroidReceiver.unregisterAll(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Announces the exit to other components. System.exit then ends the process once the
        // activity is torn down, so static state such as runtime and the installed EventDispatcher
        // does not carry into the next launch.
        sendBroadcast(new Intent("com.symerex.app.exit"));
        super.onDestroy();
        System.exit(0);
    }
    
    final public boolean isMainThread() {
        // True only on the thread behind the main looper.
        return Thread.currentThread() == getMainLooper().getThread();
    }

    public final void invoke(Object[] result) {
        // Any invocation finishes the activity; the result array is ignored.
        finish();
    }

    public final void onAccountMissing() {
        // Starts the system add-account flow over this activity. AccountResultTask waits on the
        // returned future on a new thread, since getResult blocks.
        AccountManagerFuture<Bundle> fut = AccountManager.get(this).addAccount(
                "com.google", null, null, null, this, null, null);
        new Thread(new AccountResultTask(this, fut)).start();
    }
    
    public final void startActivityWithCallback(ActivityResultHandler cb) {
        // Request code 1 is fixed, so a second call before the result arrives replaces the first
        // handler.
        pendingResults.put(1, cb);
        this.startActivityForResult(cb.createIntent(), 1);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // luaView sees every result first, whatever the request code, so setupScreen must have run
        // before any activity result arrives.
        this.luaView.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler cb = (ActivityResultHandler) pendingResults
                .get(requestCode);
        if (cb != null) {
            cb.handleResult(resultCode, data);
        } else {
            // Without a registered handler, the result is forwarded by reflection to the singleton
            // class named here, but only when its requestCode field matches. If that class is
            // absent, the result is dropped silently.
            try {
                Class FbObj = Class.forName("com.symerex.lib.facebook.android.FacebookSingleton");
                Method gInstance = FbObj.getMethod("getInstance");
                Object instance = gInstance.invoke(null);
                Field loginCode = FbObj.getField("requestCode");
                int loginInt = loginCode.getInt(instance);
                if (requestCode == loginInt) {
                    Method dAuth = FbObj.getMethod("onActivityResult", int.class, int.class, Intent.class);
                    dAuth.invoke(instance, requestCode, resultCode, data);
                }
            }
            catch (ClassNotFoundException e) { }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown at launch, this view draws the splash centred on black. On its first draw it posts
     * StartupDrawTask, so the real setup starts only once a frame with the splash has been drawn.
     */
    public static class StartupView extends View {
        final AndroidLuaJPlayer owner;
        Bitmap splash;
        
        public StartupView(AndroidLuaJPlayer context, Context viewContext)
        {
            super(viewContext);
            owner = context;
            try {
                // A missing splash.png throws IOException, which is swallowed. splash then stays
                // null and only black is drawn.
                InputStream splashInput = owner.getAssets().open("splash.png");
                if (splashInput != null) {
                    splash = BitmapFactory.decodeStream(splashInput);
                    splashInput.close();
                }
            } catch (IOException e) { }
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int left, top;

            canvas.drawColor(Color.BLACK);
            if (splash != null) {
                // Centres the bitmap: a 480-wide view and a 320-wide splash give left (480 - 320)
                // / 2 = 80. A splash larger than the view gets a negative offset and is cropped on
                // both sides.
                left = (width - splash.getWidth()) / 2;
                top = (height - splash.getHeight()) / 2;
                canvas.drawBitmap(splash, left, top, null);
            }
            
            // The flag makes setup run once even though onDraw runs on every redraw. Posting,
            // rather than calling directly, lets this draw finish first.
            if (!owner.splashShown) {
                owner.splashShown = true;
                owner.uiHandler.post(new StartupDrawTask(this, width,
                        height));
            }
        }
    }
}
