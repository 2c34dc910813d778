package com.symerex.client.luaj;

import com.symerex.client.sys.Connector;
import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.CalendarEventData;
import com.symerex.client.sys.Callback;
import com.symerex.client.sys.DeviceInfo;
import com.symerex.client.sys.GraphicsFactory;
import com.symerex.client.sys.IntGrid;
import com.symerex.client.sys.LocationSource;
import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.NetworkEntry;
import com.symerex.client.sys.ItemHolder;
import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.LinkNode;
import com.symerex.client.sys.TextMetrics;
import com.symerex.client.sys.RunStatus;
import com.symerex.client.sys.paint.PointValue;
import com.symerex.client.sys.paint.SettablePainter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Vector;

import org.luaj.vm2.ab;
import org.luaj.vm2.n;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

public final class SystemLib extends org.luaj.vm2.lib.ab {
  public static s globals;
  private static o aioTable;
  private static o mediaTable;
  private static o paintTable;

  private static o textTable;
  private static o scheduleTable;

  public static MessageSender eventQueue;
  static Class textLayoutClass;
  static Class paintTargetClass;
  static Class paintVariableClass;
  static Class paintSClass;
  static Class imageCallbackClass;
  static Class byteSinkClass;
  static Class runStatusClass;
  static Class mediaPlayerClass;

  /**
   * Keys created once and shared. The getters below hand them to other classes in this package.
   */
  private static final n codeKey = n.c("code");
  private static final n xKey = n.c("x");
  private static final n yKey = n.c("y");
  private static final n keyKey = n.c("key");
  private static final n rawKeyKey = n.c("rawkey");
  private static final n altKey = n.c("alt");
  private static final n shiftKey = n.c("shift");
  private static final n ctrlKey = n.c("ctrl");
  private static final n screenIdKey = n.c("screenid");
  private static final n angleKey = n.c("angle");
  private static final n magnitudeKey = n.c("magnitude");
  private static final n tKey = n.c("t");
  private static final n altCharsKey = n.c("altchars");
  private static final n levelKey = n.c("level");
  private static final n devPathKey = n.c("devpath");
  private static final n latKey = n.c("lat");
  private static final n longKey = n.c("long");
  private static final n accuracyKey = n.c("accuracy");
  private static final n onKey = n.c("on");
  private static final n connectedKey = n.c("connected");
  private static final n orientationKey = n.c("orientation");
  private static final n onPhoneCallKey = n.c("onphonecall");
  private static final n errorKey = n.c("error");
  private static final n portKey = n.c("port");
  private static final n stateKey = n.c("state");
  private static final n statusKey = n.c("status");
  private static final n tokenKey = n.c("token");
  private static final n headerKey = n.c("header");
  private static final n bodyKey = n.c("body");
  private static final n pendingKey = n.c("pending");
  private static final n typeKey = n.c("type");
  private static final n a2dpKey = n.c("A2DP");
  private static final n iKey = n.c("i");
  private static final n i0Key = n.c("i0");
  private static final n i1Key = n.c("i1");
  private static final n nKey = n.c("n");
  private static final n packageKey = n.c("_PACKAGE");
  private static final n flagsKey = n.c("FLAGS");
  private static final n loopKey = n.c("loop");
  private static final n cvelKey = n.c("cvel");
  private static final n textKey = n.c("text");
  private static final n apnKey = n.c("apn");
  private static final n apnUsernameKey = n.c("apn_username");
  private static final n apnPasswordKey = n.c("apn_password");
  private static final n proxyKey = n.c("proxy");
  private static final n proxyHostKey = n.c("proxy_host");
  private static final n proxyPortKey = n.c("proxy_port");
  private static final n netInterfaceKey = n.c("netinterface");
  private static final n tvoutKey = n.c("tvout");
  private static final n bufferKey = n.c("buffer");
  private static final n licenseKey = n.c("license");
  private static final n policyKey = n.c("policy");
  private static final n policyV2Key = n.c("policy_v2");
  private static final n serverTimeKey = n.c("servertime");
  private static final o keymapTable = new o();
  /**
   * Separator that toLuaTable puts between repeated header values.
   */
  static n newlineKey = n.c("\n ");
  private static int paintVarCount = 0;
  /**
   * Capacity 12 matches the limit enforced in bindPaintVar.
   */
  private static int[] paintVarIndexes = new int[12];
  private static LinkNode[] paintVarValues = new LinkNode[12];

  /**
   * Reused by buildPaintArray and emptied after every call.
   */
  private static Vector drawableBuffer = new Vector();
  private final String name;
  private final int id;
  private final AppComponents context;

  static n connectedKey() {
    return connectedKey;
  }

  static n typeKey() {
    return typeKey;
  }

  static n a2dpKey() {
    return a2dpKey;
  }

  static n onPhoneCallKey() {
    return onPhoneCallKey;
  }

  static n orientationKey() {
    return orientationKey;
  }

  static n latKey() {
    return latKey;
  }

  static n longKey() {
    return longKey;
  }

  static n accuracyKey() {
    return accuracyKey;
  }

  static Paintable paintDrawable(SystemLib lib, SettablePainter p) {
    return lib.finishPaintOps(p);
  }

  static AppComponents getContext(SystemLib lib) {
    return lib.context;
  }

  /**
   * Binds one field with nil rejected and numbers set directly, never turned into links.
   */
  static void applyPaintOp(SystemLib lib, SettablePainter p, int field, s v) {
    lib.bindPaintVar(p, field, v, false, false);
  }

  static int resetPaintVars() {
    paintVarCount = 0;
    return 0;
  }

  static o getPaintTable() {
    return paintTable;
  }

  static o getAioTable() {
    return aioTable;
  }

  static o getMediaTable() {
    return mediaTable;
  }

  static n codeKey() {
    return codeKey;
  }

  static n rawKeyKey() {
    return rawKeyKey;
  }

  static n screenIdKey() {
    return screenIdKey;
  }

  static n tKey() {
    return tKey;
  }

  static o getKeymapTable() {
    return keymapTable;
  }

  static n keyKey() {
    return keyKey;
  }

  static n shiftKey() {
    return shiftKey;
  }

  static n altKey() {
    return altKey;
  }

  static n ctrlKey() {
    return ctrlKey;
  }

  static n altCharsKey() {
    return altCharsKey;
  }

  static n xKey() {
    return xKey;
  }

  static n yKey() {
    return yKey;
  }

  static n pendingKey() {
    return pendingKey;
  }

  static n statusKey() {
    return statusKey;
  }

  static n errorKey() {
    return errorKey;
  }

  static n stateKey() {
    return stateKey;
  }

  static n tokenKey() {
    return tokenKey;
  }

  static n headerKey() {
    return headerKey;
  }

  static n bodyKey() {
    return bodyKey;
  }

  static n levelKey() {
    return levelKey;
  }

  static n devPathKey() {
    return devPathKey;
  }

  private static void registerFunction(s env, AppComponents context, String name, int id)
  {
    env.a(name, new SystemLib(context, name, id));
  }

  /**
   * A value from osLib overrides def; nothing is stored when the result is null.
   */
  private static void putSysInfo(OsLibBase osLib,
      o table, String key, String def)
  {
    String val = osLib.getPropertyOrDefault(key, def);
    if (val != null) {
      table.c(key, val);
    }
  }

  /**
   * Returns a new table holding table under key X.
   */
  private static o wrapWithIndex(o table) {
    o meta = new o();
    meta.b(X, table);
    return meta;
  }

