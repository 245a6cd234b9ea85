/*
 * Serializable code-and-name pair whose equality and hash depend on both fields.
 */
package com.ralretec.banbantong.ui;

import java.io.Serializable;

public final class KeyPair implements Serializable {

	public String name;

	public int code;

	public KeyPair() {
	}

	KeyPair(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		KeyPair other = (KeyPair) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (code != other.code)
			return false;
		return true;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// This hash is consistent with equals, which treats two null names as equal: for example,
		// name null and code 5 give 31 * (31 * 1 + 0) + 5 = 966.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + code;
		return result;
	}

}
