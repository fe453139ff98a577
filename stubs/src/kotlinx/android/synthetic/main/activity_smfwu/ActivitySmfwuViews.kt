// Stand-in for the view file the kotlin-android-extensions plugin generates for layout activity_smfwu: one
// property per android:id, typed as in the layout.
package kotlinx.android.synthetic.main.activity_smfwu

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.ixnetia.enterprise.cloud.shield.R

/**
 * Each access calls findViewById again, unlike the plugin's generated properties, which cache the
 * found view per activity.
 */
val Activity.tv_push_msg: TextView get() = findViewById(R.id.tv_push_msg)
val Activity.btn_push_ok: Button get() = findViewById(R.id.btn_push_ok)
val Activity.btn_push_cancel: Button get() = findViewById(R.id.btn_push_cancel)
