/*
 * RequestTask stores the raw reply text here after a successful sign-in.
 */
package app.data;

public class AuthCache {
	/** the last sign-in reply */
	public static String data;
}
