/*
 * Both lists are shared process-wide and must be changed together to keep their indexes paired.
 */
package common.option.store;

import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/** The option buttons of the account page, and each one's icon url at the same index. */
public class OptionStore {
	public static final List<Button> buttons = new ArrayList<>();
	public static final List<String> iconUrls = new ArrayList<>();
}
