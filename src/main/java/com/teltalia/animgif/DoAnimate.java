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

/**
 * Because onStartCommand is overridden, intents are handled on the thread that calls it instead of
 * being queued to the IntentService worker. The service also does not stop itself after each
 * intent, which keeps the sensor listener and screen receiver registered.
 */
public class DoAnimate extends IntentService
  implements SensorEventListener
{
  private SensorManager sensorManager;
  private Sensor sensor;
  private BroadcastReceiver screenReceiver;
  private boolean screenReceiverRegistered;
  private IntentFilter intentFilter;
  private ShakeDetector shakeDetector;

  public DoAnimate()
  {
    super("com.teltalia.animgif.DoAnimate");
    ColorUtils.logCaller();
  }

  public static String withId(String paramString, int paramInt)
  {
    return paramString + Integer.toString(paramInt);
  }

  // true when the temperature check is enabled and the battery has reached the limit
  private boolean isTooHot()
  {
    boolean tooHot = false;
    if (Config.isTempCheckEnabled(getApplicationContext()))
    {
      int i = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"))
          .getIntExtra("temperature", 0);
      ColorUtils.logCaller();
      // The raw value is logged. The check below divides it by 10 with truncation, so a reading of
      // 415 counts as 41.
      ColorUtils.logWithHex("battery temp", i);
      // the battery reports its temperature in tenths of a degree
      if (i / 10 >= Config.maxBatteryTemp)
        tooHot = true;
    }
    return tooHot;
  }

  private void startAnimation(String paramString, int paramInt)
  {
    Context localContext = getApplicationContext();
    // The animation gets its own thread because onHandleIntent runs on the caller's thread here.
    new Thread(new AnimateTask(this, paramString, localContext, paramInt)).start();
  }

  public void onAccuracyChanged(Sensor paramSensor, int paramInt)
  {
  }

  public void onCreate()
  {
    ColorUtils.logCaller();
    super.onCreate();
    this.intentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
    this.intentFilter.addAction("android.intent.action.SCREEN_OFF");
    this.screenReceiver = new ScreenReceiver();
    this.sensorManager = ((SensorManager)getSystemService("sensor"));
    // Type 1 is the accelerometer. The rate 3 used in registerListener below is the normal sensor
    // delay.
    this.sensor = this.sensorManager.getDefaultSensor(1);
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

  protected void onHandleIntent(Intent paramIntent)
  {
    if (paramIntent == null)
      return;
    String str = paramIntent.getAction();
    if (!ColorUtils.isNotEmpty(str))
      return;
    ColorUtils.logCaller();
    ColorUtils.logDebug(str);
    // This uses startsWith, not equals, so a start action with a suffix also matches. For example,
    // withId(action, 7) appends "7".
    if (str.startsWith("com.teltalia.animgif.DoAnimate.ACTION_START"))
    {
      if (isTooHot())
        return;
      int i = paramIntent.getIntExtra("com.teltalia.animgif.DoAnimate.EXTRA_ID", 0);
      // An ID of 0 or less, including a missing extra, is ignored.
      if (i <= 0)
        return;
      String str2 = paramIntent.getStringExtra("com.teltalia.animgif.DoAnimate.EXTRA_VALUE");
      int state = AppPrefs.getProviderErrorState(getApplicationContext(), i);
      if (!ColorUtils.isNotEmpty(str2))
        return;
      if (state == AppPrefs.STATE_OFF)
      {
        ColorUtils.logDebug("can't start, still animating");
        return;
      }
      // The state is set before the thread starts, so another start for the same ID is refused
      // while STATE_OFF (animating) stays stored.
      AppPrefs.setProviderErrorCode(getApplicationContext(), i, AppPrefs.STATE_OFF);
      startAnimation(str2, i);
      return;
    }
    if (str.equals("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_ALL"))
    {
      registerReceiver(this.screenReceiver, this.intentFilter);
      this.screenReceiverRegistered = true;
      this.sensorManager.registerListener(this, this.sensor, 3);
      return;
    }
    if (str.equals("com.teltalia.animgif.DoAnimate.ACTION_DISABLE_ALL"))
    {
      if (this.screenReceiverRegistered)
        unregisterReceiver(this.screenReceiver);
      this.screenReceiverRegistered = false;
      this.sensorManager.unregisterListener(this);
      return;
    }
    if (str.equals("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_S"))
    {
      this.sensorManager.registerListener(this, this.sensor, 3);
      return;
    }
    if (str.equals("com.teltalia.animgif.DoAnimate.ACTION_DISABLE_S"))
    {
      this.sensorManager.unregisterListener(this);
    }
  }

  public void onSensorChanged(SensorEvent paramSensorEvent)
  {
    if (!this.shakeDetector.isShake(paramSensorEvent))
      return;
    ColorUtils.logCaller();
    Intent localIntent = new Intent("com.teltalia.animgif.GifAppWidgetProvider.START_STOP");
    getApplicationContext().sendBroadcast(localIntent);
  }

  /**
   * Returning START_STICKY means a killed service may be restarted with a null intent, which
   * onHandleIntent ignores.
   */
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    onHandleIntent(paramIntent);
    return 1;
  }
}
