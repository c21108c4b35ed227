// Hand-written stand-in for what Kotlin Android Extensions generated for res/layout/activity_pay_serial_manager.xml
// (the compiler plugin is gone from Kotlin 2.x): only the ids the Kotlin files use.
package kotlinx.android.synthetic.main.activity_pay_serial_manager

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.chinaums.jnsmartcity.R

inline val Activity.rv_user_record: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_user_record)!!
