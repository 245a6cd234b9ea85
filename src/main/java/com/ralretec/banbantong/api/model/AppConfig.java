/*
 * Mutable bean that gathers client configuration: separate host and port pairs for the auth,
 * message, service and storage endpoints, version and update data, help and terms text, a welcome
 * picture, and a status with prompts. Every field is set and read on its own through plain getters
 * and setters, with no validation, defaults or derived values, so an unset String reads as null
 * and an unset int as 0.
 */
package com.ralretec.banbantong.api.model;

public class AppConfig {

	/**
	 * Each endpoint has its host and port in two separate fields; joining them into one address is
	 * left to whoever reads them.
	 */
	private String authHost;
	/**
	 * Ports are kept as Strings, and nothing in this class parses or checks them, so a non-numeric
	 * value is stored as given.
	 */
	private String authPort;
	private String currentVersion;
	private String helpUrl;
	/**
	 * Int fields default to 0 until set, so a reader cannot tell an unset value from a received 0.
	 */
	private int interPlatformType;
	private String messageDomain;
	private String messageHost;
	private String messagePort;
	/**
	 * prompts and status appear together here and in PromptStatus, which holds just these two
	 * fields.
	 */
	private String prompts;
	private String serverNotify;
	private String serverStatus;
	/**
	 * Server time is held as an unparsed String; any conversion to a date or number is up to the
	 * reader.
	 */
	private String serverTime;
	private String serviceHost;
	private String servicePort;
	private int status;
	private String storageHost;
	private String storagePort;
	/**
	 * URLs are plain Strings with no format check.
	 */
	private String updateUrl;
	private String userTerms;
	private String versionDescription;
	private String versionType;
	/**
	 * Both an ID and a URL are held for the welcome picture; nothing here keeps the two
	 * consistent.
	 */
	private String welPicId;
	private String welPicUrl;

	public String getAuthHost() {
		return authHost;
	}

	public String getAuthPort() {
		return authPort;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public int getInterPlatformType() {
		return interPlatformType;
	}

	public String getMessageDomain() {
		return messageDomain;
	}

	public String getMessageHost() {
		return messageHost;
	}

	public String getMessagePort() {
		return messagePort;
	}

	public String getPrompts() {
		return prompts;
	}

	public String getServerNotify() {
		return serverNotify;
	}

	public String getServerStatus() {
		return serverStatus;
	}

	public String getServerTime() {
		return serverTime;
	}

	public String getServiceHost() {
		return serviceHost;
	}

	public String getServicePort() {
		return servicePort;
	}

	public int getStatus() {
		return status;
	}

	public String getStorageHost() {
		return storageHost;
	}

	public String getStoragePort() {
		return storagePort;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getUserTerms() {
		return userTerms;
	}

	public String getVersionDescription() {
		return versionDescription;
	}

	public String getVersionType() {
		return versionType;
	}

	public String getWelPicId() {
		return welPicId;
	}

	public String getWelPicUrl() {
		return welPicUrl;
	}

	public void setAuthHost(String authHost) {
		this.authHost = authHost;
	}

	public void setAuthPort(String authPort) {
		this.authPort = authPort;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

	public void setInterPlatformType(int interPlatformType) {
		this.interPlatformType = interPlatformType;
	}

	public void setMessageDomain(String messageDomain) {
		this.messageDomain = messageDomain;
	}

	public void setMessageHost(String messageHost) {
		this.messageHost = messageHost;
	}

	public void setMessagePort(String messagePort) {
		this.messagePort = messagePort;
	}

	public void setPrompts(String prompts) {
		this.prompts = prompts;
	}

	public void setServerNotify(String serverNotify) {
		this.serverNotify = serverNotify;
	}

	public void setServerStatus(String serverStatus) {
		this.serverStatus = serverStatus;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setServiceHost(String serviceHost) {
		this.serviceHost = serviceHost;
	}

	public void setServicePort(String servicePort) {
		this.servicePort = servicePort;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStorageHost(String storageHost) {
		this.storageHost = storageHost;
	}

	public void setStoragePort(String storagePort) {
		this.storagePort = storagePort;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setUserTerms(String userTerms) {
		this.userTerms = userTerms;
	}

	public void setVersionDescription(String versionDescription) {
		this.versionDescription = versionDescription;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public void setWelPicId(String welPicId) {
		this.welPicId = welPicId;
	}

	public void setWelPicUrl(String welPicUrl) {
		this.welPicUrl = welPicUrl;
	}

}
