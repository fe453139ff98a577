// Stand-in for androidx.appcompat's AppCompatActivity: the support library 28.0.0 is the real UI library here, and
// aapt v1 cannot link both resource sets, so the one androidx screen runs on the support library's activity.
package androidx.appcompat.app;

/**
 * Its getSupportFragmentManager gives the support library's FragmentManager, not the
 * androidx.fragment one that androidx's class gives.
 */
public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {
}
