/*
 * Stand-in for the support library's Fragment (served only by Google's own repository, which is
 * not reachable here): the framework's own Fragment under the support name.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
