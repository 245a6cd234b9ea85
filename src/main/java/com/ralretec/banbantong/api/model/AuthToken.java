/*
 * Bean for an access token with its scope, token type, a boolean scsf flag and an int phone type;
 * the token and type accessors use underscore names (getAccess_token, getToken_type) that differ
 * from their field names.
 */
package com.ralretec.banbantong.api.model;

public class AuthToken {
	private String accessToken;
	private String scope;
	private boolean scsf;
	private String tokenType;
	private int phoneType;

	public String getAccess_token() {
		return accessToken;
	}

	public int getPhoneType() {
		return phoneType;
	}

	public String getScope() {
		return scope;
	}

	public String getToken_type() {
		return tokenType;
	}

	public boolean isScsf() {
		return scsf;
	}

	public void setAccess_token(String access_token) {
		this.accessToken = access_token;
	}

	/**
	 * Writes the same field as setScsf, so either setter name changes the flag.
	 */
	public void setIsScsf(boolean scsf) {
		this.scsf = scsf;
	}

	public void setPhoneType(int phoneType) {
		this.phoneType = phoneType;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setScsf(boolean scsf) {
		this.scsf = scsf;
	}

	public void setToken_type(String token_type) {
		this.tokenType = token_type;
	}
}
