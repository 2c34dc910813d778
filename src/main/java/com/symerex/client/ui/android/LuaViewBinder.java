package com.symerex.client.ui.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TwoLineListItem;
import android.widget.ViewFlipper;

import com.symerex.client.luaj.LuaItemSource;
import com.symerex.client.luaj.LuaUiEntry;
import com.symerex.client.luaj.UiLib;
import com.symerex.client.image.loader.ImageLoader;
import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.Callback;
import com.symerex.client.sys.StoreHandle;
import com.symerex.client.ui.PropertyAccess;
import com.symerex.client.ui.PropertyBridge;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LuaViewBinder implements View.OnClickListener, View.OnLongClickListener,
    CompoundButton.OnCheckedChangeListener, DatePicker.OnDateChangedListener,
    RadioGroup.OnCheckedChangeListener, RatingBar.OnRatingBarChangeListener, SeekBar.OnSeekBarChangeListener,
    TabHost.OnTabChangeListener, TextView.OnEditorActionListener, TimePicker.OnTimeChangedListener, PropertyAccess
{
  protected EventDispatcher delegate;
  protected Context context;
  protected AppComponents session;
  protected WeakReference viewRef;
  protected int[] radioButtonIds;
  protected Hashtable pendingAttributes;
  private boolean suppressEvents;
  Drawable originalDrawable;
  private boolean listening;
  int progressOffset;
  boolean tracking;
  Animation animation;
  protected Callback clickCallback;
  protected Callback changeCallback;
  protected Callback longClickCallback;
  protected Callback touchCallback;
  protected UiListener luaListener;
  protected Callback pendingCallback;
  public String chunkName;

  public LuaViewBinder(final Context context, final AppComponents session, final View view) {
    this.pendingAttributes = new Hashtable();
    this.suppressEvents = false;
    this.listening = true;
    this.progressOffset = 0;
    this.tracking = false;
    this.context = context;
    this.session = session;
    this.viewRef = new WeakReference(view);
    this.scanRadioButtons(view);
    if (view instanceof ImageView) {
      this.originalDrawable = ((ImageView) view).getDrawable();
    }
  }

  public LuaViewBinder(final Context context, final AppComponents appComponents, final View view, final String s, final UiListener luaListener) {
    this(context, appComponents, view);
    this.luaListener = luaListener;
    this.chunkName = s;
    if (luaListener != null) {
      this.registerClickListeners();
      this.registerLongClickListener();
      this.registerChangeListeners();
    }
  }

  public void bindView(final View view) {
    this.viewRef = new WeakReference(view);
    this.scanRadioButtons(view);
    if (this.clickCallback != null) {
      this.registerClickListeners();
    }
    if (this.longClickCallback != null) {
      this.registerLongClickListener();
    }
    if (this.changeCallback != null) {
      this.registerChangeListeners();
    }
    if (this.touchCallback != null) {
      this.registerTouchListener();
    }
    final Enumeration<Integer> keys = this.pendingAttributes.keys();
    while (keys.hasMoreElements()) {
      final Integer n = keys.nextElement();
      this.setValue(n.intValue(), this.pendingAttributes.get(n));
    }
  }

  public final View getView() {
    return (View) this.viewRef.get();
  }

  private void scanRadioButtons(final View o) {
    if (o instanceof RadioGroup) {
      final RadioGroup radioGroup = (RadioGroup) o;
      final int childCount = radioGroup.getChildCount();
      final int[] array = new int[childCount];
      int index = 0;
      for (int i = 0; i < childCount; ++i) {
        final View child = radioGroup.getChildAt(i);
        if (child instanceof RadioButton) {
          array[index++] = ((RadioButton) child).getId();
        }
      }
      this.radioButtonIds = array;
    }
  }

  public final org.luaj.vm2.s getScript() {
    return (this.chunkName != null) ? org.luaj.vm2.s.i(this.chunkName) : org.luaj.vm2.l.P;
  }

  private int indexOfRadioButton(final int n) {
    if (this.radioButtonIds == null || this.radioButtonIds.length == 0) {
      return -1;
    }
    for (int i = 0; i < this.radioButtonIds.length; ++i) {
      if (n == this.radioButtonIds[i]) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final Object getValue(final int n) {
    final View view = this.getView();
    if (view instanceof PropertyBridge) {
      final Object property = ((PropertyBridge) view).getProperty(n);
      if (property != null) {
        return property;
      }
    }
    switch (n) {
      case 1:
      case 3: {
        if (view instanceof TextView) {
          return ((TextView) view).getText();
        }
        break;
      }
      case 2: {
        return view.getVisibility() == View.VISIBLE;
      }
      case 5: {
        if (view instanceof Checkable) {
          return ((Checkable) view).isChecked();
        }
        break;
      }
      case 6: {
        if (view instanceof ProgressBar) {
          return this.progressOffset;
        }
        break;
      }
      case 7: {
        if (view instanceof ProgressBar) {
          return ((ProgressBar) view).getMax() + this.progressOffset;
        }
        break;
      }
      case 8: {
        if (view instanceof ProgressBar) {
          return ((ProgressBar) view).getProgress() + this.progressOffset;
        }
        break;
      }
      case 20: {
        if (view instanceof DatePicker) {
          final DatePicker obj = (DatePicker) view;
          return new Date(obj.getYear() - 1900, obj.getMonth(), obj.getDayOfMonth()).getTime() / 1000L;
        }
        break;
      }
      case 24: {
        if (view instanceof RadioGroup) {
          final int checkedRadioButtonId = ((RadioGroup) view).getCheckedRadioButtonId();
          if (this.radioButtonIds != null) {
            return this.indexOfRadioButton(checkedRadioButtonId) + 1;
          }
        }
        break;
      }
      case 32: {
        if (view instanceof ViewPager) {
          return ((ViewPager) view).getAdapter().getCount();
        }
        break;
      }
      case 33: {
        if (view instanceof ViewPager) {
          return ((ViewPager) view).getCurrentItem() + 1;
        }
        break;
      }
      case 35: {
        return view.isEnabled();
      }
    }
    return null;
  }

  @Override
  public boolean setValue(final int n, final Object o) {
    final View view = this.getView();
    this.cacheAttribute(n, o);
    if (view instanceof PropertyBridge) {
      if (view instanceof AdapterView && n == 38) {
        this.ensureDelegate();
        this.delegate.onScroll = this.createCallback((org.luaj.vm2.j) o);
        return true;
      }
      switch (n) {
        default: {
          if (((PropertyBridge) view).setProperty(n, o)) {
            return true;
          }
          break;
        }
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 25:
        case 26:
        case 36: {
          break;
        }
      }
    }
    switch (n) {
      case 31: {
        if (o instanceof Bitmap) {
          if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap((Bitmap) o);
            return true;
          }
          view.setBackgroundDrawable(new BitmapDrawable((Bitmap) o));
          return true;
        }
        return false;
      }
      case 1:
      case 3: {
        if (view instanceof TextView) {
          if (o != null) {
            ((TextView) view).setText(o.toString());
          } else {
            ((TextView) view).setText(null);
          }
          return true;
        }
        break;
      }
      case 7: {
        if (view instanceof ProgressBar) {
          final int intValue = ((Number) o).intValue();
          ((ProgressBar) view).setMax(intValue - this.progressOffset);
          return true;
        }
        break;
      }
      case 6: {
        if (view instanceof ProgressBar) {
          this.progressOffset = ((Number) o).intValue();
          return true;
        }
        break;
      }
      case 29: {
        if (view instanceof SeekBar) {
          final int intValue3 = ((Number) o).intValue();
          ((SeekBar) view).setSecondaryProgress(intValue3 - this.progressOffset);
          return true;
        }
        // other progress bars fall through to case 8
      }
      case 8: {
        if (view instanceof ProgressBar) {
          final int intValue2 = ((Number) o).intValue();
          ((ProgressBar) view).setProgress(intValue2 - this.progressOffset);
          return true;
        }
        break;
      }
      case 4: {
        if (o != null) {
          this.loadContent(o.toString(), view);
        }
        return true;
      }
      case 33: {
        if (view instanceof ViewPager) {
          final int intValue4 = ((Number) o).intValue();
          ((ViewPager) view).setCurrentItem(intValue4 - 1);
          return true;
        }
        return false;
      }
      case 12: {
        if (view instanceof AndroidMobiVideoView) {
          ((AndroidMobiVideoView) view).setPlayer((StoreHandle) o);
          return true;
        }
        break;
      }
      case 34: {
        if (view instanceof TabHost) {
          final TabHost tabHost = (TabHost) view;
          tabHost.setup();
          final LuaItemSource luaItemSource = (LuaItemSource) o;
          final LuaUiEntry[] items = luaItemSource.getItems();
          final TabViewFactory tabViewFactory = new TabViewFactory(this, items);
          for (int i = 0; i < items.length; ++i) {
            final LuaUiEntry luaUiEntry = items[i];
            tabHost.addTab(tabHost.newTabSpec(luaUiEntry.getDescription()).setIndicator(luaUiEntry.getName())
                .setContent(tabViewFactory));
          }
          tabHost.setCurrentTab(luaItemSource.getCount() - 1);
          return true;
        }
        return true;
      }
      case 13: {
        if (view instanceof PropertyBridge) {
          this.ensureDelegate();
          this.delegate.onClick = this.createCallback((org.luaj.vm2.j) o);
        } else {
          this.registerClickListeners();
          this.clickCallback = this.createCallback((org.luaj.vm2.j) o);
        }
        return true;
      }
      case 14: {
        if (view instanceof PropertyBridge) {
          this.ensureDelegate();
          this.delegate.onChange = this.createCallback((org.luaj.vm2.j) o);
        } else {
          this.registerChangeListeners();
          this.changeCallback = this.createCallback((org.luaj.vm2.j) o);
        }
        return true;
      }
      case 15: {
        if (view instanceof PropertyBridge) {
          this.ensureDelegate();
          this.delegate.onRowSelect = this.createCallback((org.luaj.vm2.j) o);
        }
        return true;
      }
      case 16: {
        if (view instanceof PropertyBridge) {
          this.ensureDelegate();
          this.delegate.onRowClick = this.createCallback((org.luaj.vm2.j) o);
        }
        return true;
      }
      case 17: {
        if (view instanceof PropertyBridge) {
          this.ensureDelegate();
          this.delegate.onRowChange = this.createCallback((org.luaj.vm2.j) o);
        }
        return true;
      }
      case 18: {
        if (view instanceof EditText) {
          if (o != null) {
            ((EditText) view).setHint((String) o);
          }
          return true;
        }
        break;
      }
      case 30: {
        final boolean b = o == Boolean.TRUE;
        if (view instanceof AndroidMobiVideoView) {
          ((AndroidMobiVideoView) view).setFullScreen(b);
          return true;
        }
        break;
      }
      case 19: {
        if (o != null) {
          final int intValue5 = (int) o;
          final View view2 = this.getView();
          this.animation = null;
          int n2;
          if (view2 == view2.getRootView()) {
            n2 = 1;
          } else {
            n2 = 2;
          }
          switch (intValue5) {
            case 0: {
              this.animation = new AlphaAnimation(0.0f, 1.0f);
              break;
            }
            case 1:
            case 2: {
              this.animation = new AlphaAnimation(1.0f, 0.0f);
              break;
            }
            case 3: {
              int n3;
              if (view2.getVisibility() == View.VISIBLE) {
                n3 = 1;
              } else {
                n3 = 0;
              }
              int n5;
              final int n4 = (n5 = n3) != 0 ? 0 : 1;
              if (n5 != 0) {
                n5 = -1;
              }
              this.animation = new TranslateAnimation(n2, (float) n4, n2, (float) n5, n2, 0.0f, n2, 0.0f);
              break;
            }
            case 4: {
              int n6;
              if (view2.getVisibility() == View.VISIBLE) {
                n6 = 1;
              } else {
                n6 = 0;
              }
              int n8;
              final int n7 = (n8 = n6) != 0 ? 0 : -1;
              if (n8 != 0) {
                n8 = 1;
              }
              this.animation = new TranslateAnimation(n2, (float) n7, n2, (float) n8, n2, 0.0f, n2, 0.0f);
              break;
            }
            case 5: {
              int n9;
              if (view2.getVisibility() == View.VISIBLE) {
                n9 = 1;
              } else {
                n9 = 0;
              }
              int n11;
              final int n10 = (n11 = n9) != 0 ? 0 : 1;
              if (n11 != 0) {
                n11 = -1;
              }
              this.animation = new TranslateAnimation(n2, 0.0f, n2, 0.0f, n2, (float) n10, n2, (float) n11);
              break;
            }
            case 6: {
              int n12;
              if (view2.getVisibility() == View.VISIBLE) {
                n12 = 1;
              } else {
                n12 = 0;
              }
              int n14;
              final int n13 = (n14 = n12) != 0 ? 0 : -1;
              if (n14 != 0) {
                n14 = 1;
              }
              this.animation = new TranslateAnimation(n2, 0.0f, n2, 0.0f, n2, (float) n13, n2, (float) n14);
              break;
            }
          }
          if (this.animation != null) {
            this.animation.setDuration(1000L);
          }
        }
        return true;
      }
      case 22: {
        if (view instanceof RadioGroup) {
          final String[] array = (String[]) o;
          final ViewGroup viewGroup = (ViewGroup) view;
          for (int j = 0; j < array.length; ++j) {
            final View child = viewGroup.getChildAt(j);
            if (child instanceof TextView) {
              ((TextView) child).setText(array[j]);
            }
          }
          return true;
        }
        break;
      }
      case 23: {
        if (view instanceof RadioGroup) {
          final String[] array2 = (String[]) o;
          final ViewGroup viewGroup2 = (ViewGroup) view;
          for (int k = 0; k < array2.length; ++k) {
            this.loadContent(array2[k], viewGroup2.getChildAt(k));
          }
          return true;
        }
        break;
      }
      case 24: {
        final int intValue6 = (int) o;
        if (view instanceof RadioGroup) {
          this.suppressEvents = true;
          if (this.radioButtonIds != null && this.radioButtonIds.length > 0) {
            if (intValue6 == 0) {
              ((RadioGroup) view).clearCheck();
            } else {
              ((RadioGroup) view).check(this.radioButtonIds[intValue6 - 1]);
            }
          }
          this.suppressEvents = false;
          return true;
        }
        break;
      }
      case 25: {
        if (view instanceof PropertyBridge) {
          this.ensureDelegate();
          this.delegate.onSwipe = this.createCallback((org.luaj.vm2.j) o);
        } else {
          this.registerTouchListener();
          this.touchCallback = this.createCallback((org.luaj.vm2.j) o);
        }
        return true;
      }
      case 26: {
        if (view instanceof PropertyBridge) {
          this.ensureDelegate();
          this.delegate.onLoaded = this.createCallback((org.luaj.vm2.j) o);
        } else {
          this.pendingCallback = this.createCallback((org.luaj.vm2.j) o);
        }
        return true;
      }
      case 5: {
        if (view instanceof Checkable) {
          if (((Boolean) o).booleanValue() == ((Checkable) view).isChecked()) {
            return true;
          }
          this.suppressEvents = true;
          ((Checkable) view).setChecked(o == Boolean.TRUE);
          this.suppressEvents = false;
          return true;
        }
        break;
      }
      case 36: {
        if (view instanceof PropertyBridge) {
          this.ensureDelegate();
          this.delegate.onLongPress = this.createCallback((org.luaj.vm2.j) o);
        } else {
          this.registerLongClickListener();
          this.longClickCallback = this.createCallback((org.luaj.vm2.j) o);
        }
        return true;
      }
      case 37: {
        if (view instanceof PropertyBridge) {
          this.ensureDelegate();
          this.delegate.onRowLongPress = this.createCallback((org.luaj.vm2.j) o);
        }
        return true;
      }
      case 20: {
        if (view instanceof DatePicker) {
          final Date date = (Date) o;
          ((DatePicker) view).updateDate(date.getYear() + 1900, date.getMonth(), date.getDate());
          return true;
        }
        break;
      }
      case 35: {
        if (view.isEnabled() == (boolean) o) {
          return false;
        }
        view.setEnabled((boolean) o);
        return true;
      }
      case 2: {
        if (view == null) {
          return false;
        }
        final ViewParent parent = view.getParent();
        if (view != null && parent != null) {
          if (o == Boolean.valueOf(view.getVisibility() == View.VISIBLE)) {
            return true;
          }
          if (parent instanceof ViewFlipper) {
            if (o != Boolean.TRUE) {
              return true;
            }
            final ViewFlipper viewFlipper = (ViewFlipper) parent;
            final int indexOfChild = viewFlipper.indexOfChild(view);
            if (o != Boolean.TRUE) {
              return true;
            }
            viewFlipper.setDisplayedChild(indexOfChild);
            return true;
          } else if (o == Boolean.TRUE) {
            view.setVisibility(View.VISIBLE);
            if (this.context.getPackageManager().hasSystemFeature("android.hardware.touchscreen")) {
              view.requestFocus();
            }
            return true;
          } else {
            view.setVisibility(View.GONE);
            return true;
          }
        } else if (o == Boolean.TRUE) {
          Log.d("MobiLog", "setContentView: " + this);
          view.setVisibility(View.VISIBLE);
          LuaUiHost.getInstance().showTab(this);
          return true;
        }
        break;
      }
    }
    String simpleName;
    if (view != null) {
      simpleName = view.getClass().getSimpleName();
    } else {
      simpleName = "<undefined>";
    }
    this.session.platform.log("Invalid attribute \"" + UiLib.attributeNames[n] + "\" for class + \"" + simpleName + "\"");
    return false;
  }

  final void cacheAttribute(final int i, final Object o) {
    if (o != null) {
      this.pendingAttributes.put(i, o);
    }
  }

  private void loadContent(final String s, final View view) {
    if (view instanceof WebView) {
      final WebView webView = (WebView) view;
      webView.setWebViewClient(new PageFinishedClient(this));
      webView.getSettings().setJavaScriptEnabled(true);
      // A page reaches only the @JavascriptInterface methods, and only from API 17; an older
      // WebView would expose every public method, so it gets no bridge.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        webView.addJavascriptInterface(this, "HTML_CONTENT");
      }
      if (s.startsWith("data:")) {
        final Matcher matcher = Pattern.compile(";charset=([^;,]+)[;,]").matcher(s);
        if (matcher.find()) {
          webView.getSettings().setDefaultTextEncodingName(matcher.group(1));
        }
      }
      webView.loadUrl(s);
      CookieSyncManager.createInstance(this.context); // WebViewDestroyer stops its sync
      this.session.scheduler.startThread(new WebViewCleaner(this, new WeakReference(webView)), null);
    } else if (view != null) {
      if (view instanceof ImageView) {
        ((ImageView) view).setImageDrawable(this.originalDrawable);
      }
      ImageLoader.getInstance(this.context).load(s, view);
    }
  }

  /**
   * PageFinishedClient's script calls this with the loaded page's html and url, which go to
   * Lua's onloaded.
   */
  @JavascriptInterface
  public final void onloadedCallback(final String html, final String url) {
    if (this.pendingCallback != null) {
      this.session.scheduler.startCallDelayed(this.pendingCallback, new org.luaj.vm2.s[]{org.luaj.vm2.s.i(html), org.luaj.vm2.s.i(url)}, 3L);
    }
  }

  protected final Callback createCallback(final org.luaj.vm2.j j) {
    return (j == null) ? null : new LuaUiCallback(this, j);
  }

  private void ensureDelegate() {
    final View view = this.getView();
    if (this.delegate == null) {
      this.delegate = new EventDispatcher(this, (byte) 0);
    }
    ((PropertyBridge) view).setDelegate(this.delegate);
  }

  private void registerClickListeners() {
    final View view = this.getView();
    if (view != null) {
      if (view instanceof RadioGroup) {
        ((RadioGroup) view).setOnCheckedChangeListener(this);
      } else if (view.isClickable() && !(view instanceof CompoundButton)) {
        view.setOnClickListener(this);
      } else if (view instanceof TwoLineListItem) {
        view.setOnClickListener(this);
      }
    }
  }

  private void registerLongClickListener() {
    final View view = this.getView();
    if (view != null && view.isLongClickable()) {
      view.setOnLongClickListener(this);
    }
  }

  private void registerChangeListeners() {
    final View view = this.getView();
    if (view instanceof CompoundButton) {
      ((CompoundButton) view).setOnCheckedChangeListener(this);
    } else if (view instanceof TextView) {
      final TextView textView = (TextView) view;
      if (textView.onCheckIsTextEditor()) {
        textView.setOnEditorActionListener(this);
      } else if (textView.isClickable()) {
        textView.setOnClickListener(this);
      }
    }
    if (view instanceof SeekBar) {
      ((SeekBar) view).setOnSeekBarChangeListener(this);
    } else if (view instanceof RatingBar) {
      ((RatingBar) view).setOnRatingBarChangeListener(this);
    }
    if (view instanceof DatePicker) {
      final Date time = Calendar.getInstance().getTime();
      try {
        ((DatePicker) view).init(time.getYear() + 1900, time.getMonth(), time.getDate(), this);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (view instanceof TimePicker) {
      ((TimePicker) view).setOnTimeChangedListener(this);
    }
    if (view instanceof TabHost) {
      ((TabHost) view).setOnTabChangedListener(this);
    }
  }

  private void registerTouchListener() {
    this.getView().setOnTouchListener(new GestureHandler(this));
  }

  public void onClick(final View view) {
    if (this.clickCallback != null) {
      this.session.scheduler.startCallDelayed(this.clickCallback, null, 3L);
    } else if (this.luaListener != null) {
      this.luaListener.show(this);
    }
  }

  public boolean onLongClick(final View view) {
    boolean b = false;
    if (this.longClickCallback != null) {
      this.session.scheduler.startCallDelayed(this.longClickCallback, null, 3L);
      b = true;
    } else if (this.luaListener != null) {
      this.luaListener.hide(this);
    }
    return b;
  }

  public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
    if (this.suppressEvents) {
      this.suppressEvents = false;
      return;
    }
    this.fireCheckedChanged(b);
  }

  public final void fireCheckedChanged(final boolean b) {
    this.cacheAttribute(5, b);
    if (this.changeCallback != null) {
      this.session.scheduler.startCallDelayed(this.changeCallback, new org.luaj.vm2.s[] { org.luaj.vm2.s.b(b) }, 3L);
    } else if (this.luaListener != null) {
      this.luaListener.setBooleanProperty(this, b);
    }
  }

  public void onCheckedChanged(final RadioGroup radioGroup, final int n) {
    if (this.suppressEvents) {
      return;
    }
    final int n2 = this.indexOfRadioButton(n) + 1;
    this.cacheAttribute(24, n2);
    if (this.clickCallback != null) {
      this.session.scheduler.startCallDelayed(this.clickCallback, new org.luaj.vm2.s[] { org.luaj.vm2.s.p(n2) }, 3L);
    } else if (this.luaListener != null) {
      this.luaListener.setIntProperty(this, n2);
    }
  }

  public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
    final int progressOffset = this.progressOffset;
    final int n2 = seekBar.getMax() + this.progressOffset;
    final int n3 = this.progressOffset + n;
    if (b && this.tracking) {
      if (this.changeCallback != null) {
        this.session.scheduler.startCallDelayed(this.changeCallback,
            new org.luaj.vm2.s[] { org.luaj.vm2.s.p(n3), org.luaj.vm2.s.p(progressOffset), org.luaj.vm2.s.p(n2) }, 3L);
      } else if (this.luaListener != null) {
        this.luaListener.setColor(this, progressOffset, n2, n3);
      }
    }
  }

  public void onStartTrackingTouch(final SeekBar seekBar) {
    this.tracking = true;
  }

  public void onStopTrackingTouch(final SeekBar seekBar) {
    this.tracking = false;
  }

  public void onRatingChanged(final RatingBar ratingBar, final float n, final boolean b) {
    if (this.changeCallback != null) {
      this.session.scheduler.startCallDelayed(this.changeCallback, new org.luaj.vm2.s[] { org.luaj.vm2.s.l(n) }, 3L);
    } else if (this.luaListener != null) {
      this.luaListener.setFloatProperty(this, n);
    }
  }

  public void onDateChanged(final DatePicker datePicker, final int n, final int n2, final int n3) {
    final long n4 = new Date(n - 1900, n2, n3).getTime() / 1000L;
    if (this.changeCallback != null) {
      this.session.scheduler.startCallDelayed(this.changeCallback, new org.luaj.vm2.s[] { org.luaj.vm2.s.l(n4) }, 3L);
    } else if (this.luaListener != null) {
      this.luaListener.setLongProperty(this, n4);
    }
  }

  public void onTimeChanged(final TimePicker timePicker, final int n, final int n2) {
  }

  public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
    final String text = textView.getText().toString();
    if (this.changeCallback != null) {
      this.session.scheduler.startCallDelayed(this.changeCallback, new org.luaj.vm2.s[] { org.luaj.vm2.s.i(text) }, 3L);
    } else if (this.luaListener != null) {
      this.luaListener.setStringProperty(this, text);
    }
    if (n == 0) {
      ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    final View view2 = this.getView();
    String simpleName;
    if (view2 != null) {
      simpleName = view2.getClass().getSimpleName();
    } else {
      simpleName = this.getClass().getSimpleName();
    }
    return simpleName + "<+" + this.chunkName + ">" + '[' + Integer.toHexString(this.hashCode()) + ']';
  }

  @Override
  public void onTabChanged(final String s) {
    final View view2 = this.getView();
    if (this.changeCallback != null) {
      this.session.scheduler.startCallDelayed(this.changeCallback, new org.luaj.vm2.s[] {
          org.luaj.vm2.s.p(((TabHost) view2).getCurrentTab() + 1),
          org.luaj.vm2.s.b(LuaUiHost.instance.tabs.get(s))
      }, 3L);
    }
  }
}
