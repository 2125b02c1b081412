/*
 * Serializable pair of key and value strings with no checks; both start null.
 */
package app.model;

import java.io.Serializable;

public final class NameValuePair implements Serializable {
	public String key;
	public String value;
}
