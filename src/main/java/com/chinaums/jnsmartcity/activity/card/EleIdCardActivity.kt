/*
 * Shows the user's electronic ID card by querying its data from the server and filling the card
 * layout. initData starts the query and wires the upload button. The response goes to
 * setIdCardText, which formats each field into its view and, if any step throws, falls back to the
 * stored name and certificate number. The upload button opens OCRFromIDCardActivity for a result,
 * and a successful result closes this screen. The decoded portrait is kept in mBitmap so that
 * onDestroy can recycle it.
 */
package com.chinaums.jnsmartcity.activity.card

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chinaums.jnsmartcity.R
import com.chinaums.jnsmartcity.activity.base.BaseActivity
import com.chinaums.jnsmartcity.activity.secondpay.util.Base64Encoder
import com.chinaums.jnsmartcity.cons.Common
import com.chinaums.jnsmartcity.manager.UserInfoManager
import com.chinaums.jnsmartcity.view.NoDoubleClickButton
import com.chinaums.retrofitnet.AppNetUtils
import com.chinaums.retrofitnet.api.bean.other.QueryIdCardInfoAction
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean
import io.reactivex.functions.Consumer

class EleIdCardActivity: BaseActivity(),AbsLayoutActivity.TitleBarLauncher {
    companion object {
        /**
         * Takes no extras, because the screen loads all its data itself.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, EleIdCardActivity::class.java))
        }
    }
    override fun initTitleBar(titleBar: TitleBarBean?) {
        titleBar?.let {
            it.tv_titleText?.let {
                it.text = "电子身份证"
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_ele_id_card, this)
        // The layout must be set before initData, because initData looks up the upload_pic button.
        initData()
    }

    /**
     * Holds the decoded portrait only when the response carried one; it is null otherwise and
     * after onDestroy.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Request code that onActivityResult matches against.
     */
    private val REQ_UPLOAD_PIC = 1
    private fun initData(){
        AppNetUtils.queryIdCardInfo()
                .subscribe(object : JsonObserverWithLoading<QueryIdCardInfoAction.Response>(this){
                    // Either t or propJson may be null. Every field then arrives as null, and the
                    // null birth date sends setIdCardText into its fallback.
                    override fun onSuccess(t: QueryIdCardInfoAction.Response?) {
                        val propJson = t?.propJson
                        setIdCardText(propJson?.name,propJson?.photo,propJson?.sex,propJson?.nation,
                                    propJson?.birth,propJson?.address,t?.vcardNo,propJson?.authInst,
                                    propJson?.startDate,  propJson?.expireDate)
                    }
                })
        RxViewUtils.click(findViewById<NoDoubleClickButton>(R.id.upload_pic), Consumer<Any> {
            val intent = Intent()
            intent.setClass(this, OCRFromIDCardActivity::class.java)
            intent.putExtra("uploadFlag", "1")
            // Started for a result so that onActivityResult can close this screen after a
            // successful upload.
            startActivityForResult(intent, REQ_UPLOAD_PIC)
        })
    }
    // Fills the card views; on any failure falls back to the stored user name and ID number
    private fun setIdCardText(name: String?, headImg:String?, sex:String?, nation:String?
                                  , birthDate:String?, address:String? ,certNo:String?
                                  , evaOrg:String? , startDate:String?,expireDate:String?){
         try {
            findViewById<TextView>(R.id.tv_name).text = name
             if (TextUtils.isEmpty(headImg)) {
                 // With no portrait, the placeholder drawable is chosen by Common.isMan applied to
                 // the certificate number.
                 if (Common.isMan(certNo))
                     findViewById<ImageView>(R.id.iv_tou).setImageResource(R.drawable.icon_id_card_n)
                 else
                     findViewById<ImageView>(R.id.iv_tou).setImageResource(R.drawable.icon_id_card_g)
             } else {
                 // Decodes the Base64 portrait to bytes and then to a bitmap; a malformed string
                 // throws into the catch below.
                 mBitmap = BitmapFactory.decodeByteArray(Base64Encoder.decode(headImg), 0, Base64Encoder.decode(headImg).size)
                 findViewById<ImageView>(R.id.iv_tou).setImageBitmap(mBitmap)
             }
             // Only the codes M and F map to a gender label; any other value, null included, shows
             // the unknown label.
             findViewById<TextView>(R.id.tv_sex).text =  when(sex){
                 "M" ->"男"
                 "F" ->"女"
                 else ->"未知"
             }
             findViewById<TextView>(R.id.tv_zu).text = nation
            // The birth date is expected as three dot-separated parts, year, month and day. A null
            // date or one with fewer parts throws. The catch then sets only the name and
            // certificate number, so the views below keep their previous text.
            val split = birthDate!!.split(".")
             findViewById<TextView>(R.id.tv_year).text  = split[0]
             findViewById<TextView>(R.id.tv_month).text  = split[1]
             findViewById<TextView>(R.id.tv_day).text  = split[2]
             // The address is broken into 11-character lines. Lengths 12 to 22 get one break, and
             // lengths 23 to 33 get two. For example, a 25-character address becomes lines of 11,
             // 11 and 3 characters. Null, shorter or longer addresses pass through unbroken.
             findViewById<TextView>(R.id.tv_address).text = when(address?.length){
                 in 12..22 -> Common.formatCertNoWithoutBlank(address!!.substring(0,11)+"\n"+address.substring(11))
                 in 23..33 -> Common.formatCertNoWithoutBlank(address!!.substring(0,11)+"\n"+address.substring(11,22)+"\n"+address.substring(22))
                 else ->Common.formatCertNoWithoutBlank(address)
             }
            findViewById<TextView>(R.id.tv_cerid).text = Common.formatCertNoWithoutBlank(certNo)
            findViewById<TextView>(R.id.tv_id_card_gov).text = evaOrg
            // Joins the start and expiry dates with a hyphen; a missing date is printed as "null".
            findViewById<TextView>(R.id.tv_id_card_date).text = "$startDate-$expireDate"
         } catch (e : java.lang.Exception) {
             // Falls back to locally stored user data so that at least the name and number appear.
             findViewById<TextView>(R.id.tv_name).text = UserInfoManager.getInstance().realName
             findViewById<TextView>(R.id.tv_cerid).text = Common.formatCertNoWithoutBlank(UserInfoManager.getInstance().certifID)
         }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the upload request closes the screen; any other result
        // leaves the screen open.
        if (requestCode == REQ_UPLOAD_PIC && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()

        // Recycling frees the bitmap's pixel memory, and setting the field to null stops a second
        // recycle.
        mBitmap?.let {
            it.recycle()
            mBitmap = null
        }
    }
}
