/*
 * Binds a list of saved delivery addresses to rows and, from each row, opens a dialog showing a QR
 * code for that address. getView fills each recycled row through a ViewHolder. While manage mode
 * is on, it also shows edit, delete and pin controls that call back into the owning
 * AddressActivity with the row index. Tapping a row's QR area runs showQrCodeDialog, which builds
 * the code from the address sid and token and wires save, share and reset actions. Reset goes
 * through getToken, which requests a new token, redraws the code into the iv_qrCode field set by
 * the most recent dialog, and then asks the activity to refresh.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.activity.AddressActivity;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.AddressInfoBean;
import com.chinaums.yesrunnerPlugin.model.TokenParam;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.BitmapUtils;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.MLog;
import com.chinaums.yesrunnerPlugin.utils.MyPopupWindow;
import com.chinaums.yesrunnerPlugin.utils.PwFunction;
import com.chinaums.yesrunnerPlugin.widget.CodeTools;
import com.chinaums.yesrunnerPlugin.widget.share.Share;
import com.chinaums.yesrunnerPlugin.widget.share.ShareDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表
 */

public class AddressAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Public and replaced wholesale by setAdapterDate. The QR click reads list.get(i) at click
     * time, so it sees whichever list is current then.
     */
    public List<AddressInfoBean> list;
    private AddressActivity mActivity;

    /**
     * Both are reassigned each time showQrCodeDialog runs and are read later by getToken and the
     * reset listener, so they always refer to the last dialog opened.
     */
    private ImageView iv_qrCode, iv_reset;
    private View parentView;

    /**
     * Read only inside getView and false by default, so rows start without the edit, delete and
     * pin controls.
     */
    private boolean isManage;

    public AddressAdapter(AddressActivity activity, View parentView , List<AddressInfoBean> list) {
        this.list = list;
        this.mActivity = activity;
        this.parentView = parentView;
        inflater = LayoutInflater.from(mActivity.getApplicationContext());
    }

    /**
     * Swaps in a new list reference and rebinds every visible row. The list must not be null,
     * since getCount calls size on it.
     */
    public void setAdapterDate(List<AddressInfoBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, not any field of the address.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // Rows are recycled: a new layout and ViewHolder are made only when no old row is offered,
        // otherwise the holder stored in the tag is reused. Every field below must therefore be
        // set on each call, or a row would keep the previous address's values.
        if(view==null){
            view = inflater.inflate(R.layout.item_address_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name_address);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone_address);
            viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.ll_update = (LinearLayout) view.findViewById(R.id.ll_update);
            viewHolder.tv_update = (TextView) view.findViewById(R.id.tv_update_address);
            viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete_address);
            viewHolder.iv_qr_code = (ImageView) view.findViewById(R.id.iv_qr_code_address);
            viewHolder.rl_qrCode = (RelativeLayout) view.findViewById(R.id.rl_qrCode);
            viewHolder.tv_remake = (TextView) view.findViewById(R.id.tv_remake_item_address);
            viewHolder.tv_top = (TextView) view.findViewById(R.id.tv_top_address);


            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MLog.e("lg","adapter isManage====="+isManage);

        AddressInfoBean bean = list.get(i);

        // A pinned address (isTop equal to "1") gets the blue name colour; any other value,
        // including null, falls back to gray.
        if("1".equals(bean.getIsTop())){
            viewHolder.tv_name.setTextColor(mActivity.getResources().getColor(R.color.light_blue_xgb));
        }else {
            viewHolder.tv_name.setTextColor(mActivity.getResources().getColor(R.color.text_color_gray_xgb));
        }

        //姓名
        if(!TextUtils.isEmpty(bean.getName())){
            if("1".equals(bean.getIsDefault())){
                String name = bean.getName();

                viewHolder.tv_name.setText(name);
            }else {
                viewHolder.tv_name.setText(bean.getName());
            }
        }else {
            viewHolder.tv_name.setText("");
        }


        //电话
        if(!TextUtils.isEmpty(bean.getPhone())){
            viewHolder.tv_phone.setText(bean.getPhone());
        }else {
            viewHolder.tv_phone.setText("");
        }

        //详细地址
        if(!TextUtils.isEmpty(bean.getProvName()) && !TextUtils.isEmpty(bean.getCityName()) && !TextUtils.isEmpty(bean.getAreaName()) && !TextUtils.isEmpty(bean.getDetailAddress())){
            viewHolder.tv_address.setText(bean.getProvName()+bean.getCityName()+bean.getAreaName()+bean.getDetailAddress());
        }else {
            viewHolder.tv_address.setText("");
        }

        //备注
        if(!TextUtils.isEmpty(bean.getRemark())){
            viewHolder.tv_remake.setVisibility(View.VISIBLE);
            viewHolder.tv_remake.setText("备注:"+bean.getRemark());
        }else {
            viewHolder.tv_remake.setVisibility(View.GONE);
        }

        //管理状态显示编辑，删除
        if(isManage){
            viewHolder.ll_update.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(bean.getIsTop()) && bean.getIsTop().equals("1")){
                viewHolder.tv_top.setText("取消置顶");
            }else {
                viewHolder.tv_top.setText("置顶");
            }
            viewHolder.tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.update_manage(i);
                }
            });
            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete and pin share one activity method; the second argument, "0" here and
                    // "1" for the pin button, tells the two apart.
                    mActivity.delete_manage(i,"0");
                }
            });
            viewHolder.tv_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.delete_manage(i,"1");
                }
            });
        }else {
            viewHolder.ll_update.setVisibility(View.GONE);
        }


        // Reads list.get(i) when tapped rather than the bean fetched above, so the dialog uses the
        // list that is current at click time.
        viewHolder.rl_qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQrCodeDialog(list.get(i));
            }
        });



        return view;
    }


    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder{
        TextView tv_name,tv_phone,tv_address,tv_update,tv_delete,tv_remake,tv_top;

        ImageView iv_qr_code;

        LinearLayout ll_update;

        RelativeLayout rl_qrCode;

    }
    /**
     * 设置是否是管理状态
     * @param ismanage
     */
    public void setManage(boolean ismanage){
        // Only stores the flag. Rows change on their next getView, so the caller must trigger a
        // rebind for the change to show.
        this.isManage = ismanage;
    }


    //保存图片
    public void savePicture(Bitmap bitmap, String path) {
        // Writes the bitmap as a JPEG at quality 90 into a test folder under external storage,
        // using the given file name. It then inserts the file into the media store and broadcasts
        // a media scan so galleries list it. A null bitmap, such as a drawing cache that could not
        // be built, returns before anything is touched.
        if(bitmap == null){
            return;
        }

        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File file = new File(appDir, path);
        BufferedOutputStream fos = null;
        try {
            if(!file.exists()){
                file.createNewFile();
            }
            fos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();


            BasicsTools.showToast(mActivity,"已保存到系统相册");


        } catch (IOException e) {
            // An IOException is only logged; the media-store insert and scan broadcast below still
            // run.
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), file.getAbsolutePath(), path, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Opens a cancellable dialog for one address, fills in its name, region and QR code, and wires
     * the share, save and reset actions. It also overwrites the iv_reset and iv_qrCode fields, so
     * later reset calls target this dialog.
     */
    private void showQrCodeDialog(final AddressInfoBean bean){
        final Dialog dialog = new Dialog(mActivity,R.style.ActionSheetDialogStyle1);
        dialog.setContentView(R.layout.dialog_address_qr_code_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //获取dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获得dialog的窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        //取得屏幕尺寸
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕宽度
        int screenWidth = dm.widthPixels;
        //屏幕高度
        int screenHeight = dm.heightPixels;
        //设置当前窗口的属性
        dialogWindow.setAttributes(lp);
        dialog.show();

        final LinearLayout qrCode_layout = (LinearLayout) dialog.findViewById(R.id.ll_qrCode_layout);
        // The drawing cache is enabled up front so the save button can take a bitmap of the whole
        // layout with getDrawingCache.
        qrCode_layout.setDrawingCacheEnabled(true);

        TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name_qrCode_dialog);
        tv_name.setText(bean.getName());

        TextView tv_address = (TextView) dialog.findViewById(R.id.tv_address_qrCode_dialog);
        iv_reset = (ImageView) dialog.findViewById(R.id.iv_reset_address_qrCode);

        String province = bean.getProvName();
        // For the four listed province names, the region line is province plus area name; for any
        // other province it is province plus city name. provName must be non-null, since equals is
        // called on it.
        if(province.equals("北京") || province.equals("天津") || province.equals("上海") || province.equals("重庆")){
            tv_address.setText(bean.getProvName()+" "+bean.getAreaName());
        }else {
            tv_address.setText(bean.getProvName()+" "+bean.getCityName());
        }

        iv_qrCode = (ImageView) dialog.findViewById(R.id.iv_qrCode);
        // The encoded URL is the base address URL followed by the address sid, then "&token=" and
        // the token, so a new token from getToken yields a different code.
        String url = Constants.addressUrl()+bean.getSid()+"&token="+bean.getToken();

        MLog.e("lg","二维码地址==================="+url);
        Bitmap logo = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon);
        Bitmap qrcode = CodeTools.createLogoQRImage(url, logo);
        iv_qrCode.setImageBitmap(qrcode);

        final ShareDialog shareDialog = new ShareDialog(mActivity);

        dialog.findViewById(R.id.btn_share_qrCode_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.show();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_save_qrCode_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                // The timestamp in yyyy-MM-dd-HH-mm-ss form plus ".png" becomes the saved file
                // name, so two saves within the same second reuse one name.
                String str = formatter.format(curDate);
                String time = "/mnt/sdcard/Pictures/"+str+".png";
                // From API 19 the write permission is checked at run time. When it is missing, the
                // user is told, the request is made with code 1, and nothing is saved until save
                // is tapped again. Older versions save straight away.
                if(Build.VERSION.SDK_INT>=19){
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
                        Toast.makeText(mActivity,"请允许读取内存卡权限申请,后重新点击保存",Toast.LENGTH_SHORT).show();
                        //没有写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
                        ActivityCompat.requestPermissions(mActivity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },1);
                    }else {
                        savePicture(qrCode_layout.getDrawingCache(),str+".png");
                    }
                }else {
                    savePicture(qrCode_layout.getDrawingCache(),str+".png");
                }
            }
        });
        shareDialog.setOnClickLinstener(new ShareDialog.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Only position 0 acts. It hides the reset icon before turning the layout into a
                // bitmap, so the icon is left out of the shared image, and then shares the image
                // to WeChat. The icon is not made visible again afterwards.
                switch (position){
                    case 0:
                        //微信
                        iv_reset.setVisibility(View.GONE);
                        //把layout布局转化成图片
                        Bitmap bitmap = BitmapUtils.cutImage(qrCode_layout);

                        Share share = new Share(mActivity);

                        share.wechatShareImage(bitmap);
                    case 1:
                        break;
                }
            }
        });
        //重置
        iv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //询问是否重置地址
                MyPopupWindow.showResetCode(mActivity, view, "from_list", new PwFunction() {
                    // Function2 is the confirm branch that sends the reset request for this
                    // address; Function1 does nothing.
                    @Override
                    public void Function2() {
                        getToken(bean);
                    }
                    @Override
                    public void Function1() {
                    }
                });
            }
        });

    }

    /**
     * Asks the server, through the "PTX7" call with opType "1", for a fresh token for this
     * address's sid. On success the reply's tblAddress object is parsed into an AddressInfoBean
     * and the QR image in the last opened dialog is redrawn from its sid and token. The activity
     * is then told to refresh its list.
     */
    private void getToken(AddressInfoBean bean) {
        TokenParam param = new TokenParam();
        param.sid = bean.getSid();
        param.opType = "1";
        String json = GsonUtils.gsonToJson(param);
        OKHttp.httpPost(mActivity, "PTX7", json, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                MLog.e("lg","result================"+result);
                // A null result counts as failure. A JSONException is logged and also shows the
                // failure toast.
                if (result == null) {
                    BasicsTools.showToast(mActivity, "重置失败");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException if tblAddress is absent, which reaches the
                    // catch below and shows the failure toast.
                    String data = object.getString("tblAddress");
                    AddressInfoBean data1 = GsonUtils.gsonToBean(data, AddressInfoBean.class);
                    MLog.e("lg","二维码地址=   data=================="+data1);
                    String url = Constants.addressUrl() + data1.getSid() + "&token=" + data1.getToken();
                    MLog.e("lg","二维码地址==================="+url);
                    Bitmap logo = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon);
                    Bitmap qrcode = CodeTools.createLogoQRImage(url, logo);
                    iv_qrCode.setImageBitmap(qrcode);
                    mActivity.refresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                    BasicsTools.showToast(mActivity, "重置失败");
                }
            }

            @Override
            public void onError(String result) {
                // Errors reported through onError show the same failure toast and leave the
                // current QR code unchanged.
                BasicsTools.showToast(mActivity, "重置失败");
            }
        });
    }
}
