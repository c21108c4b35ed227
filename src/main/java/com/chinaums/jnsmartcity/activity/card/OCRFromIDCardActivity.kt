/*
 * Lets the user photograph the front and back of an ID card and submits both images for
 * recognition, returning RESULT_OK to the caller once the server answers with success. Each photo
 * view asks for the camera permission on tap and then opens CameraActivity with its own request
 * code. onActivityResult sends the returned path to setImage, which loads a reduced bitmap into
 * idCardFrontBitmap or idCardBackBitmap. The compare button needs both fields to be set; it
 * encodes them as Base64 JPEG and calls startOCR. Those two bitmap fields are the only shared
 * state; each is recycled when a retake replaces it and again in onDestroy.
 */
package com.chinaums.jnsmartcity.activity.card

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64

import com.chinaums.jnsmartcity.R
import com.chinaums.jnsmartcity.activity.base.BaseActivity
import com.chinaums.jnsmartcity.manager.cardbagmanager.VirtualCardListManager
import com.chinaums.jnsmartcity.utils.BitmapUtils
import com.chinaums.jnsmartcity.utils.DialogUtil
import com.chinaums.jnsmartcity.utils.FileUtil
import com.chinaums.jnsmartcity.utils.ImgUtil
import com.chinaums.retrofitnet.AppNetUtils
import com.chinaums.retrofitnet.api.bean.other.OCRGetInfoAction
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean
import com.chinaums.yesrunnerPlugin.application.Constants
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wildma.idcardcamera.camera.CameraActivity

import kotlinx.android.synthetic.main.activity_ocr_from_idcard.*

class OCRFromIDCardActivity : BaseActivity(), AbsLayoutActivity.TitleBarLauncher {

    // Request code for the front side; setImage uses the same value to decide which field and view
    // a result updates.
    private val REQ_CAMERA1 = 2
    private val REQ_CAMERA2 = 4


    override fun initTitleBar(titleBar: TitleBarBean?) {
        titleBar?.apply {
            tv_titleText?.apply {
                text = "身份证识别"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_ocr_from_idcard, this)
        initView()
    }

    fun initView() {
        // The permission is requested again on every tap; if it is refused, only a dialog is shown
        // and no camera screen opens.
        RxViewUtils.click(iv_front_photo) {
            val rxPermissions = RxPermissions(this)
            rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe {
                    if (it) {
                        CameraActivity.toCameraActivity(
                            this@OCRFromIDCardActivity,
                            1,
                            REQ_CAMERA1
                        )
                    } else {
                        DialogUtil.showSingleButtonNoTitleDialog(
                            Constants.context,
                            "您的相机权限未开启，请开启后重试", null, false, null
                        )
                    }
                }
        }

        RxViewUtils.click(iv_back_photo) {
            val rxPermissions = RxPermissions(this)
            rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe {
                    if (it) {
                        CameraActivity.toCameraActivity(
                            this@OCRFromIDCardActivity,
                            2,
                            REQ_CAMERA2
                        )
                    } else {
                        DialogUtil.showSingleButtonNoTitleDialog(
                            Constants.context,
                            "您的相机权限未开启，请开启后重试", null, false, null
                        )
                    }
                }
        }

        RxViewUtils.click(bt_compare) {
            // Both sides must already be captured; a single photo only produces the toast.
            if (idCardFrontBitmap != null && idCardBackBitmap != null) {
                val encodeToString =
                    Base64.encodeToString(BitmapUtils.bitmapToBytes(idCardFrontBitmap, Bitmap.CompressFormat.JPEG, 100), Base64.DEFAULT)
                // Base64.DEFAULT breaks its output into lines, so the newlines are removed to send
                // a single-line string.
                val idCardFrontBase64 = encodeToString.replace("\n", "");
                val encodeToString2 =
                    Base64.encodeToString(BitmapUtils.bitmapToBytes(idCardBackBitmap, Bitmap.CompressFormat.JPEG, 100), Base64.DEFAULT)
                var idCardBackBase64 = encodeToString2.replace("\n", "");

                startOCR(idCardFrontBase64, idCardBackBase64)
            } else {
                showToast("请选择图片")
            }
        }
    }


    private var idCardFrontBitmap: Bitmap? = null
    private var idCardBackBitmap: Bitmap? = null

    /**
     * 开始识别
     */
    private fun startOCR(idCardFrontBase64: String?, idCardBackBase64: String?) {
        // The "uploadFlag" extra is forwarded exactly as the caller set it, and is null if the
        // caller did not set it.
        AppNetUtils.ocrGetInfo(
            idCardFrontBase64,
            idCardBackBase64,
            intent.getStringExtra("uploadFlag")
        )
            .subscribe(object : JsonObserverWithLoading<OCRGetInfoAction.Response?>(this) {
                // Reloads the virtual card list before finishing, so screens that read that list
                // can show the newly recognised card.
                override fun onSuccess(t: OCRGetInfoAction.Response?) {
                    VirtualCardListManager.getInstance().sendLoadVirtualCardDataMessage()
                    showToast("识别成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }


            })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the two camera requests with result code 18 are handled; any other
        // result, or an empty image path, leaves the current photos as they are.
        if ((requestCode == REQ_CAMERA1 || requestCode == REQ_CAMERA2) && resultCode == 18) {
            val path = CameraActivity.getImagePath(data)
            if (!TextUtils.isEmpty(path)) {
                setImage(requestCode, path)
            }
        }
    }

    /**
     * WIDTH = 660;
     * HEIGHT = 660;
     */
    private fun setImage(requestCode: Int, path: String?) {
        // zoomPic is called with a 660 by 660 bound and RGB_565, which uses two bytes per pixel; a
        // full 660 by 660 image therefore takes 660×660×2 = 871,200 bytes.
        var bitmapDrawable: BitmapDrawable? = null
        try {
            when (requestCode) {
                REQ_CAMERA1 -> {
                    // The old bitmap is recycled only after the view has the new drawable, so the
                    // view never draws a recycled bitmap.
                    val oldFrontBitmap = idCardFrontBitmap
                    idCardFrontBitmap = ImgUtil.zoomPic(path, 660, 660, Bitmap.Config.RGB_565)
                    bitmapDrawable = BitmapDrawable(idCardFrontBitmap)
                    iv_front_photo!!.setImageDrawable(bitmapDrawable)
                    if (oldFrontBitmap != null) {
                        // Recycling the earlier capture once it is replaced keeps a retake from
                        // holding two bitmaps for the same side.
                        oldFrontBitmap.recycle()
                    }
                }
                REQ_CAMERA2 -> {
                    val oldBackBitmap = idCardBackBitmap
                    idCardBackBitmap = ImgUtil.zoomPic(path, 660, 660, Bitmap.Config.RGB_565)
                    bitmapDrawable = BitmapDrawable(idCardBackBitmap)
                    iv_back_photo!!.setImageDrawable(bitmapDrawable)
                    if (oldBackBitmap != null) {
                        oldBackBitmap.recycle()
                    }
                }
            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } finally {
            // The captured file is deleted whether or not decoding succeeded, so each path is used
            // only once and a retake must provide a new file.
            FileUtil.deleteFile(path)
        }
    }

    // Both fields are nulled after recycling so that a later check cannot reach a recycled bitmap.
    override fun onDestroy() {
        super.onDestroy()
        if (idCardFrontBitmap != null) {
            idCardFrontBitmap!!.recycle()
        }
        idCardFrontBitmap = null
        if (idCardBackBitmap != null) {
            idCardBackBitmap!!.recycle()
        }
        idCardBackBitmap = null
    }
}
