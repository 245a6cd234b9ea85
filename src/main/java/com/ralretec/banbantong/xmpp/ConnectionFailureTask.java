package com.ralretec.banbantong.xmpp;

final class ConnectionFailureTask implements Runnable {

  /**
   * 被中断的重连线程.
   */
  private final ReconnectThread thread;
  
  /** 中断异常. */
  private final InterruptedException exception;

  /**
   * 创建ConnectionFailureTask实例.
   * 
   * @param thread 被中断的重连线程.
   * @param exception 中断异常.
   */
  ConnectionFailureTask(ReconnectThread thread, InterruptedException exception) {
    this.thread = thread;
    this.exception = exception;
  }

  @Override
  public void run() {
    // Posted after the reconnect thread is interrupted. It runs on the manager's handler and calls
    // reconnectionFailed on the connection listener.
    org.jivesoftware.smack.ConnectionListener connectionListener = thread.manager.getConnectionListener();
    connectionListener.reconnectionFailed(exception);
  }
}
