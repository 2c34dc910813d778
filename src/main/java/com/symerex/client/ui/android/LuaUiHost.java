package com.symerex.client.ui.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.symerex.client.android.AndroidScreen;
import com.symerex.client.app.android.LuaActivity;
import com.symerex.client.app.android.MobiCsiApplication;
import com.symerex.client.luaj.TemplateStyle;
import com.symerex.client.luaj.UiLib;
import com.symerex.client.luaj.UpdateQueue;
import com.symerex.client.luaj.android.ActivityResultHandler;
import com.symerex.client.luaj.android.AndroidLuaJPlayer;
import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.Function;
import com.symerex.client.ui.PropertyAccess;
import com.symerex.client.ui.ViewHost;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Android host for the Lua UI. Most state is static, and each constructor replaces the shared
 * instance, so the last host built is the one getInstance returns.
 */
public final class LuaUiHost extends UiLib implements ActivityResultHandler {
   static Hashtable resourceIdNames;
   private final AndroidScreen screen;
   static String layoutClassName;
   static String drawableClassName;
   private MobiCsiApplication app;
   public Hashtable tabs = new Hashtable();
   public boolean active;
   static String packageName;
   public Hashtable pendingTabs = new Hashtable();
   public String currentTab;
   static WeakReference activityRef;
   static LuaUiHost instance;
   static org.luaj.vm2.j pendingCallback;
   private AndroidLuaJPlayer player;
   WeakReference dialogRef;
   final AppComponents platform2;

   // Detaches the binder's view from its parent and remembers it as the current root tab.
   static LuaViewBinder detachRoot(LuaUiHost host, PropertyAccess tab) {
      LuaViewBinder binder = (LuaViewBinder)tab;
      String tabName = host.findTabName(binder);
      View view = binder.getView();
      // A view can have only one parent, so it is removed before it becomes window content.
      ViewParent parent = view.getParent();
      if (parent != null) {
         ((ViewGroup)parent).removeView(view);
      }

      // currentTab stays unchanged for a binder that is not a cached tab root.
      if (tabName == null) {
         host.platform2.platform.log("SysUi: not a root element, " + binder.chunkName);
      } else {
         host.currentTab = tabName;
      }

      return binder;
   }

   /**
    * Only this constructor sets active to true. The player constructor attaches immediately
    * instead.
    */
   public LuaUiHost(MobiCsiApplication app, AppComponents platform, AndroidScreen screen) {
      super(platform);
      instance = this;
      this.platform2 = platform;
      this.screen = screen;
      this.app = app;
      this.active = true;
   }

   public LuaUiHost(AndroidLuaJPlayer player, AppComponents platform, AndroidScreen screen) {
      super(platform);
      instance = this;
      this.platform2 = platform;
      this.screen = screen;
      this.player = player;
      this.app = (MobiCsiApplication) player.getApplication();
      this.attach(player);
   }

   /**
    * Reads the named field of the app's R$layout class. Any failure returns 0, including an
    * unknown name or a call before attach has set packageName.
    */
   public static int getLayoutId(String name) {
      int id = 0;

      try {
         if (layoutClassName == null) {
            layoutClassName = packageName.concat(".R$layout");
         }

         id = Class.forName(layoutClassName).getField(name).getInt((Object)null);
      } catch (Exception e) {
         ;
      }

      return id;
   }

   /**
    * Same lookup against R$drawable. Returns 0 when the name is not found.
    */
   public static int getDrawableId(String name) {
      int id = 0;

      try {
         if (drawableClassName == null) {
            drawableClassName = packageName.concat(".R$drawable");
         }

         id = Class.forName(drawableClassName).getField(name).getInt((Object)null);
      } catch (Exception e) {
         ;
      }

      return id;
   }

