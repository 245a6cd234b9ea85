/*
 * Keeps the XMPP push connection alive as a started service. onCreate publishes the static
 * instance, settles a device id, builds the XmppManager and submits a ServiceAccessTask. start
 * needs the fields that onCreate sets; it registers the phone and connectivity listeners and
 * connects. onDestroy removes those registrations, stops the message storage and shuts down the
 * executor. recordWatcherStatus logs state changes to a watch file when the toggle stored through
 * WatchImpl is on.
 */
package com.renvovan.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.xmpp.ConnectivityReceiver;
import com.ralretec.banbantong.xmpp.PhoneStateChangeListener;
import com.ralretec.banbantong.xmpp.XmppManager;
import com.renvovan.BanbantongApp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * XMPP消息推送服务
 */
public class XmppManagerService extends Service {
	/**
	 * Set in onCreate and not cleared in onDestroy; WatchImpl and recordWatcherStatus read null as
	 * "not created".
	 */
	public static XmppManagerService instance;

	/** Cleared by XmppStopCallback when a ping goes unanswered and the connection is closed. */
	private static volatile boolean running;

	TelephonyManager telephony;
	XmppManager xmppManager;
	private String deviceId;
	private SharedPreferences preferences;

	// 网络状态监听器
	BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	// 手机状态监听器
	PhoneStateListener phoneStateListener = new PhoneStateChangeListener(this);

	private ExecutorService executor;

	private TaskSubmitter taskSubmitter;

	private TaskTracker taskTracker;

	/**
	 * Constructor of <code>XmppManagerService</code>.
	 */
	public XmppManagerService() {
		executor = Executors.newSingleThreadExecutor();
		taskSubmitter = new TaskSubmitter(this,this);
		taskTracker = new TaskTracker(this,this);
	}