  /**
   * globals must be set before the first registerFunction, since each SystemLib copies it into N
   * in its constructor. Each library table is also passed through wrapWithIndex into a static
   * field that is paired with the objects handed back to scripts.
   */
  public static void install(s env, AppComponents context) {
    SystemLib.globals = env;
    registerFunction(env, context, "init", 0);
    registerFunction(env, context, "resource", 1);

    ///// DEVICE //////
    o deviceTable = new o();
    env.a("device", deviceTable);
    OsLibBase osLib = OsLibBase.instance;
    putSysInfo(osLib, deviceTable, "hardware", context.device.getHardware());
    putSysInfo(osLib, deviceTable, "firmware", context.device.getFirmware());
    putSysInfo(osLib, deviceTable, "platform", context.device.getPlatformName()
        + "/" + context.device.getPlatformVersion());
    putSysInfo(osLib, deviceTable, "sysapi", "3.6");
    putSysInfo(osLib, deviceTable, "vm", "luaj 2.0.2-m2/mobilua 1.0");
    putSysInfo(osLib, deviceTable, "app", context.device.getAppId());
    putSysInfo(osLib, deviceTable, "player", "3.6.52");
    putSysInfo(osLib, deviceTable, "manufacturer", context.device.getManufacturer());
    putSysInfo(osLib, deviceTable, "appid", context.device.getAppId());

    // Screen object; unknown keys fall back to a display function.
    o displayProto = ag();
    displayProto.b(X, new DisplayFunction(context.surface, 1));
    o displaySetter = ag();
    displaySetter.q(displayProto);
    displaySetter.a("setroot", new DisplayFunction(context.surface, 2));
    displaySetter.a("config", new DisplayFunction(context.surface, 3));


    // A 1-based list whose only screen is at index 1.
    o displayArray = new o();
    displayArray.a_(1, displaySetter);
    deviceTable.a("screen", displayArray);
    o credentialsTable = new o(0, 1);
    // Credentials are fetched on first access by case 100 and then stored on the table being
    // indexed.
    registerFunction(credentialsTable, context, "__index", 100);
    o credentialsWrapper = ag();
    credentialsWrapper.q(credentialsTable);
    deviceTable.a("credentials", credentialsWrapper);
    deviceTable.a("keymap", keymapTable);

    registerFunction(deviceTable, context, "availmem", 97);
    registerFunction(deviceTable, context, "battery", 95);
    registerFunction(deviceTable, context, "getmode", 94);
    registerFunction(deviceTable, context, "haptic", 109);
    registerFunction(deviceTable, context, "network", 91);
    registerFunction(deviceTable, context, "promptuser", 92);
    registerFunction(deviceTable, context, "setmenus", 102);
    registerFunction(deviceTable, context, "showkeyboard", 93);
    registerFunction(deviceTable, context, "signallevel", 96);
    registerFunction(deviceTable, context, "totalmem", 98);
    registerFunction(deviceTable, context, "browser", 99);
    registerFunction(deviceTable, context, "vibrate", 101);
    registerFunction(deviceTable, context, "tvout", 108);

    registerFunction(deviceTable, context, "phonecall", 129);
    registerFunction(deviceTable, context, "localize", 130);
    registerFunction(deviceTable, context, "macaddr", 132);
    registerFunction(deviceTable, context, "productinfo", 109);
    registerFunction(deviceTable, context, "productpurchase", 109);

    deviceTable.a("AUTO_ORIENTATION", 3);
    deviceTable.a("LANDSCAPE", 1);
    deviceTable.a("PORTRAIT", 2);
    deviceTable.a("SCREEN_NORMAL", 4);
    deviceTable.a("SCREEN_FULL", 8);
    deviceTable.a("MENU_SEPARATOR", 1);
    deviceTable.a("MODE_AIRPLANE", 2);
    deviceTable.a("MODE_SILENT", 3);
    deviceTable.a("NETWORK_ACTIVE", 1);
    deviceTable.a("NETWORK_ALL", 0);

    o pathsWrapper = ag();
    // Paths use the same fetch-then-store pattern, through case 103.
    registerFunction(pathsWrapper, context, "__index", 103);
    o pathsIndex = ag();
    pathsIndex.q(pathsWrapper);
    deviceTable.a("paths", pathsIndex);
    registerFunction(deviceTable, context, "gps", 104);
    registerFunction(deviceTable, context, "upgrade", 105);
    registerFunction(deviceTable, context, "caps", 107);
    registerFunction(deviceTable, context, "pushregister", 106);
    registerFunction(deviceTable, context, "pushenabled", 131);

    ///// EVENT ///////
    o event = new o();
    env.a("event", event);
    registerFunction(event, context, "mainloop", 2);
    registerFunction(event, context, "isforeground", 29);
    registerFunction(event, context, "sethandler", 3);
    registerFunction(event, context, "post", 4);
    event.a("KEY_PRESSED", 1);
    event.a("KEY_RELEASED", 2);
    event.a("POINTER_PRESSED", 3);
    event.a("POINTER_RELEASED", 4);
    event.a("POINTER_DRAGGED", 5);
    event.a("SD_INSERTED", 6);
    event.a("SD_REMOVED", 7);
    event.a("TOUCH_DOWN", 8);
    event.a("TOUCH_UP", 9);
    event.a("TOUCH_MOVE", 10);
    event.a("BACKLIGHT", 11);
    event.a("GESTURE_SWIPE", 64);
    event.a("SCREEN_ADDED", 16);
    event.a("SCREEN_ENABLED", 17);
    event.a("SCREEN_DISABLED", 18);
    event.a("SCREEN_RESIZED", 19);
    event.a("APP_FOREGROUND", 33);
    event.a("APP_BACKGROUND", 32);
    event.a("APP_EXIT", 44);
    event.a("OPEN_URL", 34);
    event.a("BATTERY", 35);
    event.a("NETWORK", 36);
    event.a("TVOUT", 37);
    event.a("BLUETOOTH", 43);
    event.a("PHONECALL", 39);
    event.a("PUSH_RECEIVED", 38);
    event.a("PUSH_REGISTER", 42);
    event.a("ORIENTATION", 41);
    event.a("RETURN", 13);
    event.a("BACKSPACE", 8);
    event.a("CLEAR", 127);
    event.a("UP", -1);
    event.a("DOWN", -2);
    event.a("LEFT", -3);
    event.a("RIGHT", -4);
    event.a("SOFTMIDDLE", -5);
    event.a("SOFTLEFT", -6);
    event.a("SOFTRIGHT", -7);
    event.a("MENU", -9);
    event.a("MUTE", -8);
    event.a("HOME", -12);
    event.a("ANSWER", -10);
    event.a("HANGUP", -11);
    event.a("VOLUMEUP", -13);
    event.a("VOLUMEDOWN", -14);
    event.a("SEARCH", -15);
    // sethandler (case 3) later stores the script handler into this queue and registers it.
    eventQueue = new MessageSender(context.scheduler);

    ///// SCHEDULE ////
    o schedule = new o();
    env.a("schedule", schedule);
    registerFunction(schedule, context, "queue", 5);
    registerFunction(schedule, context, "delay", 6);
    registerFunction(schedule, context, "repeated", 7);
    registerFunction(schedule, context, "cancel", 8);
    registerFunction(schedule, context, "apptime", 9);
    registerFunction(schedule, context, "gps", 120);
    registerFunction(schedule, context, "calendar", 140);
    registerFunction(schedule, context, "tasks", 141);
    schedule.a("LOCATION_DISABLED", 1);
    schedule.a("LOCATION_ERROR", 2);
    // wrapRunStatus pairs every returned task with this wrapped table.
    scheduleTable = wrapWithIndex(schedule);

    ///// PAINT ///////
    o paint = new o();
    env.a("paint", paint);
    registerFunction(paint, context, "setroot", 10);
    registerFunction(paint, context, "fill", 11);
    registerFunction(paint, context, "image", 12);
    registerFunction(paint, context, "trans", 13);
    registerFunction(paint, context, "clip", 14);
    registerFunction(paint, context, "glyph", 15);
    registerFunction(paint, context, "list", 16);
    registerFunction(paint, context, "video", 17);
    registerFunction(paint, context, "var", 18);
    registerFunction(paint, context, "getvars", 19);
    registerFunction(paint, context, "setvars", 20);
    registerFunction(paint, context, "font", 24);
    registerFunction(paint, context, "text", 25);
    registerFunction(paint, context, "buffer", 21);
    registerFunction(paint, context, "render", 22);
    registerFunction(paint, context, "toimage", 23);
    registerFunction(paint, context, "counter", 28);
    registerFunction(paint, context, "decode", 121);
    registerFunction(paint, context, "ninepatch", 124);
    registerFunction(paint, context, "size", 122);
    paint.a("BOLD", 1);
    paint.a("ITALIC", 2);
    paint.a("UNDERLINE", 4);
    paint.a("BORDER", 1);
    paintTable = wrapWithIndex(paint);

    ///// TEXT ////
    o text = new o();
    // This table is not placed in env; scripts reach it only through the font objects returned by
    // case 24.
    registerFunction(text, context, "measure", 27);
    registerFunction(text, context, "text", 26);
    textTable = wrapWithIndex(text);

    ///// AIO /////
    o aio = new o();
    env.a("aio", aio);
    registerFunction(aio, context, "tcp", 30);
    registerFunction(aio, context, "udp", 31);
    registerFunction(aio, context, "http", 34);
    registerFunction(aio, context, "sms", 35);
    registerFunction(aio, context, "dir", 36);
    registerFunction(aio, context, "fread", 37);
    registerFunction(aio, context, "write", 32);
    registerFunction(aio, context, "close", 33);
    registerFunction(aio, context, "shutdown", 38);

    registerFunction(aio, context, "file", 110);
    registerFunction(aio, context, "read", 111);
    registerFunction(aio, context, "seek", 112);
    registerFunction(aio, context, "remove", 114);
    registerFunction(aio, context, "size", 113);
    registerFunction(aio, context, "mkdir", 115);
    registerFunction(aio, context, "rmdir", 116);
    registerFunction(aio, context, "availfs", 117);

    aio.a("GENERAL", -1);
    aio.a("TIMEOUT", -2);
    aio.a("NOT_FOUND", -3);
    aio.a("APN_ERROR", -4);
    aio.a("PROXY_ERROR", -5);
    aio.a("INTERFACE_ERROR", -6);
    aio.a("NO_NETWORK", -7);
    aio.a("CREATED", 21);
    aio.a("REMOVED", 20);
    aio.a("HTTP_STATUS", 10);
    aio.a("HTTP_HEADERS", 11);
    aio.a("SMS_SENT", 4);
    aio.a("DIR", 3);
    aio.a("FILE", 2);
    aio.a("DETAILS", 9);
    aio.a("DATA", 1);
    aio.a("CLOSED", 0);
    aio.a("OPENED", 6);
    aio.a("WRITTEN", 7);
    aio.a("SEEKED", 19);
    aio.a("EOD", 8);
    aio.a("ERROR", -1);
    aio.a("SHUT_RD", 0);
    aio.a("SHUT_WR", 1);
    aio.a("FMODE_READ", 1);
    aio.a("FMODE_WRITE", 2);
    aio.a("FMODE_APPEND", 4);
    aio.a("FMODE_TRUNCATE", 8);
    aio.a("SEEK_START", 16);
    aio.a("SEEK_END", 17);
    aio.a("SEEK_CURRENT", 18);
    aio.a("SIZE", 15);
    aioTable = wrapWithIndex(aio);


	///// CACHE /////
    o cache = new o();
    env.a("cache", cache);
    registerFunction(cache, context, "keys", 40);
    registerFunction(cache, context, "put", 41);
    registerFunction(cache, context, "get", 42);
    registerFunction(cache, context, "clear", 43);
	registerFunction(cache, context, "availfs", 45);
    registerFunction(cache, context, "filesize", 46);

    cache.a("KEYS", 3);
    cache.a("GET", 4);
    cache.a("SUCCESS", 0);
    cache.a("ERROR", -1);
    ///// MEDIA /////
    o media = new o();
    env.a("media", media);
    registerFunction(media, context, "player", 50);
    registerFunction(media, context, "play", 59);
    registerFunction(media, context, "stop", 51);
    registerFunction(media, context, "pause", 125);
    registerFunction(media, context, "resume", 126);
    registerFunction(media, context, "close", 52);
    registerFunction(media, context, "playlist", 127);
    registerFunction(media, context, "queuelist", 128);
    registerFunction(media, context, "start", 53);
    registerFunction(media, context, "time", 54);
    registerFunction(media, context, "settime", 55);
    registerFunction(media, context, "volume", 56);
    registerFunction(media, context, "setvolume", 57);
	media.a("STARTED", 1);
	media.a("STOPPED", 2);
	media.a("BUFFERING", 3);
	media.a("PLAYING", 4);
	media.a("END_OF_MEDIA", 5);
	media.a("SIZE", 6);
	media.a("STATUS", 7);
	media.a("PREEMPTED", 8);
	media.a("RESUMABLE", 9);
	media.a("CLOSED", 0);
	media.a("ERROR", -1);
	media.a("URL_CHANGED", 10);
	media.a("PROGRESS", 11);
	media.a("PAUSED", 12);
	media.a("DURATION", 13);
	media.a("STATS", 14);
    mediaTable = wrapWithIndex(media);

    ///// UTIL //////
    o util = new o();
    env.a("util", util);
    registerFunction(util, context, "base64decode", 60);
    registerFunction(util, context, "base64encode", 67);
    registerFunction(util, context, "base32decode", 68);
    registerFunction(util, context, "base32encode", 69);
    registerFunction(util, context, "crc32", 61);
    registerFunction(util, context, "log", 62);
    registerFunction(util, context, "syslog", 63);
    registerFunction(util, context, "packbits", 64);
    registerFunction(util, context, "unpackbits", 65);
    registerFunction(util, context, "md5", 66);

	// Remove some standard Lua functions from the environment.
	s mathT = env.p(n.c("math"));
	String deprecatedFunctions[] = { "frexp", "ldexp", "log" };
	for (int i = 0; i < deprecatedFunctions.length; i++) {
	  mathT.a(deprecatedFunctions[i], P);
	}

	s packageT = env.p(n.c("package"));
	packageT.a("loadlib", P);
	env.a("dofile", P);

    registerFunction(media, context, "play", 59);
  }

