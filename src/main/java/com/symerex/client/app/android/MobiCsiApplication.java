/*
 * Builds and owns the scripting runtime for the app. startEngine, given an activity, creates the
 * Lua state, the platform services gathered in AppComponents and the LuaUiHost, fills the script's
 * arg table from the launching intent, and posts a ConnectTask to the handler. invokeHandler and
 * invokeFunction only queue LuaInvokeCallback objects on the engine scheduler, so Lua callbacks
 * are not run inline. shutdown broadcasts the exit action, hands this object to the scheduler so
 * that invoke clears the engine references, stops the scheduler and ends the process. Static
 * helpers convert Lua tables to Bundles and Intents, Bundles to Lua tables, and resource names to
 * ids.
 */
package com.symerex.client.app.android;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.symerex.client.android.AndroidReceiver;
import com.symerex.client.android.AndroidScreen;
import com.symerex.client.luaj.EventDispatcher;
import com.symerex.client.luaj.JsonCodec;
import com.symerex.client.luaj.SystemLib;
import com.symerex.client.luaj.android.AndroidLuaGlobals;
import com.symerex.client.luaj.android.AndroidOsLib;
import com.symerex.client.luaj.android.AssetResourceFinder;
import com.symerex.client.luaj.android.MobiDrmManager;
import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.Callback;
import com.symerex.client.sys.cache.FileCache;
import com.symerex.client.sys.device.AccountMissingListener;
import com.symerex.client.sys.device.DeviceInfo;
import com.symerex.client.sys.net.ApacheHttpConnection;
import com.symerex.client.sys.input.InputDispatcher;
import com.symerex.client.sys.media.AndroidMediaPlayerManager;
import com.symerex.client.sys.paint.AnimatedScreen;
import com.symerex.client.sys.paint.a.BitmapToolkit;
import com.symerex.client.sys.providers.CalendarProvider;
import com.symerex.client.sys.providers.GpsLocationSource;
import com.symerex.client.sys.scheduler.MainThreadChecker;
import com.symerex.client.sys.scheduler.UptimeScheduler;
import com.symerex.client.sys.util.DeviceUtils;
import com.symerex.client.sys.util.RingLog;
import com.symerex.client.ui.android.JsonLuaCodec;
import com.symerex.client.ui.android.LuaUiHost;

import java.lang.reflect.Field;
import java.util.Set;

import org.luaj.vm2.lib.x;

/**
 * Subclasses of this abstract class can be used from androidManifest as application name.
 */