	/**
	 * 注册网络与手机状态监听并启动XMPP连接
	 */
	static void start(XmppManagerService service) {
		Log.d("XMPP","XmppManagerService : start()...");
		Log.d("XMPP","registerConnectivityReceiver()...");
		// Dereferences telephony and xmppManager, so it works only after onCreate; onDestroy
		// removes both the phone listener and the receiver registered here.
		service.telephony.listen(service.phoneStateListener,
				PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		service.registerReceiver(service.connectivityReceiver, filter);
		service.xmppManager.connectAndLogin();
	}
	
	public final void connect2(){
		Log.d("XMPP","XmppManagerService : connect()...");
		// Neither connect2 nor disconnect2 calls the XmppManager directly; each only submits a
		// task object.
		taskSubmitter.submitTask(new XmppManagerBTask(this));
	}
	
	public final void disconnect2(){
		Log.d("XMPP","XmppManagerService : disconnect()...");
		taskSubmitter.submitTask(new XmppManagerCTask(this));
	}
	
	public static void setRunning(boolean running) {
		XmppManagerService.running = running;
	}

	/**
	 * Getter method of deviceId.
	 * @return the deviceId
	 */
	public String getDeviceId_2() {
		return deviceId;
	}
	
	/**
	 * Getter method of executor.
	 * @return the executor
	 */
	public ExecutorService getExecutorService() {
		return executor;
	}
	
	public SharedPreferences getSharedPreferences() {
		return preferences;
	}

	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	public TaskTracker getTaskTracker() {
		return taskTracker;
	}

	/**
	 * Getter method of xmppManager.
	 * @return the xmppManager
	 */
	public XmppManager getXmppManager() {
		return xmppManager;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		Log.d("XMPP","onBind()...");
		// Returning null gives binding clients no interface to call.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		Log.d("XMPP","XmppManagerService : onCreate()...");
		instance = this;
		
		telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		preferences = getSharedPreferences(
				"client_preferences", MODE_PRIVATE);

		// The raw telephony value is stored under DEVICE_ID before any fallback, so that key keeps
		// it even when the code below replaces the id.
		deviceId = telephony.getDeviceId();

		Editor editor = preferences.edit();
		editor.putString("DEVICE_ID", deviceId);
		editor.commit();

		// Falls back when the id is null, blank or only zeros, such as "000000000000000". A saved
		// emulator id is reused so the id stays stable across restarts. Otherwise the id becomes
		// "EMU" plus a time-seeded random long, which can be negative, as in "EMU-42", and is
		// saved.
		if (deviceId == null || deviceId.trim().length() == 0
				|| deviceId.matches("0+")) {
			if (preferences.contains("EMULATOR_DEVICE_ID")) {
				deviceId = preferences
						.getString("EMULATOR_DEVICE_ID", "");
			} else {
				deviceId = ("EMU" + new Random(
						System.currentTimeMillis()).nextLong());
				editor.putString("EMULATOR_DEVICE_ID", deviceId);
				editor.commit();
			}
		}
		Log.d("XMPP","deviceId="+deviceId);
		xmppManager = new XmppManager(this);
		// The manager is created before the task is submitted, so the task can already reach it
		// through getXmppManager().
		taskSubmitter.submitTask(new ServiceAccessTask(this));
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		Log.d("XMPP","XmppManagerService : onDestroy()...");

		Log.d("XMPP","XmppManagerService : stop()...");
		Log.d("XMPP","unregisterConnectivityReceiver()...");
		// Listeners are removed first, so connectivity or data-state changes during teardown no
		// longer reach the service.
		telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(connectivityReceiver);
		xmppManager.scheduleSetup();
		if(xmppManager.getMessageStorage()!=null){
			xmppManager.getMessageStorage().setStopGetMessage(true);
			xmppManager.getMessageStorage().stop();
		}
		// shutdown lets tasks already submitted finish but refuses new ones.
		executor.shutdown();
		// Logs a false state; a line is written only if the toggle is on and the last recorded
		// state was true.
		recordWatcherStatus(false);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onRebind(android.content.Intent)
	 */
	@Override
	public void onRebind(Intent intent) {
		Log.d("XMPP","onRebind()...");
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("XMPP","XmppManagerService : onStart()...");
		// A null intent or a missing query_message extra leaves nothing to do; fetching missed
		// messages also needs xmppManager to exist.
		if(null!=intent){
			boolean imQueryMsg = intent.getBooleanExtra("query_message", false);
			if(null != xmppManager){
				if(imQueryMsg){
					xmppManager.fetchMissedMessages();
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onUnbind(android.content.Intent)
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("XMPP","onUnbind()...");
		// Returning true asks the system to call onRebind when clients bind again later.
		return true;
	}

	/**
	 * 监视开关打开且状态变化时，将状态追加写入sdcard上的watch.txt文件
	 */
	public static void recordWatcherStatus(boolean b) {
		// Does nothing before onCreate has set instance.
		if (instance != null) {
			SharedPreferences pref = instance.getSharedPreferences("watcher",
					Context.MODE_PRIVATE);
			if (pref.getBoolean("toggle", false)) {
				// lastStatus defaults to true. With nothing stored, a first call with true writes
				// nothing, while a call with false stores false and appends a line like "<date>
				// false". A repeated false then writes nothing until true arrives.
				boolean status = pref.getBoolean("lastStatus", true);
				if (b != status) {
					pref.edit().putBoolean("lastStatus", b).commit();
					String str = DateUtil.formatDateTime(new Date()) + "  "+String.valueOf(b);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						String dir = Environment.getExternalStorageDirectory()
								.getPath()
								+ "/Android/data/com.ralretec.banbantong/cache/watch/";
						String filePath = Environment
								.getExternalStorageDirectory().getPath()
								+ "/Android/data/com.ralretec.banbantong/cache/watch/"
								+ "watch.txt";
						File dirFile = new File(dir);
						if (!dirFile.exists()) {
							dirFile.mkdirs();
						}

						File log = new File(filePath);
						BufferedWriter out;
						try {
							// The append flag keeps earlier lines; WatchImpl.clearLog empties the
							// same file. An exception while writing is swallowed.
							out = new BufferedWriter(new FileWriter(log, true));

							out.append(str);
							out.newLine();

							out.close();
						} catch (Exception e) {

						}
					}
				}
			}
		}
	}
	
	public static Intent getIntent() {
		// Matches only a service declaring this action, in this app's package (the host, like
		// targets from API 21 on, refuses a service intent that names no package).
		return new Intent("com.renvovan.xmpp.XmppManagerService").setPackage(BanbantongApp.getInstance().getPackageName());
	}
}
