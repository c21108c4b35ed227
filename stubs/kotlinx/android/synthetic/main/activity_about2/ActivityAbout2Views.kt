// Hand-written stand-in for what Kotlin Android Extensions generated for res/layout/activity_about2.xml
// (the compiler plugin is gone from Kotlin 2.x): only the ids the Kotlin files use.
package kotlinx.android.synthetic.main.activity_about2

import android.app.Activity
import android.widget.ListView
import android.widget.TextView
import com.chinaums.jnsmartcity.R

inline val Activity.tv_app_version: TextView get() = findViewById<TextView>(R.id.tv_app_version)!!
inline val Activity.lv_about: ListView get() = findViewById<ListView>(R.id.lv_about)!!