public abstract class MobiCsiApplication extends Application
        implements AccountMissingListener, MainThreadChecker, Callback {

    /**
     * The Lua global state, created in startEngine and set to null by invoke during shutdown.
     */
    public org.luaj.vm2.o luaState;
    /**
     * Platform services built in startEngine. Its scheduler receives every callback queued by
     * invokeFunction, so it must be set before any Lua handler is invoked.
     */
    public AppComponents engine;
    public AndroidOsLib luaBinding;
    protected boolean initialized = false;
    public LuaUiHost uiManager;
    /**
     * Created in onCreate, so it exists before startEngine passes it to the HTTP, device and media
     * components and before SplashScreenActivity sends it message 1024.
     */
    public Handler handler;
    /**
     * Assigned in the constructor, so it refers to the most recently constructed application
     * object.
     */
    static MobiCsiApplication instance = null;
    static String packageName;

    public MobiCsiApplication() {
        instance = this;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is created here, before any activity starts, because startEngine and
        // SplashScreenActivity both use it.
        handler = new MessageHandler(this);
    }

    /**
     * Sets up the Lua runtime, the engine components and the UI manager, then schedules the start script.
     */
    public void startEngine(Activity activity) {
        packageName = getPackageName();
        luaState = new org.luaj.vm2.o();
        org.luaj.vm2.p.s(luaState);
        luaState.z(new org.luaj.vm2.lib.a_2());
        luaState.z(new org.luaj.vm2.lib.o());
        luaState.z(new org.luaj.vm2.lib.j());
        luaState.z(new x());
        luaState.z(new org.luaj.vm2.lib.r());
        luaState.z(new org.luaj.vm2.lib.e());
        org.luaj.vm2.a.p.d();

        // initialize application components
        RingLog log = new RingLog(true);
        UptimeScheduler scheduler = new UptimeScheduler(log, this);
        luaBinding = new AndroidOsLib(this, scheduler);
        luaState.z(luaBinding);
        InputDispatcher inputDispatcher = new InputDispatcher(scheduler);
        ApacheHttpConnection httpEngine = new ApacheHttpConnection(this, scheduler, handler);
        DeviceInfo deviceInfo = new DeviceInfo(this, inputDispatcher, handler, this);
        FileCache fileCache = new FileCache(this);
        DeviceUtils deviceUtils = new DeviceUtils();
        AssetResourceFinder resourceFinder = new AssetResourceFinder(this);
        GpsLocationSource locationSource = new GpsLocationSource(this, scheduler, log);
        CalendarProvider calendarProvider = new CalendarProvider(this, scheduler, log);
        org.luaj.vm2.lib.a_2.e = resourceFinder;
        // Scripts calling print go to LuaPrintFunction.
        luaState.a("print", new LuaPrintFunction(this));
        BitmapToolkit toolkit = new BitmapToolkit(log, scheduler);
        scheduler.startThread(toolkit, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display dm = wm.getDefaultDisplay();
        int width = dm.getWidth();
        int height = dm.getHeight();
        AndroidScreen screen = new AndroidScreen(this, toolkit, scheduler, inputDispatcher);
        AnimatedScreen renderer = new AnimatedScreen(toolkit, inputDispatcher, toolkit.createCanvas(), screen);
        screen.setRenderer(renderer);
        renderer.setSizeAndNotify(width, height, false);
        // create media engine
        AndroidMediaPlayerManager mediaManager = new AndroidMediaPlayerManager(log, this, handler, screen, deviceInfo);
        renderer.setVideoListener(screen);
        scheduler.startThread(mediaManager, null);
        engine = new AppComponents(log, toolkit, renderer, scheduler,
                inputDispatcher, httpEngine, mediaManager, deviceInfo, fileCache,
                deviceUtils, locationSource, calendarProvider);
        // SystemLib is installed only after AppComponents exists, since it is given the engine.
        SystemLib.install(luaState, engine);

        AndroidLuaGlobals scriptMgr = new AndroidLuaGlobals(this, engine);
        EventDispatcher.setInstance(scriptMgr);
        // start the scheduled-task executor thread
        Thread scheduleThread = new Thread(Thread.currentThread().getThreadGroup(),
                scheduler, "Schedule", 512 * 1024);
        scheduleThread.start();

        uiManager = new LuaUiHost(this, engine, screen);
        luaState.z(uiManager);
        // The UI host is attached to the activity passed to startEngine, so Lua UI calls have an
        // activity from the start.
        uiManager.attach(activity);

        JsonCodec.install(luaState, new JsonLuaCodec());
        luaState.z(new MobiDrmManager(this, engine));

        // The script name defaults to "main". A string resource named "script" overrides it, and
        // the 0 that getResourceId returns for a missing resource keeps the default.
        String scriptName = "main";
        int id = getResourceId(this, "string", "script");
        if (id > 0)
            scriptName = getResources().getString(id);
        org.luaj.vm2.o globals = luaState;
        Intent intent = activity.getIntent();
        org.luaj.vm2.o arg = org.luaj.vm2.s.ag();
        // Index 0 holds the script name. Launch data, when present, goes to index 1 and a
        // launch-kind number to index -1.
        arg.a_(0, org.luaj.vm2.s.i(scriptName));
        String action = intent.getAction();
        // SMS launch: the "message" extra becomes arg[1], and index -1 stays unset.
        if (action != null && action.equals("com.symerex.client.action.SMSLAUNCH")) {
            arg.a_(1, org.luaj.vm2.s.i(intent.getExtras().getString("message")));
        } else if (action != null && action.equals("com.symerex.client.action.PUSH_LAUNCH")) {
            // Push launch: index -1 gets 38, and arg[1] gets a table with the "header" extra and
            // the loaded "body".
            Bundle bundle = intent.getExtras();
            String header = bundle.getString("header");
            String body = bundle.getString("body");
            arg.a_(-1, org.luaj.vm2.s.p(38));
            org.luaj.vm2.o table = org.luaj.vm2.s.ag();
            org.luaj.vm2.n bodySource = org.luaj.vm2.n.c(body);
            table.a("header", org.luaj.vm2.s.i(header));
            // the body is compiled as a Lua chunk and its result is stored
            table.a("body", luaState.h("loadstring").a((org.luaj.vm2.ab) bodySource).ab().J().a());
            arg.a_(1, table);
        } else {
            // Any other launch carrying a data URI gives index -1 the value 34 and arg[1] the URI
            // string. With no URI, only index 0 is set.
            String uri = intent.getDataString();
            if (uri != null) {
                arg.a_(-1, org.luaj.vm2.s.p(34));
                arg.a_(1, org.luaj.vm2.s.i(uri));
            }
        }

        // arg becomes a global before ConnectTask is posted, so it is in place when the start
        // script runs.
        globals.a("arg", arg);

        // Posting defers ConnectTask to a later pass of the handler's looper instead of running it
        // inside startEngine.
        handler.post(new ConnectTask(this, scheduler, scriptName));

        AndroidReceiver.registerAll(this);
    }

    /**
     * Queues two ScriptRunner calls with no delay, in this order: "init" with FALSE, then fileName
     * with TRUE.
     */
    protected final void runScript(UptimeScheduler scheduler, String fileName) {
        ScriptRunner scriptRunner = new ScriptRunner(MobiCsiApplication.this);
        scheduler.startCallDelayed(scriptRunner, new Object[]{"init", Boolean.FALSE}, 0L);
        scheduler.startCallDelayed(scriptRunner, new Object[]{fileName, Boolean.TRUE}, 0L);
    }

    /**
     * Clean-up on shutdown: broadcasts the exit action, stops the scheduler and exits the process.
     */
    public final void shutdown() {
        // Receivers are unregistered before the exit broadcast. The broadcast goes through
        // LocalBroadcastManager, reaching receivers registered with that manager in this process.
        AndroidReceiver.unregisterAll(this);
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.symerex.app.exit"));

        if (engine != null && engine.scheduler != null) {
            // The scheduler gets this object as a callback (see invoke) before stopAll. The guard
            // skips both when the engine never started.
            engine.scheduler.startThread(this, null);
            engine.scheduler.stopAll();
        }
        System.exit(0);
    }

    // runs on scheduler thread
    @Override
    public final void invoke(Object[] args) {
        // Drops the UI host, Lua state, SystemLib globals and engine. invokeFunction needs engine,
        // so it must not be called once this has run.
        uiManager = null;
        luaState = null;
        SystemLib.globals = null;
        engine = null;
    }

    /**
     * A table without an Intent gets a new ACTION_VIEW intent, and an existing Intent has its
     * action overwritten with ACTION_VIEW. The table's "url" entry, parsed as a Uri, becomes the
     * intent's data.
     */
    static public Intent toIntent(org.luaj.vm2.o intentTable) {
        Intent intent = (Intent) intentTable.c(Intent.class);
        if (intent == null)
            intent = new Intent(Intent.ACTION_VIEW);
        else
            intent.setAction(Intent.ACTION_VIEW);
        org.luaj.vm2.s url = intentTable.h("url");
        if (!url.m_())
            intent.setData(Uri.parse(url.f_()));
        return intent;
    }

    public Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Reads a static int field by reflection. Example: package com.example, type "string" and name
     * "script" read com.example.R$string.script. Any failure prints the stack trace and returns 0.
     */
    public static int getResourceId(Context context, String type, String name) {
        // R$type is the binary name of the nested R.type class, which Class.forName requires.
        String className = context.getPackageName() + ".R$" + type;
        int retval = 0;
        try {
            Class rClass = Class.forName(className);
            Field field = rClass.getField(name);
            retval = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retval;
    }

    /**
     * Null or rejected tables give null. Each other entry is stored as a String, boolean or
     * double, depending on which of three type tests on the value matches first. Entries that
     * match none are dropped.
     */
    static public Bundle toBundle(org.luaj.vm2.o table) {
        if (table == null || table.m_())
            return null;
        Bundle bundle = new Bundle();
        for (org.luaj.vm2.s key : table.X()) {
            org.luaj.vm2.s value = table.p(key);
            if (value.o_())
                bundle.putString(key.E_(), value.E_());
            else if (value.h_())
                bundle.putBoolean(key.E_(), value.z_());
            else if (value.n_())
                bundle.putDouble(key.E_(), value.A_());
        }
        return bundle;
    }

    // Bundle -> Lua table
    static public org.luaj.vm2.s toLuaTable(Bundle bundle) {
        if (bundle == null)
            return org.luaj.vm2.s.P;
        Set<String> keys = bundle.keySet();
        org.luaj.vm2.o table = new org.luaj.vm2.o(0, keys.size());
        for (String key : keys) {
            Object value = bundle.get(key);
            // Integer is tested before Number, so ints stay ints while Long, Float and Double
            // become doubles. Example: 3L is stored as 3.0. Any other type, such as a boolean, is
            // only logged and left out.
            if (value instanceof String)
                table.c(key, (String) value);
            else if (value instanceof Integer)
                table.a(key, ((Integer) value).intValue());
            else if (value instanceof Number)
                table.a(key, ((Number) value).doubleValue());
            else {
                System.out.println("Unknown type in Bundle: " + value.getClass().toString());
            }
        }
        return table;
    }

    @Override
    public final boolean isMainThread() {
        // Compares the calling thread with the main looper's thread, as the MainThreadChecker
        // interface requires.
        return Thread.currentThread() == getMainLooper().getThread();
    }

    /**
     * Looks up handlerName in the handlers table and queues it with that table as self. A null
     * table is ignored.
     */
    public final void invokeHandler(String handlerName, org.luaj.vm2.s handlers, org.luaj.vm2.ab arg) {
        if (handlers == null)
            return;
        org.luaj.vm2.s handler = handlers.h(handlerName);
        if (!handler.m_())
            invokeFunction((org.luaj.vm2.j) handler, handlers, arg);
    }

    public final void invokeFunction(org.luaj.vm2.j func, org.luaj.vm2.s self, org.luaj.vm2.ab arg) {
        // Wraps the call in LuaInvokeCallback and queues it on the engine scheduler rather than
        // running it on the caller's thread.
        engine.scheduler.startCall(new LuaInvokeCallback(this, self, func, arg), null);
    }

    /**
     * Prompts the user to add a Google account.
     */
    @Override
    public final void onAccountMissing() {
        // The account screen is started from the UI host's current activity. The returned future
        // is given to AccountCheckTask on a new thread, which keeps the caller's thread free.
        AccountManager manager = AccountManager.get(this);
        AccountManagerFuture<Bundle> result = manager.addAccount("com.google", null, null, null, LuaUiHost.getActivity(), null, null);
        new Thread(new AccountCheckTask(this, result)).start();
    }
}
