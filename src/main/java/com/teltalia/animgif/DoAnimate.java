/*
 * Runs a long-lived service that starts GIF animations for widgets and turns screen and shake
 * listening on or off according to each incoming intent's action. onCreate builds the screen
 * filter, receiver, accelerometer and shake detector once, and onStartCommand passes every intent
 * straight to onHandleIntent, which dispatches on the action string. A start request must pass a
 * battery temperature check, widget ID and URI checks, and a per-widget stored state before an
 * animation thread is spawned. Detected shakes become a start/stop broadcast for the widgets. The
 * screenReceiverRegistered flag is shared by the disable action and onDestroy.
 */
package com.teltalia.animgif;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;

public class DoAnimate extends IntentService
  implements SensorEventListener
{
  private SensorManager sensorManager;
  private Sensor sensor;
  private BroadcastReceiver screenReceiver;
  /**
   * Tracks registration because unregisterReceiver throws IllegalArgumentException for a receiver
   * that is not registered.
   */
  private boolean screenReceiverRegistered;
  private IntentFilter intentFilter;
  private ShakeDetector shakeDetector;

  public DoAnimate()
  {
    super("com.teltalia.animgif.DoAnimate");
    ColorUtils.logCaller();
  }

  /**
   * Appends the decimal ID to the prefix, so ("w", 12) gives "w12".
   */
  public static String withId(String prefix, int id)
  {
    return prefix + Integer.toString(id);
  }

  // true when the temperature check is enabled and the battery has reached the limit
  private boolean isTooHot()
  {
    boolean tooHot = false;
    if (Config.isTempCheckEnabled(getApplicationContext()))
    {
      // A null receiver only reads the sticky battery broadcast without listening for updates; a
      // reading of 452 becomes 45 after integer division, so a limit of 45 counts as too hot.
      int temperature = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
          .getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
      ColorUtils.logCaller();
      ColorUtils.logWithHex("battery temp", temperature);
      // the battery reports its temperature in tenths of a degree
      if (temperature / 10 >= Config.maxBatteryTemp)
        tooHot = true;
    }
    return tooHot;
  }

  private void startAnimation(String uri, int widgetId)
  {
    // Each animation runs on its own thread, so intent handling returns at once while AnimateTask
    // works with the service and application context.
    new Thread(new AnimateTask(this, uri, getApplicationContext(), widgetId)).start();
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  public void onCreate()
  {
    ColorUtils.logCaller();
    super.onCreate();
    this.intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    this.intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    this.screenReceiver = new ScreenReceiver();
    this.sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
    this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    this.shakeDetector = new ShakeDetector();
  }

  public void onDestroy()
  {
    ColorUtils.logCaller();
    super.onDestroy();
    if (this.screenReceiverRegistered)
      unregisterReceiver(this.screenReceiver);
    this.screenReceiverRegistered = false;
    this.sensorManager.unregisterListener(this);
  }

  protected void onHandleIntent(Intent intent)
  {
    if (intent == null)
      return;
    String action = intent.getAction();
    if (!ColorUtils.isNotEmpty(action))
      return;
    ColorUtils.logCaller();
    ColorUtils.logDebug(action);
    // Any action that merely begins with this prefix counts as a start, while the other actions
    // must match exactly.
    if (action.startsWith("com.teltalia.animgif.DoAnimate.ACTION_START"))
    {
      if (isTooHot())
        return;
      int widgetId = intent.getIntExtra("com.teltalia.animgif.DoAnimate.EXTRA_ID", 0);
      // A missing ID extra reads as 0 and is rejected like any non-positive ID.
      if (widgetId <= 0)
        return;
      String uri = intent.getStringExtra("com.teltalia.animgif.DoAnimate.EXTRA_VALUE");
      int state = AppPrefs.getProviderErrorState(getApplicationContext(), widgetId);
      if (!ColorUtils.isNotEmpty(uri))
        return;
      if (state == AppPrefs.STATE_OFF)
      {
        ColorUtils.logDebug("can't start, still animating");
        return;
      }
      // The state is set before the thread starts, so another start for the same ID is refused
      // while STATE_OFF (animating) stays stored.
      AppPrefs.setProviderErrorCode(getApplicationContext(), widgetId, AppPrefs.STATE_OFF);
      startAnimation(uri, widgetId);
      return;
    }
    if (action.equals("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_ALL"))
    {
      // Screen events arrive only while the receiver is registered, and the flag lets the disable
      // action and onDestroy skip unregistering otherwise.
      registerReceiver(this.screenReceiver, this.intentFilter);
      this.screenReceiverRegistered = true;
      this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
      return;
    }
    if (action.equals("com.teltalia.animgif.DoAnimate.ACTION_DISABLE_ALL"))
    {
      if (this.screenReceiverRegistered)
        unregisterReceiver(this.screenReceiver);
      this.screenReceiverRegistered = false;
      this.sensorManager.unregisterListener(this);
      return;
    }
    if (action.equals("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_S"))
    {
      this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
      return;
    }
    if (action.equals("com.teltalia.animgif.DoAnimate.ACTION_DISABLE_S"))
    {
      this.sensorManager.unregisterListener(this);
    }
  }

  public void onSensorChanged(SensorEvent event)
  {
    // Events that are not judged a shake are ignored; a shake asks the widgets to toggle between
    // start and stop.
    if (!this.shakeDetector.isShake(event))
      return;
    ColorUtils.logCaller();
    getApplicationContext().sendBroadcast(new Intent(GifAppWidgetProvider.WIDGET_START_STOP));
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // Replaces IntentService's queueing, so each intent is handled directly on the calling thread
    // and the service keeps running afterwards; START_STICKY asks the system to recreate it if
    // killed.
    onHandleIntent(intent);
    return START_STICKY;
  }
}
