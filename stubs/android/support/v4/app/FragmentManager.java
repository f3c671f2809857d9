/*
 * Stand-in for the support library's FragmentManager: hands look-ups on to the framework's own
 * FragmentManager, which holds the fragments that the layout inflated.
 */
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) mManager.findFragmentById(id);
    }
}
