// Stand-in for androidx.fragment.app.Fragment (androidx is served by no registry here): the platform Fragment.
package androidx.fragment.app;

/**
 * Unlike the androidx Fragment, which does not extend the platform class, this stub is an
 * android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {
}
