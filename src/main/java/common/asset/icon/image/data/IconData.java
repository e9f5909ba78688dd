/*
 * One method that returns the same fixed base64 text on every call; nothing is decoded here.
 */
package common.asset.icon.image.data;

/** The provider icon of the account page: a plain green square, as base64 of a PNG. */
public class IconData {
	public static String providerIcon() {
		return "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAQklEQVR4nO3OMQ0AIBAAsRfIgFMs4oJjaFIBnXX2VyYfCAkJCdUDISEhoXogJCQkVA+EhISE6oGQkJBQPRASEnrsAgSHo6bN/M73AAAAAElFTkSuQmCC";
	}
}
