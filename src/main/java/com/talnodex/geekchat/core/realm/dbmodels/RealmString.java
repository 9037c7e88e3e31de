/*
 * Wraps a single String in a Realm object so strings can be stored as elements of a RealmList.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.RealmObject;

public class RealmString extends RealmObject {
	private String string;

	public RealmString() {
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}
}
