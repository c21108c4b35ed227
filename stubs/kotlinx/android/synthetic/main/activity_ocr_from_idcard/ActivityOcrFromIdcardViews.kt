// Hand-written stand-in for what Kotlin Android Extensions generated for res/layout/activity_ocr_from_idcard.xml
// (the compiler plugin is gone from Kotlin 2.x): only the ids the Kotlin files use.
package kotlinx.android.synthetic.main.activity_ocr_from_idcard

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.chinaums.jnsmartcity.R

inline val Activity.iv_front_photo: ImageView get() = findViewById<ImageView>(R.id.iv_front_photo)!!
inline val Activity.iv_back_photo: ImageView get() = findViewById<ImageView>(R.id.iv_back_photo)!!
inline val Activity.bt_compare: View get() = findViewById<View>(R.id.bt_compare)!!