  /**
   * N is taken from the static globals at construction time.
   */
  private SystemLib(AppComponents context, String name, int id) {
    this.name = name;
    this.id = id;
    this.context = context;
    this.N = globals;
  }

  @Override
  public final String toString() {
    return name;
  }

  @Override
  public final ab a(ab args) {
    try {
      switch (id) {
        case 1: {
                  // A null or empty name is reported as not found, and so is a resource
                  // loadResource could not read.
                  String filename = args.B(1);
                  if (filename == null || filename.equals("")) {
                    e("not found: '" + filename + "'");
                  }
                  byte[] chars = loadResource(filename);
                  if (chars == null) {
                    e("not found: '" + filename + "'");
                    break;
                  }
                  return c(chars, 0, chars.length);
                }
        case 2: // mainloop
                return S;
        case 3: // sethandler
                eventQueue.handler = args.t(1, null);
                context.events.recordEvent(eventQueue);
                return S;
        // The event table must carry an integer code. A t for which m_() holds is replaced by the
        // scheduler's current time before queuing; any other non-integer t is rejected.
        case 4: { // add actions to event queue
                  o t = args.D(1);
                  if (!t.p(codeKey).j_()) {
                    a(1, "event must have an integer \"code\" field");
                  }
                  s nt = t.p(tKey);
                  if (nt.m_()) {
                    t.b(tKey,
                        p(context.scheduler.countRunning()));
                  } else if (!nt.j_()) {
                    a(1, "event must have an integer \"t\" field");
                  }
                  context.scheduler.startCallDelayed(eventQueue, new s[] {t}, 3L);
                  return S;
                }
        case 5: // queue
                // queue, delay and repeated all use the script function in argument 1 as the
                // callback.
                return wrapRunStatus(context.scheduler.startCallDelayed(
                      newHttpClient(args), null, 3L));
        case 6: // delay
                // The delay in argument 2 is required and must be non-negative.
                return wrapRunStatus(context.scheduler.startCallTimed(
                      newHttpClient(args), null, checkOptionalNonNegInt(args, 2, -1, true), 0, 1));
        // When args.q(4) holds, a zero period is always rejected; otherwise a zero period is
        // accepted only when num is exactly 1.
        case 7: { // repeated
                  int firstdelay = checkOptionalNonNegInt(args, 2, -1, true);
                  int period = checkOptionalNonNegInt(args, 3, -1, true);
                  int num = checkOptionalNonNegInt(args, 4, 0, false);
                  if (args.q(4)) {
                    if (period == 0)
                      throw new IllegalArgumentException("#3 expected a positive number");
                  } else {
                    if (num != 1 && period == 0)
                      throw new IllegalArgumentException("#3 expected a positive number");
                  }
                  return wrapRunStatus(context.scheduler.startCallTimed(newHttpClient(args), null, firstdelay, period, num));
                }
        case 8: { // cancel task
                  Class taskClass = runStatusClass == null ?
                    (runStatusClass = loadClass("com.symerex.client.sys.RunStatus")) :
                    runStatusClass;
                  RunStatus sysTask = (RunStatus)args.a(1, taskClass);
                  return b(sysTask.isDone());
                }
        case 9: // apptime
                return p(context.scheduler.countRunning());

        case 10: // setroot
                context.surface.draw(readDrawable(args, 1));
                return S;
        case 11: { // fill
                   SettablePainter fill = context.graphics.createCanvas();
                   paintVarCount = 0;
                   setArgPaintField(fill, 11, args, 1, false);
                   // Field 11 comes from argument 1 and may not be nil. The four geometry fields,
                   // 0 to 3, may be nil.
                   setArgPaintField(fill, 0, args, 2, true);
                   setArgPaintField(fill, 1, args, 3, true);
                   setArgPaintField(fill, 2, args, 4, true);
                   setArgPaintField(fill, 3, args, 5, true);
                   return wrapDrawable(finishPaintOps(fill));
                 }
        case 12: // image
                 return decodeImage(args);
        case 13: { // trans
                   Paintable src = readDrawable(args, 1);
                   SettablePainter result = context.graphics.canvasFor(src);
                   PointValue pt = (PointValue) result;
                   setArgPaintField(pt, 0, args, 2, false);
                   setArgPaintField(pt, 1, args, 3, true);
                   return wrapDrawable(finishPaintOps(result));
                 }
        case 14: { // clip
                   Paintable src = readDrawable(args, 1);
                   int[] indices = null;
                   LinkNode[] vars = null;
                   boolean vary =
                     args.s(2) || args.s(3) ||
                         args.s(4) || args.s(5);
                   int x, y, w, h;
                   if (vary) {
                     vars = new LinkNode[4];
                     // Four slots hold parameter ids. The fifth is the running count of variables
                     // kept by readVarOrInt.
                     indices = new int[5];
                     indices[4] = 0;
                     // In this branch an absent w or h reads as 0, not the 32767 used by the plain
                     // branch below.
                     x = readVarOrInt(args, 2, 0, indices, vars);
                     y = readVarOrInt(args, 3, 1, indices, vars);
                     w = readVarOrInt(args, 4, 2, indices, vars);
                     h = readVarOrInt(args, 5, 3, indices, vars);
                   } else {
                     x = args.z(2);
                     y = args.z(3);
                     w = args.b(4, 32767);
                     h = args.b(5, 32767);
                   }
                   SettablePainter region =
                     context.graphics.canvasRegion(src, x, y, w, h);
                   Paintable canvas = region;
                   // The region is wrapped in a path shape only when some coordinate is a
                   // variable; indices[4] says how many entries of indices and vars are filled.
                   if (vary) {
                     canvas = context.graphics.createPathShape(region, indices, vars, indices[4]);
                   }
                   return wrapDrawable(canvas);
                 }
        case 15: { // glyph
                   Paintable src = readDrawable(args, 1);
                   int w = args.z(2);
                   int h = args.z(3);
                   int x = args.z(4);
                   int y = args.z(5);
                   int frame = args.b(6, 32767);
                   int count = args.b(7, 32767);
                   int alpha = args.b(8, 0);
                   int offset = args.b(9, 0);
                   // A frame or count of 0 or less passes null instead of src.
                   Paintable result =
                     context.graphics.createTransformedAlpha(frame <= 0 || count <= 0 ? null : src,
                         w, h, x, y, frame, count, alpha, offset);
                   return wrapDrawable(result);
                 }
        case 16: return wrapDrawable(buildPaintArray(args));
        case 17: { // video
                   int fill = args.z(1);
                   int pen = args.z(2);
                   int minWidth = checkOptionalNonNegInt(args, 3, -1, true);
                   int minHeight = checkOptionalNonNegInt(args, 4, -1, true);
                   Paintable sb = context.graphics.createShape(fill, pen,
                       minWidth, minHeight);
                   return wrapDrawable(sb);
                 }
        case 18: { // var
                   int val = args.z(1);
                   LinkNode nl = context.graphics.getLink(val);
                   return b(nl);
                 }
        case 19: return makeVarsResult(args);
        case 20: return defineVars(args);
        case 21: { // buffer
                   int width = args.z(1);
                   int height = args.z(2);
                   return b(context.graphics.createSlot(width, height));
                 }
        case 22: { // render
                   ItemHolder cb = readImageCallback(args);
                   cb.setItem(readDrawable(args, 2));
                   return S;
                 }
        case 23: { // toimage
                   ItemHolder cb = readImageCallback(args);
                   return wrapDrawable(cb.getItem());
                 }
        case 24: { // font
                   paintVarCount = 0;
                   String name = args.B(1);
                   int size = args.z(2);
                   int style = args.z(3);
                   int direction = args.b(4, 0);
                   s languageCd = args.u(5, null);
                   // A language code in argument 5 selects the scaled font. Four values are
                   // returned: the font object paired with textTable, its height, its ascent and
                   // its descent.
                   TextMetrics obj = languageCd != null ?
                     context.graphics.createScaledFont(name, size, style, direction, languageCd.r_()) :
                     context.graphics.createFont(name, size, style, direction);
                   return d(new s[] {
                       a(obj, textTable),
                       p(obj.getHeight()),
                       p(obj.getAscent()),
                       p(obj.getDescent())
                   });
                 }
        case 25: { // text draw
                   // The single-table form {font, text, x = , y = } is forwarded to the font's
                   // text function. Otherwise that function receives all arguments.
                   if (args.aa() == 1 && args.r(1)) {
                     o ft = args.D(1);
                     s font = ft.k(1);
                     s jfont = font.p(textKey);
                     // The function must not be this one, or the call would come straight back
                     // into this case.
                     s.a(jfont.I() && jfont != this, "font required");
                     return jfont.b(new s[] {font, ft.k(2), ft.p(xKey), ft.p(yKey)});
                   } else {
                     s font = args.ab().p(textKey);
                     s.a(font.I() && font != this, "font required");
                     return font.a(args);
                   }
                 }
        case 26: { // text draw op
                   Class textLayoutClass_ = textLayoutClass == null ?
                     (textLayoutClass = loadClass("com.symerex.client.sys.TextMetrics")) :
                     textLayoutClass;
                   TextMetrics obj = (TextMetrics)args.a(1, textLayoutClass_);
                   String str = args.B(2);
                   SettablePainter textOp = context.graphics.canvasText(obj, str, str.length());
                   PointValue pt = (PointValue) textOp;
                   paintVarCount = 0;
                   setArgPaintField(pt, 0, args, 3, true);
                   setArgPaintField(pt, 1, args, 4, true);
                   return wrapDrawable(finishPaintOps(textOp));
                 }
        case 27: { // measure
                   Class textLayoutClass_ = textLayoutClass == null ?
                     (textLayoutClass = loadClass("com.symerex.client.sys.TextMetrics")) :
                     textLayoutClass;
                   TextMetrics obj = (TextMetrics)args.a(1, textLayoutClass_);

                   String str = args.B(2);
                   int width = obj.measureText(str, 0, str.length());
                   return p(width);
                 }
        case 28: { // get counters
                   int diff = args.b(1, 1);
                   // Only diff 1, the default, returns the two counters.
                   if (diff == 1) {
                     int[] gc = context.surface.getPixels();
                     return a((s) p(gc[0]), (ab) p(gc[1]));
                   } else {
                     return S;
                   }
                 }
        case 29: return b(context.events.isForeground());
        case 30: return wrapSink(context.connector.connectWithRetry(args.B(1),
              checkOptionalNonNegInt(args, 2, -1, false),
              readAioCallback(args, 3),
              args.b(4, 120000), readNetOptions(args, 5)));
        case 31: return wrapSink(
              context.connector.connectWith(
                args.B(1),
                checkOptionalNonNegInt(args, 2, -1, false),
                readAioCallback(args, 3),
                readNetOptions(args, 4)
                )
              );
        case 32: { // write
                   com.symerex.client.sys.ByteSink conn = readSink(args);
                   conn.writeSlice(readSlice(args, 2), args.b(3, 0));
                   return S;
                 }
        // An IOException on close is returned as (1, message) instead of raised.
        case 33: try { // close
                   readSink(args).close();
                   return P;
                 } catch (IOException e) {
                   return a((s) p(1), (ab) i(e.toString()));
                 }
        case 34: { // http
                   String url = args.B(1);
                   AioCallback cb = readAioCallback(args, 2);
                   String[][] headers = readStringPairs(args, 3);
                   ByteSlice postdata = readOptionalSlice(args, 4);
                   // The default method is POST when a body is given and GET otherwise. The name
                   // is upper-cased before the check, so "post" is accepted.
                   String method = args.b(5, postdata != null ? "POST" : "GET").toUpperCase();
                   if (!"GET".equals(method) && !"POST".equals(method) &&
                       !"HEAD".equals(method) && !"TRACE".equals(method) &&
                       !"PUT".equals(method) && !"OPTIONS".equals(method) &&
                       !"DELETE".equals(method)) {
                     a(5, "expected HTTP method");
                     method = null;
                   }
                   int timeout = args.b(6, 120000);
                   MediaPolicy options = readNetOptions(args, 7);
                   com.symerex.client.sys.ByteSink conn =
                     context.connector.connectFull(url, cb, headers, postdata, method, timeout, options);
                   return wrapSink(conn);
                 }
        case 35: { // sms
                   return wrapSink(context.connector.connectPair(
                         args.B(1), args.B(2), readAioCallback(args, 3)));
                 }
        case 36: { // dir
                   // Argument 1 may be absent. The flag in argument 3 is false when args.q(3)
                   // holds.
                   com.symerex.client.sys.ByteSink conn = context.connector.connectNamed(
                       args.b(1, null), readAioCallback(args, 2), !args.q(3) ? args.w(3) : false);
                   return wrapSink(conn);
                 }
        case 37: { // fread
                   // Mode 1 equals FMODE_READ, and reading Integer.MAX_VALUE asks for the whole
                   // file at once.
                   com.symerex.client.sys.ByteSink obj = context.connector.connect(
                       args.B(1), 1, readAioCallback(args, 2));
                   obj.read(Integer.MAX_VALUE);
                   return wrapSink(obj);
                 }
        case 38: { // shutdown
                   com.symerex.client.sys.ByteSink obj = readSink(args);
                   obj.shutdown(args.z(2));
                   return S;
                 }
        case 40: { // keys
                   // With a handler, Q is returned and the storage result is not used here.
                   // Without one, the keys come back directly.
                   RequestSender conn = readRequestSender(args, 1);
                   String[] keys = context.storage.listFiles(conn);
                   return conn == null ? toLuaArray(keys) : Q;
                 }
        case 41: { // put
                   String key = args.B(1);
                   args.E(2);
                   ByteSlice value = readOptionalSlice(args, 2);
                   RequestSender conn = readRequestSender(args, 3);
                   context.storage.writeFile(key, value, conn);
                   return S;
                 }
        case 42: { // get
                   String key = args.B(1);
                   RequestSender conn = readRequestSender(args, 2);
                   ByteSlice val = context.storage.openFile(key, conn);
                   // Same rule as keys: Q with a handler; otherwise the value, or P when storage
                   // has none.
                   return conn != null ? Q : val != null ? sliceToLua(val) : P;
                 }
        case 43: { // clear
                   RequestSender conn = readRequestSender(args, 1);
                   context.storage.clear(conn);
                   return S;
                 }
        // Storage errors are returned as (P, message).
        case 45: try { // availfs
                   return p(context.storage.availableSpace());
                 } catch (IOException e) {
                   return a(P, (ab) i(e.toString()));
                 }
        case 46: try { // filesize
                   return l(context.storage.fileSize(args.B(1)));
                 } catch (IOException e) {
                   return a(P, (ab) i(e.toString()));
                 }
        case 50: { // player
                   System.out.println(" MEDIA_PLAYER CALLED ");
				   // When args.ah() holds, the deprecated form is only logged and answered with P.
				   if(args.ah(1)) {
					 context.platform.log("THIS IS deprecated 2.5 MEDIA SYS API",
						 new IllegalArgumentException("Invalid argument of media.player"));
                     return P;
				   } else {
					com.symerex.client.sys.StoreHandle conn = context.media.openStore(
                       null,
                       new CommandSender(args.y(1), context),
                       readNetOptions(args, 2)
                       );
                   return conn != null ? a(conn, mediaTable) : P;
				  }
                 }
        case 51: { // stop
                   System.out.println(" MEDIA_STOP CALLED ");
                   com.symerex.client.sys.StoreHandle conn = readMediaPlayer(args);
                   conn.stop();
                   return S;
                 }
        case 52: { // close
                   System.out.println(" MEDIA_CLOSE CALLED ");
                   com.symerex.client.sys.StoreHandle conn = readMediaPlayer(args);
                   conn.close();
                   return S;
                 }
        case 53: { // start
                   System.out.println(" MEDIA_START CALLED ");
					context.platform.log("THIS IS deprecated 2.5 MEDIA SYS API",
						new IllegalArgumentException("Invalid SYS API: media.start"));

                   return S;
                 }
        case 54: { // time
                   // ret stays P when getTime throws. getPlaybackInfo must give at least three
                   // entries: url, item time and total time. A missing or unparsable number stays
                   // -1.
                   s ret = P;
                   try{
                        ret = p(readMediaPlayer(args).getTime());
                    } catch(Exception e) {
                        System.out.println(" media time call exception "+e.getMessage());
                   }
                   com.symerex.client.sys.StoreHandle conn = readMediaPlayer(args);
                   String opts[] = conn.getPlaybackInfo();
                   if(opts == null)
                       return a(ret, (ab) P);
                   String url = opts[0] != null ? opts[0]  : "";
                   int itemTime = -1, totTime = -1;
                   if(opts[1] != null) {
                        try {
                            itemTime = Integer.parseInt(opts[1]);
                        } catch(NumberFormatException nfe) {
                           nfe.printStackTrace();
                        }
                    }
                    if(opts[2] != null) {
                        try {
                            totTime = Integer.parseInt(opts[2]);
                        } catch(NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }
                    }

                    o value = new o(0,3);
                    value.a("Url", n.c(url));
                    value.a("Item-Time", itemTime);
                    value.a("Tot-Time", totTime);

                    return a(ret, (ab) value);
                 }
        case 55: { // settime
                   com.symerex.client.sys.StoreHandle conn = readMediaPlayer(args);
                   conn.setTime(args.z(2));
                   return S;
                 }
        case 56: return p(readMediaPlayer(args).getVolume()); // volume
        case 57: { // setvolume
                   com.symerex.client.sys.StoreHandle conn = readMediaPlayer(args);
                   conn.setVolume(args.z(2));
                   return S;
                 }
        case 59: {
                   System.out.println(" MEDIA_PLAY CALLED ");
				    if(args.ah(1)) {
						context.platform.log("THIS IS deprecated 2.5 MEDIA SYS API",
							new IllegalArgumentException("Invalid Media SYS API"));
						 return P;
				    }
                     com.symerex.client.sys.StoreHandle conn = readMediaPlayer(args);
                     // Options are parsed only when args.v(3) is non-null.
                     MediaPolicy options =
                        args.v(3, null) == null ? null : readNetOptions(args, 3);
                     // Success gives (Q, P); an unsupported url gives (R, message).
                     return conn.play(args.B(2), options) ? a((s) Q, (ab) P) : a((s) R, (ab) i("player doesn't support this url"));
                 }
        case 60: return sliceToLua(context.codec.base64Decode(readSlice(args, 1)));
        case 61: { // crc32
                   n str = args.C(1);
                   long h = ~(int)args.ak(2, 0);
                   h = context.codec.crc32((int)h, str.b, str.c, str.d);
                   // Widens to an unsigned 32-bit result, so a CRC of -1 comes back as 4294967295.
                   return l(h & 0xFFFFFFFFL);
                 }
        case 62: // log
                 N.h("print").a(args.G(2));
                 return S;
        case 63: { // syslog
                   // syslog takes no arguments; the returned lines are 1-based.
                   if (args.aa() > 0) {
                     e("bad argument");
                   }
                   String[] buffer = context.platform.resetlog();
                   o result = new o(buffer.length, 0);
                   for (int i = 0; i < buffer.length; i++) {
                     result.a_(i + 1, n.c(buffer[i]));
                   }
                   return result;
                 }
        case 64: return bitsToInt(args);
        case 65: return intToBits(args);
        case 66: return sliceToLua(context.codec.md5(readSlice(args, 1)));
        case 67: return sliceToLua(context.codec.base64Encode(readSlice(args, 1)));
        case 68: return sliceToLua(context.codec.base32Decode(readSlice(args, 1)));
        case 69: return sliceToLua(context.codec.base32Encode(readSlice(args, 1)));
        case 91: { // network
                   // With no argument or NETWORK_ACTIVE (1), only active networks are listed.
                   // NETWORK_ALL (0) lists all.
                   boolean activeOnly = args.q(1) || args.z(1) == 1;
                   NetworkEntry[] net = context.device.getNetworks(activeOnly);
                   if (net != null) {
                     o result = new o(0, net.length);
                     for (int i = 0; i < net.length; i++) {
                       NetworkEntry ni = net[i];
                       if (ni != null && (!activeOnly || ni.connected)) {
                         o info = new o(0, 5);
                         if (ni.name != null) info.a("name", n.c(ni.name));
                         if (ni.mcc != null) info.a("mcc", n.c(ni.mcc));
                         if (ni.mnc != null) info.a("mnc", n.c(ni.mnc));
                         if (ni.baseStationId != null) info.a("bsid", n.c(ni.baseStationId));
                         if (ni.systemId != null) info.a("sid", n.c(ni.systemId));
                         if (ni.networkId != null) info.a("nid", n.c(ni.networkId));
                         if (ni.cellId != null) info.a("cellid", n.c(ni.cellId));
                         if (ni.lac != null) info.a("lac", n.c(ni.lac));
                         info.a("roaming", b(ni.roaming));
                         info.a("active", b(ni.connected));
                         if (ni.apns != null) {
                           o apns = new o(ni.apns.length, 0);
                           for (int j = 0; j < ni.apns.length; j++) {
                             apns.a_(j, n.c(ni.apns[j]));
                           }
                           info.a("apn", apns);
                         }
                         // There is one entry per type name, so a later network of the same type
                         // replaces an earlier one. Types other than 0 to 4 are left out.
                         switch (ni.radioType) {
                           case 0:
                             switch(ni.subtype) {
                               case 0:
                                 info.a("level", n.c("GPRS"));
                                 break;
                               case 1:
                                 info.a("level", n.c("EDGE"));
                                 break;
                               case 2:
                                 info.a("level", n.c("UMTS"));
                                 break;
                               case 3:
                               case 4:
                               case 5:
                                 info.a("level", n.c("HSPA"));
                                 break;
                               case 6:
                                 info.a("level", n.c("LTE"));
                                 break;
                               case 7:
                                 info.a("level", n.c("HSPAP"));
                                 break;
                               default:
                                 info.a("level", n.c("unknown"));
                                 break;
                             }
                             result.a("gsm", info);
                             break;
                           case 1:
                             switch(ni.subtype) {
                               case 0:
                                 info.a("level", n.c("1XRTT"));
                                 break;
                               case 1:
                                 info.a("level", n.c("EVDO"));
                                 break;
                               case 2:
                                 info.a("level", n.c("DORA"));
                                 break;
                               case 3:
                                 info.a("level", n.c("DORB"));
                                 break;
                               case 4:
                                 info.a("level", n.c("DORA"));
                                 break;
                               case 5:
                                 info.a("level", n.c("LTE"));
                                 break;
                               default:
                                 info.a("level", n.c("unknown"));
                                 break;
                             }
                             result.a("cdma", info);
                             break;
                           case 2: result.a("wifi", info); break;
                           case 3: result.a("wimax", info); break;
                           case 4: result.a("eth", info); break;
                         }
                       }
                     }
                     return result;
                   } else {
                     return P;
                   }
                 }
        case 92: { //promptuser
                   String out;
                   int id = netTypeId(args.B(1));
                   int timeout = args.b(2, 1);
                   // For "permissions", the names from argument 3 on are checked. The result is
                   // "undefined", the status flag, then one boolean per permission in argument
                   // order.
                   if(id == 7){
                     boolean[] status = new boolean[1];
                     int size = args.aa();
                     if(size < 2)
                       throw new IllegalArgumentException("number of arguments have to be > 2");
                     int[] permissions = new int[size-2];
                     for(int i=0;i<(size-2);i++) {
                       String strPer = args.B(i+3);
                       permissions[i] = permissionId(strPer);
                       if(permissions[i] == -1)
                         throw new IllegalArgumentException("Invalid permission specified "+strPer );
                     }
                     boolean[] per = context.device.promptPermissions(permissions);

                     s[] results = new s[permissions.length+2];
                     results[0] = i("undefined");
                     results[1] = b(status[0]);
                     for(int i=0;i<permissions.length;i++) {
                        results[i+2] = b(per[i]);
                     }
                     return d(results);
                    } else if (id >= 0) {
                     boolean[] status = new boolean[1];
                     out = context.device.getCredential(id, status);
                     // Returns the credential (P when null) plus the status flag filled by
                     // getCredential; unknown names give (P, R).
                     return a(out == null ? P : i(out), (ab) b(status[0]));
                    } else {
                     return a(P, (ab) R);
                    }
                 }
        case 93: // showkeyboard
                 // Requests property 16 or 32 depending on the flag. Any non-zero return gives (R,
                 // "not implemented").
                 return context.surface.drawAt(
                     args.w(1) ? 16 : 32,
                     null) == 0 ? b(true) :
                       a((s) R, (ab) i("not implemented"));
        case 94: { // getmode
                   switch (args.z(1)) {
                     case 2:
                       return b(context.device.isAirplaneMode());
                     case 3:
                       return b(context.device.isSilentMode());
                     default:
                       a(1, "unknown mode");
                       return S;
                   }
                 }
        case 95: { // battery
                   int level = context.device.getBatteryLevel();
                   int charging = context.device.getChargingState();
                   // -1 from the device means unknown and maps to P.
                   return a(
                     level != -1 ? p(level) : P,
                     charging != -1 ? (ab) b(charging == 1) : (ab) P
                   );
                 }
        case 96: return p(context.device.getSignalLevel());
        case 97: // availmem
                 // Collecting first keeps reclaimable garbage out of the free figure. Results are
                 // in KiB.
                 System.gc();
                 return p((int)(Runtime.getRuntime().freeMemory() / 1024));
        case 98: // totalmem
                 return p((int)(Runtime
                   .getRuntime().totalMemory() / 1024));
        case 99: { // browser
                   DeviceInfo obj = context.device;
                   String url = args.B(1);
                   MediaPolicy options = readNetOptions(args, 2);
                   return b(obj.openBrowser(url));
                 }
        case 100: { // __index() for credentials
                   o t = args.D(1);
                   n k = args.C(2);
                   int type = netTypeId(k.toString());
                   String val = context.device.getCredential(type, null);
                   // A found value is stored on the indexed table, so later lookups of that key
                   // skip this function. A null value is not stored and is looked up again next
                   // time.
                   if (val != null) {
                     n result = n.c(val);
                     t.b(k, result);
                     return result;
                   } else {
                     return P;
                   }
                 }
        case 101: // vibrate
                  context.device.vibrate(args.z(1));
                  return S;
        case 102: { // setmenus
                    o menusTable;
                    menusTable = args.D(1);
                    return a((s) R, (ab) i("not implemented"));
                  }
        case 103: { // __index() for paths
                    o t = args.D(1);
                    n k = args.C(2);
                    String key = k.toString();
                    // Only "sd" and "internal" are known; other keys pass -1.
                    int type = "sd".equals(key)       ? 10 :
                      "internal".equals(key) ? 11 :
                      -1;
                    String val = context.device.getPath(type);
                    if (val != null) {
                      n result = n.c(val);
                      t.b(k, result);
                      return result;
                    } else {
                      return P;
                    }
                  }
        case 104: { // gps
                    o result = new o(0, 3);
                    boolean[] status = context.location.getEnabledFlags();
                    if (status != null) {
                      // Slots 1 to 3 of status are reported under METHOD_NAMES; slot 0 is not
                      // used.
                      for (int i = 1; i <= 3; i++) {
                        result.a(
                            LocationSource.METHOD_NAMES[i],
                            b(status[i]));
                      }
                      return result;
                    } else {
                      return P;
                    }
                  }
        case 105: { // upgrade
                    DeviceInfo factory = context.device;
                    boolean started = args.w(1);
                    RequestSender conn = readRequestSender(args, 2);
                    ByteSlice message = readSlice(args, 3);
                    factory.upgrade(started, message.toString());
                    return S;
                  }
        case 106: { // pushregister
                    o opts = args.v(2, null);
                    String serviceName = null;
                    if (opts != null) {
                      // Only android_service is passed on; the other fields are read and dropped.
                      opts.h("port").a(0);
                      serviceName = opts.h("android_service").b_((String)null);
                      opts.h("rim_service").b_((String)null);
                      opts.h("url").b_((String)null);
                    }
                    boolean started = context.device.registerPush(args.w(1), serviceName);
                    return started ? Q : P;
                  }
        case 107: { // caps
                    o result = new o(0, 3);
                    result.a("rtspseek", b(true));
                    result.a("pgdlseek", b(true));
                    result.a("fmp4", b(true));
                    result.a("pgdl", b(true));
                    result.a("ehrpd", b(context.device.hasEhrpd()));
                    result.a("lte", b(context.device.hasLte()));
                    result.a("http_cache", b(false));
                    return result;
                  }
        case 108: { // tvout
                    return context.device.isHdmiProbed() ?
                      b(context.device.isHdmiConnected()) :
                      P;
                  }
        case 109: { // product info, product purchase, haptic
                    return P;
                  }
        case 110: { // file
                    Connector dev = context.connector;
                    String path = args.B(1);
                    // The mode is mandatory here.
                    int mode = checkOptionalNonNegInt(args, 2, -1, false);
                    AioCallback conn = readAioCallback(args, 3);
                    args.aj(4, false);
                    return wrapSink(dev.connect(path, mode, conn));
                  }
        case 111: { // read
                    com.symerex.client.sys.ByteSink conn = readSink(args);
                    conn.read(checkOptionalNonNegInt(args, 2,
                          Integer.MAX_VALUE,
                          false));
                    return S;
                  }
        case 112: { // seek
                    com.symerex.client.sys.ByteSink conn = readSink(args);
                    // The whence argument defaults to 16, which is SEEK_START.
                    conn.seekTo(
                        args.A(2), !args.q(3) ?
                        args.z(3) : 16
                        );
                    return S;
                  }
        case 113: { // size
                    com.symerex.client.sys.ByteSink conn = readSink(args);
                    conn.requestSize();
                    return S;
                  }
        case 114: { // remove
                    String name = args.B(1);
                    context.connector.remove(name, readAioCallback(args, 2));
                    return S;
                  }
        case 115: { // mkdir
                    String name = args.B(1);
                    context.connector.makeDir(
                          name, readAioCallback(args, 2));
                    return Q;
                  }
        case 116: { // rmdir
                    String name = args.B(1);
                    context.connector.removeDir(
                          name, readAioCallback(args, 2));
                    return Q;
                  }
        case 117: { // availfs
                    long[] spaces = context.connector.availableSpace();
                    o result = new o();
                    // Negative sizes are omitted. An sd size of 0 is omitted too.
                    if (spaces[0] >= 0) {
                      result.a("internal", l(spaces[0]));
                    }
                    if (spaces[1] > 0) {
                      result.a("sd", l(spaces[1]));
                    }
                    if (spaces[2] >= 0) {
                      result.a("music", l(spaces[2]));
                    }
                    if (spaces[3] >= 0) {
                      result.a("videos", l(spaces[3]));
                    }
                    return result;
                  }
        case 120: { // GPS
                    // Fix type, log level and priority default to 0.
                    int fixType = checkOptionalNonNegInt(args, 2, 0, false);
                    int logLevel = checkOptionalNonNegInt(args, 3, 0, false);
                    int priority = checkOptionalNonNegInt(args, 4, 0, false);
                    return wrapRunStatus(context.location.requestFix(
                        new RequestSender(args.y(1),
                                          context.scheduler),
                        fixType, logLevel, priority));
                  }
        case 121: { // decode
                    n data = args.C(1);
                    GraphicsFactory gfx = context.graphics;
                    int x = args.b(3, 0);
                    int y = args.b(4, 0);
                    // The result goes through PaintCallback to the handler in argument 2, with x
                    // and y defaulting to 0.
                    gfx.decodeInto(data.b, data.c, data.d,
                        new PaintCallback(this, args.y(2),
                          context.scheduler,
                          x,
                          y));
                    return S;
                  }
        case 122: { // size
                    Class paintClass = paintSClass == null ?
                      (paintSClass = loadClass("com.symerex.client.sys.paint.ObjectPainter")) :
                      paintSClass;
                    com.symerex.client.sys.paint.ObjectPainter op = (com.symerex.client.sys.paint.ObjectPainter)args.a(1, paintClass);
                    // Returns the width and height of op.value.
                    int width = context.graphics.widthOf(op.value);
                    int height = context.graphics.heightOf(op.value);
                    return a((s) p(width), (ab) p(height));
                  }
        case 123: {
                    Paintable src = readDrawable(args, 1);
                    int dur = checkPositiveInt(args, 2);
                    int run = checkPositiveInt(args, 3);
                    int x = args.b(4, 0);
                    int y = args.b(5, 0);
                    return wrapDrawable(context.graphics.wrapShape(
                          dur <= 0 || run <= 0 ? null : src,
                          dur, run, x, y));
                  }
        case 124: { // ninepatch
                    Paintable src = readDrawable(args, 1);
                    // Border sizes must be non-negative; the four sizes after them must be
                    // positive.
                    int bw = checkOptionalNonNegInt(args, 2, -1, true);
                    int bh = checkOptionalNonNegInt(args, 3, -1, true);
                    int dw = checkPositiveInt(args, 4);
                    int dh = checkPositiveInt(args, 5);
                    int sw = checkPositiveInt(args, 6);
                    int sh = checkPositiveInt(args, 7);
                    int al = args.b(8, 0);
                    return wrapDrawable(context.graphics.createTransformed(src, bw, bh, dw, dh, sw, sh, al));
                  }
        case 125: { // pause
                   System.out.println(" MEDIA_PAUSE CALLED ");
                   com.symerex.client.sys.StoreHandle conn = readMediaPlayer(args);
                   conn.pause();
                   return S;
                  }

        case 126: { // resume
                   System.out.println(" MEDIA_RESUME CALLED ");
                   com.symerex.client.sys.StoreHandle conn = readMediaPlayer(args);
                   conn.resume();
                   return S;
                  }

        case 127: { // playlist
                   MediaPolicy options =
                       args.v(3, null) == null ? null : readNetOptions(args, 3);
                   com.symerex.client.sys.StoreHandle conn = readMediaPlayer(args);
                   // Argument 2 is serialized with tableToJson. Returns (Q, P) on success and (R,
                   // message) on failure.
                   return conn.playList(tableToJson(args), options) ? a((s) Q, (ab) P) : a((s) R, (ab) i("playlist failed"));
                  }
        case 128: { // queuelist
                   com.symerex.client.sys.StoreHandle conn = readMediaPlayer(args);
                   return conn.queueList(tableToJson(args)) ? a((s) Q, (ab) P) : a((s) R, (ab) i("queuelist failed"));
                  }
        case 129: // phonecall
                   return b(context.device.isInCall());

        case 130: { // localize
				   o result = new o();
				   String lang = context.device.getLanguage();
				   result.a("lang", i(lang));
                   return result;
                 }

        case 131: { // pushenabled: always true
                   return Q;
                 }

        case 132: { // macaddr
                    String macAddr = context.device.getMacAddress();
                    return i(macAddr);
                 }

        case 140: { // calendar
                    String title = args.B(1), body = args.B(2);
                    int start = args.z(3), end_time = args.z(4);
                    String rep_interval = args.b(5, null);
                    // rep_interval is optional, and rep_until defaults to 0.
                    int rep_until = args.b(6, 0);
                    return wrapRunStatus(context.calendar.addEvent(title, body, start, end_time, rep_interval, rep_until));
                    }
        case 141: { // tasks
                    int triggered = 0;
                    o result = new o(0,3);
                    o gps = new o();
                    o calendar = new o();
                    o task = new o();
                    o task_details;

                    triggered =  context.calendar.getEventCount();
                    // A negative count returns an empty table. The gps and timer tables are always
                    // empty here, and calendar is 1-based.
                    if(triggered >= 0){
                         int trig_ids[] = context.calendar.getEventIds();
                         CalendarEventData calendar_data;
                        for(int i=0; i<triggered; i++) {
                            calendar_data = context.calendar.getEvent(trig_ids[i]);
                            task_details = new o(0, 7);
                            task_details.c("tittle", calendar_data.title);
                            task_details.c("body", calendar_data.body);
                            task_details.a("start", calendar_data.start);
                            task_details.a("end_time", calendar_data.endTime);
                            if(calendar_data.repeatInterval != null) {
                                task_details.c("rep_interval", calendar_data.repeatInterval);
                                task_details.a("rep_until", calendar_data.repeatUntil);
                            }
                            task_details.a("task", wrapRunStatus(calendar_data.task));
                            calendar.a_(i+1, task_details);
                            }
                        result.a("gps", gps);
                        result.a("calendar", calendar);
                        result.a("timer", task);
                    }
                    return result;
                }
      }
      return S;
    } catch (IllegalArgumentException e) {
        // Turns an IllegalArgumentException from any case into one script error that names this
        // function.
        e("bad argument " + e.getMessage() + " to " + name);
        return S;
    }
  }


