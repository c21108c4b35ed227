/*
 * Shows the QR code of the travel card whose number arrives in the "cardNo" extra, after checking
 * the card with the server. initView queries the card, using the JSON saved under "trip" in ACache
 * as the prepared cache. On success it fills in the name and the expiry date, saves the response
 * back under "trip", and calls showQrCode. showQrCode reuses a saved QR image only when the
 * preferences "qr_code_content" and "qr_code_filePath" say it was made for the same certId and the
 * file still exists; otherwise saveQrCode draws a new image on a background thread. The server's
 * expiry error offers an unbind through unbind().
 */
package com.chinaums.jnsmartcity.activity.card

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity

import com.alibaba.fastjson.JSON
import com.chinaums.jnsmartcity.R
import com.chinaums.jnsmartcity.activity.base.BaseActivity
import com.chinaums.jnsmartcity.app.MyApplication
import com.chinaums.jnsmartcity.callback.HandleDialogData
import com.chinaums.jnsmartcity.cons.Common
import com.chinaums.jnsmartcity.manager.SpUtils
import com.chinaums.jnsmartcity.manager.cardbagmanager.VirtualCardListManager
import com.chinaums.jnsmartcity.utils.ACache
import com.chinaums.jnsmartcity.utils.CommonUtils
import com.chinaums.jnsmartcity.utils.FileUtil
import com.chinaums.retrofitnet.AppNetUtils
import com.chinaums.retrofitnet.api.bean.other.QueryTripCardAction
import com.chinaums.retrofitnet.api.bean.other.UnBindVirtualCardAction
import com.chinaums.retrofitnet.callback.JsonObserver
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_trip_qr_code.*

import java.io.File

class TripQrCodeActivity : BaseActivity(), AbsLayoutActivity.TitleBarLauncher {

    /**
     * Set only when saveQrCode has just generated an image; a reused image from showQrCode goes
     * into the view without being stored here.
     */
    private var qrTripBitmap: Bitmap? = null
    private var certId: String? = null
    var aCache: ACache? = null

    companion object {
        /**
         * The card number is put under "cardNo", which initView reads into certId.
         */
        fun start(activity: Activity, cardNo: String) {
            val intent = Intent(activity, TripQrCodeActivity::class.java)
            intent.putExtra("cardNo", cardNo)
            activity.startActivity(intent)
        }
    }

    override fun initTitleBar(titleBar: TitleBarBean?) {
        titleBar?.apply {
            tv_titleText?.apply {
                text = "惠民旅游卡"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_trip_qr_code, this)
        aCache = ACache.get(MyApplication.getInstance())
        initView()

        window.addFlags(8192) //防截屏
    }

    private fun initView() {
        certId = intent.getStringExtra("cardNo")
        AppNetUtils.queryTripCard(certId)
            .subscribe(object : JsonObserver<QueryTripCardAction.Response?>(this) {
                // Gives the observer the response saved by an earlier successful query.
                override fun prepareCache(): QueryTripCardAction.Response? {
                    return JSON.parseObject(
                        aCache?.getAsString("trip"),
                        QueryTripCardAction.Response::class.java
                    )
                }

                override fun onSuccess(t: QueryTripCardAction.Response?) {
                    tv_trip_name?.apply {
                        text = Common.changeName(t?.getUseName())
                    }
                    tv_trip_time?.apply {
                        text = "有效期至" + t?.getEndTime()
                    }

                    showQrCode()
                    // The response is saved under "trip" only after the views are filled, so the
                    // cache always holds the last successful answer.
                    if (aCache != null) {
                        aCache!!.put("trip", JSON.toJSONString(t))
                    }
                }

                override fun onFail(t: ResponseThrowable?) {
                    // For code "9956" a dialog offers to unbind or to close the screen, code
                    // "9957" closes the screen with no message, and any other failure shows the
                    // server message.
                    if (TextUtils.equals(t?.code, "9956")) {
                        Common.showHintDialog(
                            context,
                            "提示", "您的旅游卡已过期，请重新办理",
                            "解绑", "取消", Gravity.CENTER,
                            HandleDialogData { unbind() }, HandleDialogData { finish() }
                        )

                    } else if (TextUtils.equals(t?.code, "9957")) {
                        finish()
                    } else {
                        showToast(t?.errorMsg)
                    }

                }

            })
    }

    fun showQrCode() {
        // The two preference keys form a pair: the card number the saved file encodes, and that
        // file's path.
        val qrCodeContent = SpUtils.getString(this, "qr_code_content", "")
        if (TextUtils.equals(certId, qrCodeContent)) {
            val filePath = SpUtils.getString(this, "qr_code_filePath", "")
            if (File(filePath).exists()) {
                iv_trip_qr_code.setImageBitmap(BitmapFactory.decodeFile(filePath))
            } else {
                saveQrCode()
            }
        } else {
            saveQrCode()
        }
    }

    private fun saveQrCode() {
        // Both preferences are written before the image exists, so if generation fails the path
        // points to a missing file and the next showQrCode regenerates it.
        SpUtils.saveString(this, "qr_code_content", certId)
        val qrCodeSavePath =
            FileUtil.getFileRoot(this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg"
        SpUtils.saveString(this, "qr_code_filePath", qrCodeSavePath)

        addSubscribe(Observable.create(ObservableOnSubscribe<Boolean> {
            // The side length is two thirds of the display width, for example 720 pixels on a
            // display 1080 pixels wide.
            val width = windowManager.defaultDisplay.width * 2 / 3
            val generateQRCode = CommonUtils.generateQRCodeBitmap(certId, width, width,qrCodeSavePath)
            it.onNext(generateQRCode)
            it.onComplete()
        }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The image is decoded from the file the generator wrote; when generation returns
                // false, the view is left unchanged.
                if (it) {
                    qrTripBitmap = BitmapFactory.decodeFile(qrCodeSavePath)
                    iv_trip_qr_code.setImageBitmap(qrTripBitmap)
                }
            })
        )
    }

    fun unbind() {
        // The card number is sent as certId together with the fixed value "0211".
        AppNetUtils.unBindVirtualCard("0211", certId)
            .subscribe(object : JsonObserverWithLoading<UnBindVirtualCardAction.Response?>(this) {
                override fun onSuccess(t: UnBindVirtualCardAction.Response?) {
                    // Reloading the card list lets other screens drop the unbound card before this
                    // one closes.
                    VirtualCardListManager.getInstance().sendLoadVirtualCardDataMessage()
                    showToast("解绑成功")
                    finish()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a bitmap made by saveQrCode is recycled here.
        if (qrTripBitmap != null) {
            qrTripBitmap!!.recycle()
        }
        qrTripBitmap = null
    }
}
