/*
 * Holds one XMPP connection and runs its connect, login and disconnect steps one at a time.
 * enqueue submits a task at once when nothing is running and the queue is empty, and otherwise
 * appends it. Each task must end by calling runNextTask, which submits the next waiting task.
 * Reconnection runs on a separate ReconnectThread that pulls missed messages and then queues
 * connect and login again. Incoming Message packets and synced events both go into the
 * MessageQueue instance, whose dispatch is started in the constructor.
 */
package com.ralretec.banbantong.xmpp;

import android.content.Context;
import android.os.Handler;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;

import com.renvovan.service.TaskSubmitter;
import com.renvovan.service.TaskTracker;
import com.renvovan.service.XmppManagerService;
import com.ralretec.banbantong.api.request.MessageSyncer;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.xmpp.messagehandler.MessageQueue;
import com.ralretec.banbantong.xmpp.messagehandler.MessageQueueBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 管理XMPP相关.
 */
public final class XmppManager {

  /** XMPP连接. */
  XMPPConnection connection;
  
  /** 上下文. */
  Context context;
  
  /** 任务计数. */
  private TaskTracker taskTracker;
  
  /** 任务提交器. */
  private TaskSubmitter taskSubmitter;

  /** 消息队列 */
  private MessageQueueBase messageStorage;

  /** 连接监听器. */
  private ConnectionListener connectionListener;

  /** 消息包监听器. */
  PacketListener packetListener;

  /**
   * Created with the no-argument constructor, so it is bound to the looper of the thread that
   * builds the manager. ConnectionFailureTask is posted here.
   */
  private Handler handler;
  
  /**
   * Tasks waiting to be submitted, in order. It is also the lock guarding running and currentTask.
   */
  private List<Runnable> taskQueue;

  /** 有任务正在处理. */
  private boolean running = false;
  
  private Future<?> currentTask;
  
  /**
   * Created unstarted in the constructor and started only by startReconnect.
   */
  private Thread reconnectThread;

  /**
   * 创建一个新的XmppManager对象.
   * 
   * @param xmppManagerService
   *        XmppManagerService.
   */
  public XmppManager(XmppManagerService xmppManagerService) {
    context = xmppManagerService;
    taskSubmitter = xmppManagerService.getTaskSubmitter();
    taskTracker = xmppManagerService.getTaskTracker();
    
    connectionListener = new XmppConnectionListener(this);
    packetListener = new BanbantongPacketListener(this);
    
    messageStorage = MessageQueue.getInstance();
    messageStorage.startDispatch(this);

    handler = new Handler();
    taskQueue = new ArrayList<Runnable>();
    reconnectThread = new ReconnectThread(this);
  }
 
  /**
   * 将任务放入等待队列，直到可以执行.
   * 
   * @param runnable
   *        Runnable.
   */
  private void enqueue(Runnable runnable) {
    // Counted on entry. runNextTask decrements once when this task finishes, and a null future
    // from the submitter undoes the count here.
    taskTracker.incrementTaskCount();
    synchronized (taskQueue) {
      if (taskQueue.isEmpty() && !running) {
        running = true;
        // Example: connectAndLogin on an idle manager submits ConnectTask here and appends
        // LoginTask. ConnectTask's runNextTask then submits LoginTask.
        currentTask = taskSubmitter.submitTask(runnable);
        if (currentTask == null) {
          taskTracker.decrementTaskCount();
        }
      } else {
        taskQueue.add(runnable);
      }
    }
  }

  /**
   * Fetch missed messages.
   */
  public final void fetchMissedMessages() {
	  /** 获取消息最后的游标**/
	  String lastMessageCount = UserPreferences.getInstance().getLastMessageCount();
	  MessageSyncer messageSyncer = new MessageSyncer();
	  messageSyncer.requestMessages(lastMessageCount, "-1",100,new MessageQueryCallback(this));
  }

  /**
   * 连接服务器与用户登录.
   */
  public final void connectAndLogin() {
    enqueue(new ConnectTask(this));
    enqueue(new LoginTask(this));
  }

  /**
   * 连接Xmpp器.
   */
  public final void scheduleSetup() {
    enqueue(new ConnectedSetupTask(this));
  }
  
  /**
   * 开启一个线程来进行重连线程
   */
  public final synchronized void startReconnect() {
	synchronized(reconnectThread) {
		if(!reconnectThread.isAlive()) {
			// A terminated Thread cannot be started again, so a new ReconnectThread replaces it. A
			// thread still unstarted is started as is, and a live one is left alone, so this
			// method never starts a second one.
			if (reconnectThread.getState() == Thread.State.TERMINATED) {
				reconnectThread = new ReconnectThread(this);
			}
			reconnectThread.setName("Xmpp Reconnection Thread");
			reconnectThread.start();
		}
	}
  }
  
  /**
   * 开始下一个任务列表
   */
  public final void runNextTask() {
    synchronized (taskQueue) {
      // Cleared first so that, when the queue is empty, the next enqueue submits directly.
      running = false;
      currentTask = null;
      if (!taskQueue.isEmpty()) {
        Runnable runnable = taskQueue.get(0);
        taskQueue.remove(0);
        running = true;
        currentTask = taskSubmitter.submitTask(runnable);
        if (currentTask == null) {
          taskTracker.decrementTaskCount();
        }
      }
    }
    // Balances the increment made when the finished task was enqueued.
    taskTracker.decrementTaskCount();
  }

  
  public final PacketListener getBanbantongPacketListener() {
    return packetListener;
  }

  public final XMPPConnection getConnection() {
    return connection;
  }

  public final ConnectionListener getConnectionListener() {
    return connectionListener;
  }

  public final Context getContext() {
    return context;
  }

  public final Future<?> getFutureTask() {
    return currentTask;
  }

  public final Handler getHandler() {
    return handler;
  }

  public final MessageQueueBase getMessageStorage() {
    return messageStorage;
  }

  public final String getPassword() {
    // The access token serves as the XMPP password, and getUsername gives the account id as text.
    return AppPreferences.getInstance().getAccessToken();
  }

  public final MessageQueueBase getStorage() {
    return messageStorage;
  }

  public final List<Runnable> getTaskList() {
    return taskQueue;
  }

  public final String getUsername() {
    return String.valueOf(AppPreferences.getInstance().getAccountId());
  }

  public final boolean isAuthenticated() {
    // Requires a live connection as well as authentication, so a dropped connection counts as not
    // authenticated.
    return (connection != null) && (connection.isConnected()) && (connection.isAuthenticated());
  }

  public final boolean isConnected() {
    return (connection != null) && (connection.isConnected());
  }

  public final void setConnection(XMPPConnection connection) {
    this.connection = connection;
  }
}