  /**
   * A missing class surfaces as NoClassDefFoundError. Callers keep the result in the static Class
   * fields, so each lookup happens once.
   */
  private static Class loadClass(String clz) {
    try {
      return Class.forName(clz);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  // Convert a table of arbitrary keys to string pairs
  private static String[][] readStringPairs(ab args, int index) {
    String[][] headers = null;
    // null when args.q(index) holds; otherwise one {key, value} row per key, both converted with
    // toString.
    if (!args.q(index)) {
      int[] shape = new int[2];
      o t = args.D(index);
      s[] keys = t.X();
      int klen = shape[0] = keys.length;
      shape[1] = 2;
      headers = (String[][])Array.newInstance(String.class, shape);
      for (int i = 0; i < klen; i++) {
        headers[i][0] = keys[i].toString();
        headers[i][1] = t.p(keys[i]).toString();
      }
    }
    return headers;
  }

  /**
   * Always reads argument 2, returns null for an empty table, and passes each value through
   * JsonCodec.instance.
   */
  private static String[][] readOptionalPairs(ab args) {
    String[][] bufs = null;
    if (!args.q(2)) {
      o t = args.D(2);
      s[] keys = t.X();
      int klen = keys.length;
      if (klen != 0) {
        int[] shape = new int[] { klen, 2 };
        bufs = (String[][])Array.newInstance(String.class, shape);
        for (int i = 0; i < klen; i++) {
          bufs[i][0] = keys[i].toString();
          if (JsonCodec.instance != null) {
            String s2 = JsonCodec.instance.encode(t.p(keys[i]).S());
            bufs[i][1] = s2;
          }
        }
      }
    }
    return bufs;
  }

  /**
   * Header rows become a table keyed by the lower-cased name. A repeated name is appended to the
   * earlier value with newlineKey in between, so "Set-Cookie: a" and "set-cookie: b" give
   * set-cookie = "a\n b". Rows that are null or shorter than two entries are skipped; a null bufs
   * returns P.
   */
  static s toLuaTable(String[][] bufs) {
    if (bufs == null) return P;
    int len = bufs.length;
    o result = new o(len, 0);
    for (int i = 0; i < len; i++) {
      if (bufs[i] == null || bufs[i].length < 2) continue;
      String key = bufs[i][0].toLowerCase();
      s value = n.c(bufs[i][1]);
      s prev = result.h(key);
      if (!prev.m_()) {
        value = prev.o(newlineKey.o(value));
      }
      result.a(key, value);
    }
    return result;
  }

  static o toLuaArray(String[] innerBodies) {
    int len = innerBodies.length;
    o f = new o(len, 0);
    for (int i = 0; i < len; i++) {
      f.a_(i + 1, n.c(innerBodies[i]));
    }
    return f;
  }

  static n sliceToLua(ByteSlice slice) {
    return n.a(slice.bytes, slice.offset, slice.length);
  }

  private static ByteSlice readSlice(ab args, int index) {
    n g = args.C(index);
    return new ByteSlice(g.b, g.c, g.d);
  }

  private static ByteSlice readOptionalSlice(ab args, int index) {
    if (args.q(index))
      return null;
    n val = args.C(index);
    return new ByteSlice(val.b, val.c, val.d);
  }

  /**
   * Reads an optional int at index. def applies when args.u(index) yields null, so a def of -1
   * makes the argument mandatory. With hasNil false, any value failing j_() becomes -1 and is
   * rejected. Example: (args, 2, -1, true) rejects a missing argument but accepts 0.
   */
  private static int checkOptionalNonNegInt(ab args,
      int index, int def, boolean hasNil) {
    s obj = args.u(index, null);
    int val = def;
    if (obj != null) {
      val = obj.j_() || hasNil ?
        obj.s_() : -1;
    }
    if (val < 0) {
      a(index, "expected nil or non-negative int");
    }
    return val;
  }

  private static int checkPositiveInt(ab args, int index) {
    s obj = args.u(index, null);
    if (obj != null) {
      int val = obj.s_();
      if (val > 0) return val;
    }
    a(index, "expected positive int");
    return 0;
  }

  /**
   * Without an options table, MediaPolicy.DEFAULT is returned. Keys are walked with opts.t(key)
   * until the first result is m_(). A key not listed below is reported through e(...).
   */
  private MediaPolicy readNetOptions(ab args, int index) {
    o opts = args.v(index, null);
    if (opts == null)
      return MediaPolicy.DEFAULT;
    String apn = null, apnUsername = null,
      apnPassword = null, proxyHost = null;
    int proxyPort = 0, bufferMs = 0,
      iface = 0, proxyMode = 0;
    boolean tvout = false;
    byte[] license = null;
    int licenseOffset= 0;
    int licenseLen= 0;
    String[][] policy = null;
    long serverTime = 0L;
    for (s key = P;;) {
      ab next = opts.t(key);
      s obj = next.ab();
      if (obj.m_()) break;
      key = next.a(1, ap);
      s val = next.o(2);
      if (key.equals(proxyKey)) {
        // proxyMode stays 0 when the key is absent. It becomes 1 when z_() holds for the value, 2
        // otherwise.
        proxyMode = val.z_() ?
          1 : 2;
      } else if (key.equals(netInterfaceKey)) {
        String net = val.E_();
        // "wifi" maps to 2 and the mobile names to 1; anything else gives -1, and 0 means the key
        // was not given.
        iface =
          "wifi".equals(net) ? 2 :
          "mobile".equals(net) ||
          "cdma".equals(net) ||
          "gsm".equals(net) ||
          "wimax".equals(net) ?
          1 :
          -1;
      } else if (key.equals(proxyHostKey)) {
        proxyHost = val.E_();
      } else if (key.equals(proxyPortKey)) {
        proxyPort = val.B_();
      } else if (key.equals(apnKey)) {
        apn = val.E_();
      } else if (key.equals(apnUsernameKey)) {
        apnUsername = val.E_();
      } else if (key.equals(apnPasswordKey)) {
        apnPassword = val.E_();
      } else if (key.equals(tvoutKey)) {
        tvout = val.z_();
      } else if (key.equals(bufferKey)) {
        bufferMs = val.B_();
      } else if (key.equals(licenseKey)) {
        n licenseVal = val.F_();
        license = licenseVal.b;
        licenseOffset = licenseVal.c;
        licenseLen = licenseVal.d;
      } else if (key.equals(policyKey)) {
        policy = readStringPairs(next, 2);
        // The policy still takes effect; the log entry only warns.
        context.platform.log("options.policy is now deprecated, use options.policy_v2 instead",
            new IllegalArgumentException("Invalid option 'policy'"));
      } else if (key.equals(policyV2Key)) {
        // Values are filled only while JsonCodec.instance is set; otherwise they stay null.
        policy = readOptionalPairs(next);
      } else if (key.equals(serverTimeKey)) {
        serverTime = val.C_();
      } else {
        e("unrecognized net option: " + key);
      }
    }
    return new MediaPolicy(
        apn, apnUsername, apnPassword, proxyHost, proxyPort, proxyMode,
        iface, license, licenseOffset, licenseLen, bufferMs, tvout, policy,
        serverTime);
  }

  /**
   * Prefixes filename with the caller's _PACKAGE, dots turned into slashes, when o_() holds for
   * it. Example: _PACKAGE "ui.widgets." and "btn.lua" resolve to "ui/widgets/btn.lua". Read
   * failures are logged and yield null.
   */
  private byte[] loadResource(String filename) {
    byte[] bytes = null;

    //Prepend package to this resources
    s pkg = P;
    if (org.luaj.vm2.p.m(0) != null) {
      pkg = L().p(packageKey);
      if (pkg.o_())
        filename = pkg.toString().replace('.', '/') + filename;
    }

    // use stream to read bytes efficiently
    InputStream stream =
      org.luaj.vm2.lib.a_2.e.findResource(filename);
    if (stream != null) {
      try {
        byte[] data;
        try {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          byte[] buffer = new byte[2048];
          int bytesRead = 0;
          // read returns -1 only at end of stream; a read of 0 bytes just loops again.
          while ((bytesRead = stream.read(buffer)) >= 0) {
            out.write(buffer, 0, bytesRead);
          }
          data = out.toByteArray();
        } finally {
          // Closed in finally so the stream is released even when a read throws.
          stream.close();
        }
        bytes = data;
      } catch (Exception e) {
        context.platform.log("warn: error loading resource(" + filename + ")", e);
      }
    }
    return bytes;
  }

  /**
   * Wraps p in a path shape only when links were bound since the last reset. Example: fill with x
   * (field 0) and w (field 2) given as variables leaves paintVarCount at 2. createPathShape then
   * gets indexes {0, 2} and c = 2.
   */
  private Paintable finishPaintOps(SettablePainter p) {
    Paintable result = p;
    if (paintVarCount > 0) {
      int c = paintVarCount;
      paintVarCount = 0;
      result = context.graphics.createPathShape(
          p, paintVarIndexes, paintVarValues, c);
    }
    return result;
  }

  /**
   * Returns (image, index, hash) for a decodable byte string, or P when decoding throws or yields
   * null. Arguments 2 and 3 bind fields 0 and 1 and may be nil.
   */
  private ab decodeImage(ab args) {
    n str = args.C(1);
    Object img = null;
    try {
      ByteArrayInputStream in =
        new ByteArrayInputStream(str.b, str.c, str.d);
      img = context.graphics.decodeStream(in);
    } catch (Exception e) {
      img = null;
    }
    if (img != null) {
      // potentially support paint ops
      SettablePainter result = context.graphics.canvasOf(img);
      PointValue pt = (PointValue) result;
      paintVarCount = 0;
      setArgPaintField(pt, 0, args, 2, true);
      setArgPaintField(pt, 1, args, 3, true);
      Paintable image = finishPaintOps(result);
      s imgv = image != null ? a(image, paintTable) : P;
      return a(imgv,
          (s) p(context.graphics.widthOf(img)),
          (ab) p(context.graphics.heightOf(img)));
    } else {
      return P;
    }
  }

  /**
   * Two call forms. The first is a single table of drawables, which must be the only argument and
   * may carry index fields. The second passes the drawables directly as arguments. The shared
   * drawableBuffer is emptied on entry and in finally, so it keeps no references between calls.
   */
  private Paintable buildPaintArray(ab args) {
    Vector v = drawableBuffer;
    v.setSize(0);
    try {
      o drawables = null;
      if (args.r(1)) {
        if (args.aa() > 1) {
          e("bad argument #1 (table must be last argument)");
        }
        drawables = args.D(1);
      }

      if (drawables != null) {
        int count = drawables.Q();
        for (int i = 1; i <= count; i++) {
          Class paintableClass = paintTargetClass == null ?
            (paintTargetClass = loadClass("com.symerex.client.sys.Paintable")) :
            paintTargetClass;
          s si = drawables.k(i);
          Object or = null;
          // Entries of type code 7 must be instances of the paint target class. Entries for which
          // m_() holds are skipped; anything else is rejected.
          if (si.a_() == 7) {
            or = si.Y();
            if (!paintableClass.isInstance(or)) {
              e("bad argument #" + i +
                  " (expected " + paintableClass.getName() +
                  ", got " + or.getClass().getName() + ")");
              or = null;
            }
          } else if (!si.m_()) {
            e("bad argument #" + i +
                " (expected userdata, got " + si.d_().toString() + ")");
          }
          Paintable r = (Paintable)or;
          if (r != null) v.addElement(r);
        }
        SettablePainter p = context.graphics.canvasFromList(v);

        paintVarCount = 0;
        s iv = drawables.p(iKey);
        s nv = drawables.p(nKey);
        // "i", with an optional "n", binds fields 14 and 16. Without "i": "n" plus "i0" binds 16
        // and 12, and "n" alone binds 15 and 13 with "i1". With neither, "i0" and "i1" bind 12 and
        // 13 as optional plain values with no links.
        if (!iv.m_()) {
          setNamedPaintField(p, 14, iKey, iv, false, true);
          setNamedPaintField(p, 16, nKey, nv, true, true);
        } else {
          s i0 = drawables.p(i0Key);
          s i1 = drawables.p(i1Key);
          if (!nv.m_()) {
            if (!i0.m_()) {
              setNamedPaintField(p, 16, nKey, nv, false, true);
              setNamedPaintField(p, 12, i0Key, i0, true, true);
            } else {
              setNamedPaintField(p, 15, nKey, nv, false, true);
              setNamedPaintField(p, 13, i1Key, i1, true, true);
            }
          } else {
            setNamedPaintField(p, 12, i0Key, i0, true, false);
            setNamedPaintField(p, 13, i1Key, i1, true, false);
          }
        }
        return finishPaintOps(p);
      } else {
        v = collectDrawables(args, v);
        return context.graphics.canvasFromList(v);
      }
    } finally {
      v.setSize(0);
    }
  }

  /**
   * Rewraps a binding error with the table field name so the script sees which field was wrong.
   */
  private void setNamedPaintField(SettablePainter p,
      int field, n name, s value,
      boolean nilAllowed, boolean varsAllowed) {
    try {
      bindPaintVar(p, field, value, nilAllowed, varsAllowed);
    } catch (IllegalArgumentException e) {
      throw new org.luaj.vm2.i("field " + name + ": " +
          e.getMessage());
    }
  }

  /**
   * Rewraps a binding error with the argument number.
   */
  private void setArgPaintField(SettablePainter p,
      int field, ab args, int index,
      boolean nilAllowed) {
    try {
      bindPaintVar(p, field, args.o(index), nilAllowed, false);
    } catch (IllegalArgumentException e) {
      throw new org.luaj.vm2.i("bad argument #" + index + ": " +
          e.getMessage());
    }
  }

  /**
   * Records one field of a paint op. A plain number is set on p directly, or turned into a link
   * through getLink when varsAllowed is true. A link object is queued in
   * paintVarIndexes/paintVarValues for finishPaintOps. At most 12 links fit in one op. The 13th
   * throws IllegalArgumentException, which the callers rewrap with the field name or argument
   * number.
   */
  private void bindPaintVar(SettablePainter p,
      int field, s v, boolean nilAllowed, boolean varsAllowed) {
    // A value of type code 4 is replaced by v.u_() when that result is not m_(), so the switch
    // below handles it under its new type.
    if (v.a_() == 4) {
      s resolved = v.u_();
      if (!resolved.m_()) v = resolved;
    }

    LinkNode link;
    switch (v.a_()) {
      case 3:
        final int value = (int)v.t_();
        if (varsAllowed) {
          link = context.graphics.getLink(value);
        } else {
          p.set(field, value);
          link = null;
        }
        break;
      case 7:
        Object vobj = v.Y();
        if (vobj instanceof LinkNode) {
          link = (LinkNode)vobj;
        } else {
          throw new IllegalArgumentException(
              "expecting Paint Variable or number, was " +
              vobj.getClass());
        }
        break;
      case 0:
        if (!nilAllowed) {
          throw new IllegalArgumentException(
              "expecting Paint Variable or number, was nil");
        }
        link = null;
        break;
      default:
        throw new IllegalArgumentException(
            "expecting Paint Variable or number, was " +
            v.d_());
    }
    if (link != null) {
      // paintVarCount is static and shared by every function instance. Every op that binds fields
      // therefore resets it to 0 first, and finishPaintOps resets it after use; without both
      // resets, links from one op would carry over into the next.
      int n = paintVarCount++;
      if (paintVarCount > 12) {
        throw new IllegalArgumentException("Too many paint variables in one PaintOp");
      }
      paintVarIndexes[n] = field;
      paintVarValues[n] = link;
    }
  }

  /**
   * Every argument must be a paint variable. One value per variable is returned, in argument
   * order.
   */
  private ab makeVarsResult(ab args) {
    int n = args.aa();
    LinkNode[] vars = new LinkNode[n];
    for (int i = 0; i < vars.length; i++) {
      Class linkNodeClass = paintVariableClass == null ?
        (paintVariableClass = loadClass("com.symerex.client.sys.LinkNode")) :
        paintVariableClass;
      vars[i] = (LinkNode)args.a(i + 1, linkNodeClass);
    }
    int[] result = context.graphics.collectIndices(vars);
    s[] others = new s[vars.length];
    for (int i = 0; i < vars.length; i++) {
      others[i] = p(result[i]);
    }
    return d(others);
  }

  /**
   * Arguments come in pairs: a paint variable, then either a table of values or an int passed to
   * getMatrix. An odd trailing argument is ignored. A table whose first element has type code 5 is
   * a list of int arrays; otherwise it is one flat array. loop adds bit 1 and cvel bit 2 to FLAGS.
   * Example: (v, {0, 10, 20}) with loop set gives flags 1 and entries {{0, 10, 20}}.
   */
  private ab defineVars(ab args) {
    int argCount = args.aa();
    int count = argCount / 2;
    int num;

    LinkNode[] source = new LinkNode[count];
    IntGrid[] target = new IntGrid[count];
    for (int i = 0, j = 1; i < source.length; i++) {
      Class linkNodeClass = paintVariableClass == null ?
        (paintVariableClass = loadClass("com.symerex.client.sys.LinkNode")) :
        paintVariableClass;
      source[i] = (LinkNode)args.a(j++, linkNodeClass);
      if (args.r(j)) {
        int index = j++;
        o links = args.D(index);
        int flags = links.p(flagsKey).a(0);
        num = links.Q();
        int[][] entries;
        if (links.k(1).a_() == 5) {
          entries = new int[num][];
          for (int k = 0; k < entries.length; k++) {
            o level = (o)links.k(k + 1);
            entries[k] = readIntArray(level);
          }
        } else {
          entries = new int[][] { readIntArray(links) };
        }
        if (links.p(loopKey).p_()) {
          flags |= 1;
        }
        if (links.p(cvelKey).p_()) {
          flags |= 2;
        }
        target[i] = context.graphics.createMatrix(flags, entries);
      } else {
        target[i] = context.graphics.getMatrix(args.z(j++));
      }
    }

    context.graphics.linkAll(source, target);

    return S;
  }

  private static int[] readIntArray(o arr) {
    int[] result = new int[arr.Q()];
    for (int i = 0; i < result.length; i++) {
      result[i] = arr.k(i + 1).s_();
    }
    return result;
  }

  /**
   * Returns the static part of one clip coordinate: 0 when args.q(index) holds, the number itself,
   * or 1 when a variable is given. Each variable is appended to vars, and its paramId is stored at
   * the same slot of varIndices. The last slot of varIndices counts the variables. Example: x and
   * h as variables give varIndices {0, 3, _, _, 2}.
   */
  private static int readVarOrInt(ab args, int index,
                               int paramId,
                               int[] varIndices,
                               LinkNode[] vars) {
    if (args.q(index)) {
      return 0;
    } else if (args.s(index)) {
      Class linkNodeClass = paintVariableClass == null ?
        (paintVariableClass = loadClass("com.symerex.client.sys.LinkNode")) :
        paintVariableClass;
      LinkNode v = (LinkNode)args.a(index, linkNodeClass);
      int n = varIndices.length - 1;
      int m = varIndices[n]++;
      varIndices[m] = paramId;
      vars[m] = v;
      return 1;
    } else {
      int val = args.z(index);
      return val;
    }
  }

  /**
   * A null task gives P; otherwise it is paired with scheduleTable.
   */
  private static s wrapRunStatus(RunStatus obj) {
    return obj != null ? a(obj, scheduleTable) : P;
  }

  /**
   * A null connection gives P; otherwise it is paired with aioTable.
   */
  private static s wrapSink(com.symerex.client.sys.ByteSink obj) {
    return obj != null ? a(obj, aioTable) : P;
  }

  /**
   * A null drawable gives P; otherwise it is paired with paintTable.
   */
  private static s wrapDrawable(Paintable obj) {
    return obj != null ? a(obj, paintTable) : P;
  }

  private static Callback newHttpClient(ab args) {
    return new LuaCallback(args.y(1));
  }

  /**
   * Returns null when args.t(index) is null; the cache calls then return their result directly.
   */
  private RequestSender readRequestSender(ab args, int index) {
    org.luaj.vm2.j conn = args.t(index, null);
    return conn == null ? null :
      new RequestSender(conn, context.scheduler);
  }

  private AioCallback readAioCallback(ab args, int index) {
    return new AioCallback(args.y(index),
        context.scheduler);
  }

  /**
   * At least argument 1 is read; arguments for which m_() holds are skipped.
   */
  private static Vector collectDrawables(ab args, Vector v) {
    int n = Math.max(1, args.aa()) + 1 - 1;
    v.ensureCapacity(n);
    for (int i = 1; i <= n; i++) {
      if (!args.o(i).m_()) {
        v.addElement(readDrawable(args, i));
      }
    }

    return v;
  }

  static Paintable readDrawable(ab args, int index) {
    Class paintableClass = paintTargetClass == null ?
      (paintTargetClass = loadClass("com.symerex.client.sys.Paintable")) :
      paintTargetClass;
    return (Paintable)args.a(index, paintableClass);
  }

  private static ItemHolder readImageCallback(ab args) {
    Class iciClass = imageCallbackClass == null ?
      (imageCallbackClass = loadClass("com.symerex.client.sys.ItemHolder")) :
      imageCallbackClass;
    return (ItemHolder)args.a(1, iciClass);
  }

  private static com.symerex.client.sys.ByteSink readSink(ab args) {
    Class sinkClass = byteSinkClass == null ?
      (byteSinkClass = loadClass("com.symerex.client.sys.ByteSink")) :
      byteSinkClass;
    return (com.symerex.client.sys.ByteSink)args.a(1, sinkClass);
  }

  private static com.symerex.client.sys.StoreHandle readMediaPlayer(ab args) {
    Class mediaPlayer = mediaPlayerClass == null ?
      (mediaPlayerClass = loadClass("com.symerex.client.sys.StoreHandle")) :
      mediaPlayerClass;
    return (com.symerex.client.sys.StoreHandle)args.a(1, mediaPlayer);
  }

  /**
   * Maps credential names to device ids, with -1 for any other name. "permissions" (7) takes the
   * separate path in promptuser.
   */
  private static int netTypeId(String nettype)
  {
    return "android_id".equals(nettype)   ? 12 :
      "mdn".equals(nettype)       ? 0 :
      "nai".equals(nettype)       ? 1 :
      "esn".equals(nettype)       ? 2 :
      "meid".equals(nettype)      ? 3 :
      "imsi".equals(nettype)      ? 4 :
      "imei".equals(nettype)      ? 5 :
      "pin".equals(nettype)       ? 6 :
      "serial".equals(nettype)    ? 9 :
      "permissions".equals(nettype) ? 7 :
      "wifi_enable".equals(nettype) ? 8 : -1;
  }

  /**
   * Names are matched exactly; any other name gives -1, which promptuser rejects with
   * IllegalArgumentException.
   */
  private static int permissionId(String permission)
  {
    return
      "application_mangement".equals(permission) ? 20 :
      "bluetooth".equals(permission)    ? 21 :
      "browser_filter".equals(permission)   ? 22 :
      "cross_application_communication".equals(permission) ? 23 :
      "device_settings".equals(permission)    ? 24 :
      "email".equals(permission)    ? 26 :
      "file_api".equals(permission) ? 28 :
      "idle_timer".equals(permission) ? 29 :
      "input_simulation".equals(permission)    ? 30 :
      "internet".equals(permission)    ? 31 :
      "location_data".equals(permission)    ? 32 :
      "media".equals(permission)    ? 33 :
      "orgranizer_data".equals(permission)    ? 34 :
      "phone".equals(permission)    ? 35 :
      "recording".equals(permission)    ? 36 :
      "security_data".equals(permission)    ? 37 :
      "server_network".equals(permission)    ? 38 :
      "themes".equals(permission)    ? 39 :
      "usb".equals(permission)    ? 40 :
      "wifi".equals(permission)    ? 41 : -1;

  }

  /**
   * Each builder puts sys paired with link first, followed by the event payload.
   */
  static s[] eventArgsInt(Object sys, o link, int key) {
    return new s[] {
      a(sys, link),
      p(key),
    };
  }

  static s[] eventArgsTwoInts(Object sys, o link, int code, int t) {
    return new s[] {
      a(sys, link),
      p(code), p(t)
    };
  }

  static s[] eventArgsLong(Object sys, o link, long t) {
    return new s[] {
      a(sys, link), p(19), l(t)
    };
  }

  static s[] eventArgsTimed(Object sys, o link, int eventtype, int t) {
    return new s[] { a(sys, link),
      p(6), p(eventtype), p(t)
    };
  }

  static s[] eventArgsIntStr(Object sys, o link, int eventtype, String chars) {
    return new s[] { a(sys, link), p(eventtype), n.c(chars) };
  }

  static s[] eventArgsStrInt(Object sys, o link, String chars, int altChars) {
    return new s[] { a(sys, link), p(-1), n.c(chars), p(altChars)};
  }

  static s[] eventArgsIntStrRev(Object sys, o link, int num, String t) {
    return new s[] { a(sys, link), p(-1), p(num), n.c(t)};
  }

  static s[] eventArgsStr(Object sys, o link, String message) {
    return new s[] {
      a(sys, link), p(-1), n.c(message), l(2.264924161E09)
    };
  }

  /**
   * Packs (width, value) pairs, with the first pair in the highest bits; each value is masked to
   * its width. Example: (3, 5, 5, 1) gives 5 << 5 | 1 = 161. A trailing unpaired argument is
   * ignored. The 32-bit limit on the summed widths is checked only after packing.
   */
  private static s bitsToInt(ab args) {
    int len = 0;
    int argCount = args.aa();
    int n = 0;
    int index = 1;
    while (index < argCount) {
      int width = args.z(index++);
      int value = args.z(index++);
      len += width;
      n <<= width;
      n |= value & ((1 << width) - 1);
    }
    if (len > 32)
      e("width of all bit fields exceeds 32");
    return p(n);
  }

  /**
   * Reverse of bitsToInt. Argument 1 is the packed value and the rest are widths. Fields are taken
   * from the last width backwards, so the first width gets the highest bits. Example: (161, 3, 5)
   * returns 5, 1.
   */
  private static ab intToBits(ab args) {
    int n = (int)args.A(1);
    int argCount = args.aa();
    s[] result = new s[argCount - 1];
    int i = argCount, j = result.length;

    while (i > 1) {
      int width = args.z(i--);
      int mask = ((1 << width) - 1);
      result[j - 1] = p(n & mask);
      // Signed shift, so a negative packed value fills the upper fields with ones.
      n >>= width;
      --j;
    }

    return d(result);
  }

  /**
   * Turns argument 2 into a JSON array. Each entry must have a key of type code 3 and a value of
   * type code 5. Inner entries keep keys of type code 4, with values quoted for type code 4 or
   * written as integers for type code 3. Example: {{url = "a"}} becomes [{"url":"a"}]. Inner key
   * order follows table traversal.
   */
  private static String tableToJson(ab args) {
    StringBuffer json = new StringBuffer("[");
  o masterTable = args.v(2, null);
  int itr = 0;
  s mkey = P;
  for (;;) {
      ab mni = masterTable.t(mkey);
      s mv = mni.ab();
      if (mv.m_()) {
        break;
      }
    else {
        mkey = mni.o(1);
        s obj = mni.o(2);
        if(itr>0)
          json.append(",");
        if(mkey.a_() == 3 && obj.a_() == 5)
        {
            json.append("{");
          s key = P;
          int k=0;
          for (;;) {
              ab ni = obj.t(key);
              s v = ni.ab();
              if (v.m_()) {
                break;
              }
              else {
                key = ni.o(1);
                s value = ni.o(2);
                          if(k>0)
                            json.append(",");
                if(key.a_() == 4)
                {
                  json.append("\"");
                  json.append(key.f_());
                  json.append("\":");
                  int vty = value.a_();
                  switch (vty) {
                    case 4:
                      json.append("\"");
                      json.append(value.f_());
                      json.append("\"");
                      break;
                    case 3:
                      json.append(Integer.toString(value.s_()));
                      break;
                    default:
                      e("wrong type of value in table");
                  }
                }
              }
              k++;
          }
          json.append("}");
        itr++;
        }
      else
          e("wrong type of key in table");
    }
  }
  json.append("]");
  return json.toString();
  }
}
