/*
 * Remote interface a bound client uses to read XMPP connection state and server addresses, clear
 * the watch log and set the watch toggle.
 */
package com.renvovan.aidl;

import android.os.IInterface;

import java.util.List;

public interface IWatch extends IInterface {

	String getWatchName();

	List<String> getServerURL();

	boolean isConnected();

	boolean isAuthenticated();

	void clearLog();

	void setToggle(boolean on);
}