   /**
    * Maps resource ids back to their names, starting with the three framework tab ids. A failure
    * keeps the entries added so far.
    */
   private static void initResourceIdNames() {
      resourceIdNames = new Hashtable();

      try {
         resourceIdNames.put(android.R.id.tabhost, "tabhost");
         resourceIdNames.put(android.R.id.tabcontent, "tabcontent");
         resourceIdNames.put(android.R.id.tabs, "tabs");
         Field[] fields = Class.forName(packageName.concat(".R$id")).getFields();
         int count = fields.length;

         for(int index = 0; index < count; ++index) {
            Field field = fields[index];
            int id = field.getInt((Object)null);
            String name = field.getName();
            resourceIdNames.put(id, name);
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * packageName must be set before initResourceIdNames, which reads it, and it is taken from the
    * first activity only. A dialog that is still held is shown again on the new activity.
    */
   public final void attach(Activity activity) {
      activityRef = new WeakReference(activity);
      if (this.screen != null) {
         this.screen.setActivity(activity);
      }

      if (packageName == null) {
         packageName = activity.getPackageName();
      }

      if (this.dialogRef != null && this.dialogRef.get() != null) {
         ((AlertDialog)this.dialogRef.get()).show();
      }

      initResourceIdNames();
   }

   /**
    * Null before any attach, or once the activity has been collected.
    */
   public static Activity getActivity() {
      Activity activity;
      if (activityRef != null) {
         activity = (Activity)activityRef.get();
      } else {
         activity = null;
      }

      return activity;
   }

   public final void dismissDialog() {
      if (this.dialogRef != null && this.dialogRef.get() != null) {
         ((AlertDialog)this.dialogRef.get()).dismiss();
      }

   }

   /**
    * Bundles are created on first request and cached by name. A construction failure returns null
    * and caches nothing.
    */
   @Override
   protected final ViewHost getView(String name) {
      Activity activity = (Activity)activityRef.get();
      ViewHost view = (ViewHost)this.tabs.get(name);
      if (view == null) {
         try {
            view = view == null ? new ViewBundle(activity, this.platform2, name) : view;
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
      }

      if (view != null) {
         this.tabs.put(name, view);
      }

      return view;
   }

   /**
    * Navigation is passed on only when the __native object of self is a LuaActivity; otherwise the
    * call does nothing.
    */
   @Override
   protected final void onKeysChanged(org.luaj.vm2.s[] args) {
      org.luaj.vm2.o table = args[0].S();
      org.luaj.vm2.s self = table.h("self");
      if (!self.m_()) {
         Object target = self.h("__native").O();
         if (target instanceof LuaActivity) {
            ((LuaActivity)target).navigateUrl(table);
         }
      }

   }

   /**
    * The spec is queued under its name before anything is shown, so the fragment or started
    * activity can find it in pendingTabs. A view intent with no data gets the name as its URI.
    */
   @Override
   protected final void onEventWithThreeArgs(String name, org.luaj.vm2.j first, org.luaj.vm2.j second, org.luaj.vm2.j third) {
      this.pendingTabs.put(name, new TabSpec(this, name, first, second, third));
      Activity activity = (Activity)activityRef.get();
      if (activity instanceof LuaActivity) {
         ((LuaActivity)activity).showFragment(name, false);
      } else {
         Intent intent;
         if ((intent = this.app.viewIntent(name)).getData() == null) {
            intent.setData(Uri.parse(name));
         }

         activity.startActivity(intent);
      }

   }

   /**
    * A null name on a LuaActivity only refreshes. Otherwise the spec is queued, and only a
    * LuaActivity shows it.
    */
   @Override
   protected final void onEventWithTwoArgs(String name, org.luaj.vm2.j first, org.luaj.vm2.j second) {
      Activity activity = (Activity)activityRef.get();
      if (name == null && activity instanceof LuaActivity) {
         ((LuaActivity)activity).refreshUi();
      } else if (name != null) {
         this.pendingTabs.put(name, new TabSpec(this, name, first, second));
         if (activity instanceof LuaActivity) {
            ((LuaActivity)activity).showFragment(name, true);
         }

      }
   }

   @Override
   protected final void onVisibilityChanged(boolean visible) {
      this.active = visible;
   }

   /**
    * Finishes the current activity if it still exists.
    */
   @Override
   protected final void onDetached() {
      Activity activity;
      if ((activity = (Activity)activityRef.get()) != null) {
         activity.finish();
      }

   }

   /**
    * binder must be the root of a cached bundle, because its name is what selects the bundle.
    */
   public final void showTab(LuaViewBinder binder) {
      this.handleRow((PropertyAccess)((ViewBundle)this.getView(this.findTabName(binder))).root);
   }

   /**
    * Does nothing when no tab is current or the current tab's bundle is not cached.
    */
   public final void selectTab(int index) {
      if (this.currentTab != null) {
         ViewBundle bundle;
         if ((bundle = (ViewBundle)this.tabs.get(this.currentTab)) != null) {
            bundle.onConfigurationChanged(index);
            this.handleRow((PropertyAccess)bundle.root);
         }
      }

   }

   /**
    * Reports whether the app is built debuggable. Returns false if the package lookup fails.
    */
   @Override
   protected final boolean isReady() {
      Activity activity = (Activity)activityRef.get();
      boolean debuggable = false;

      try {
         // 2 is ApplicationInfo.FLAG_DEBUGGABLE
         debuggable = (activity.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.flags & 2) != 0;
      } catch (PackageManager.NameNotFoundException e) {
      }

      return debuggable;
   }

   /**
    * Content changes run on the UI thread, where the view is detached and then set as window
    * content.
    */
   @Override
   protected final void handleRow(PropertyAccess tab) {
      Activity activity = (Activity)activityRef.get();
      activity.runOnUiThread(new ActivityContentSetter(this, tab, activity));
   }

   @Override
   protected final TemplateStyle createStyle(org.luaj.vm2.n[] values, int[] ids, String name) {
      return new LuaViewTemplate(values, ids, name);
   }

   /**
    * Runs task on the main thread, blocking the caller until it finishes and rethrowing whatever
    * it threw, unchecked. Before any attach it returns null without running.
    */
   public static Object callOnUiThread(Function task, Object[] args) {
      try {
         Object result;
         if (activityRef != null) {
            Activity activity = (Activity)activityRef.get();
            if (Looper.getMainLooper() == Looper.myLooper()) {
               result = task.apply(args);
            } else {
               // Slot 0 receives the result, slot 1 a thrown exception, slot 2 the mark that the
               // task has run
               Object[] outcome = new Object[3];
               // The lock is held before posting, so the task cannot store and notify until this
               // thread is waiting.
               synchronized(outcome) {
                  activity.runOnUiThread(new UiThreadTask(outcome, task, args));

                  try {
                     // The loop absorbs spurious wakeups. It ends once the task has run, whether
                     // it returned null, a value or threw.
                     do {
                        outcome.wait();
                     } while(outcome[2] == null);
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                     Thread.currentThread().interrupt();
                     throw e;
                  }

                  if (outcome[1] != null) {
                     throw (Throwable)outcome[1];
                  }

                  result = outcome[0];
               }
            }
         } else {
            result = null;
         }

         return result;
      } catch (Throwable t) {
         // Rethrows checked exceptions too, without declaring them.
         throw sneakyThrow(t);
      }
   }

   @Override
   protected final void runUpdate(UpdateQueue queue) {
      ((Activity)activityRef.get()).runOnUiThread(queue);
   }

   public static LuaUiHost getInstance() {
      return instance;
   }

   /**
    * Identity scan over the cached bundles. Returns null when binder is no bundle's root.
    */
   private String findTabName(LuaViewBinder binder) {
      Enumeration bundles = this.tabs.elements();

      String name;
      while(bundles.hasMoreElements()) {
         ViewBundle bundle = (ViewBundle)bundles.nextElement();
         if (binder == bundle.root) {
            name = bundle.name;
            return name;
         }
      }

      name = null;
      return name;
   }

   @Override
   protected final Object createByteValue(ByteSlice slice) {
      return BitmapFactory.decodeByteArray(slice.bytes, slice.offset, slice.length);
   }

   /**
    * The callback is kept statically for handleResult. A LuaActivity uses request code 1, which
    * onActivityResult routes to handleResult.
    */
   @Override
   protected final void handleCall(org.luaj.vm2.j callback) {
      pendingCallback = callback;
      ActivityResultHandler handler = instance;
      Activity activity = (Activity)activityRef.get();
      if (activity instanceof AndroidLuaJPlayer) {
         ((AndroidLuaJPlayer)activity).startActivityWithCallback(handler);
      } else if (activity instanceof LuaActivity) {
         ((LuaActivity)activity).startActivityForResult(handler.createIntent(), 1);
      }

   }

   /**
    * Opens an SMS composer with request code 2. Returns false when the activity cannot be started.
    */
   @Override
   protected final boolean handleEvent(String body, org.luaj.vm2.j callback) {
      pendingCallback = callback;
      Intent intent;
      (intent = new Intent(Intent.ACTION_SENDTO)).setData(Uri.parse("sms:"));
      intent.putExtra("sms_body", body);
      boolean started = false;

      try {
         ((Activity)activityRef.get()).startActivityForResult(intent, 2);
         started = true;
      } catch (Exception e) {
      }

      return started;
   }

   /**
    * Request code 3. Html text is converted with Html.fromHtml and sent as text/html.
    */
   @Override
   protected final boolean handleValueChange(org.luaj.vm2.j callback, String subject, String text, boolean html) {
      pendingCallback = callback;
      Intent intent;
      (intent = new Intent(Intent.ACTION_SEND)).putExtra(Intent.EXTRA_SUBJECT, subject);
      if (html) {
         intent.setType("text/html");
         intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
      } else {
         intent.setType("plain/text");
         intent.putExtra(Intent.EXTRA_TEXT, text);
      }

      boolean started = false;

      try {
         ((Activity)activityRef.get()).startActivityForResult(intent, 3);
         started = true;
      } catch (Exception e) {
      }

      return started;
   }

   @Override
   public final Intent createIntent() {
      return new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
   }

   /**
    * Only RESULT_OK (-1) is handled. The name, phone and email each come from the first row found,
    * or are null when absent, and go to pendingCallback.
    */
   @Override
   public final void handleResult(int resultCode, Intent data) {
      String noEmail = null;
      Activity activity = (Activity)activityRef.get();
      if (resultCode == -1) {
         Cursor contact = activity.managedQuery(data.getData(), (String[])null, (String)null, (String[])null, (String)null);
         String displayName = contact.moveToFirst() ? contact.getString(contact.getColumnIndex("display_name")) : null;
         // The column is turned into the text "true" or "false", which parseBoolean reads below.
         String hasPhone = contact.getString(contact.getColumnIndex("has_phone_number")).equalsIgnoreCase("1") ? "true" : "false";
         String contactId = contact.getString(contact.getColumnIndex("_id"));
         String phone;
         if (Boolean.parseBoolean(hasPhone)) {
            Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, (String[])null, "contact_id = ?", new String[]{String.valueOf(contactId)}, (String)null);
            phone = phones.moveToNext() ? phones.getString(phones.getColumnIndex("data1")) : null;
            phones.close();
         } else {
            phone = null;
         }

         Cursor emails = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, (String[])null, "contact_id = ?", new String[]{String.valueOf(contactId)}, (String)null);
         String email = emails.moveToNext() ? emails.getString(emails.getColumnIndex("data1")) : noEmail;
         emails.close();
         setStyledProperty(pendingCallback, displayName, phone, email);
      }

   }

   /**
    * Request codes: 1 is the contact pick, 2 is SMS, 3 is send. For 2 and 3, OK (-1) and canceled
    * (0) both report true, and any other result reports false.
    */
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      switch(requestCode) {
      case 1:
         this.handleResult(resultCode, data);
         break;
      case 2:
         if (resultCode == -1) {
            setVisibleFlag(pendingCallback, true);
            break;
         }

         if (resultCode == 0) {
            setVisibleFlag(pendingCallback, true);
            break;
         }

         setVisibleFlag(pendingCallback, false);
         break;
      case 3:
         if (resultCode == -1) {
            setEnabledFlag(pendingCallback, true);
            break;
         }

         if (resultCode == 0) {
            setEnabledFlag(pendingCallback, true);
            break;
         }

         setEnabledFlag(pendingCallback, false);
         break;
      default:
         break;
      }

   }

   /**
    * The generic cast lets a checked Throwable escape undeclared. The return type only lets
    * callers write throw.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
