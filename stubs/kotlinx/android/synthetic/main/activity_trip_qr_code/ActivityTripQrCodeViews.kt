// Hand-written stand-in for what Kotlin Android Extensions generated for res/layout/activity_trip_qr_code.xml
// (the compiler plugin is gone from Kotlin 2.x): only the ids the Kotlin files use.
package kotlinx.android.synthetic.main.activity_trip_qr_code

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.chinaums.jnsmartcity.R

inline val Activity.iv_trip_qr_code: ImageView get() = findViewById<ImageView>(R.id.iv_trip_qr_code)!!
inline val Activity.tv_trip_name: TextView? get() = findViewById<TextView>(R.id.tv_trip_name)
inline val Activity.tv_trip_time: TextView? get() = findViewById<TextView>(R.id.tv_trip_time)
