/*
 * RequestTask fills this from the reply's user and service objects and keeps it in
 * SessionStore.authInfo. A new instance starts with User and Service objects already created,
 * never null.
 */
package org.sopcast.android.beans;

/** The account that the last sign-in returned. */
public class AuthInfo {
	public User user = new User();
	public Service service = new Service();

	public static class User {
		public String user_name;
		/** -1 registered, 0 disabled, 1 enabled */
		public int user_status;
		/** end of the service, in milliseconds; 0 for no limit */
		public long EndTime;
	}

	public static class Service {
		/** 1 for a demo service */
		public int type;
	}
}
