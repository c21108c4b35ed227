/*
 * ButterKnife binding for MineFragment's login area, user name and certificate text, three list
 * views, header layout and round head image. The constructor takes each view from the inflated
 * source by id and writes it into the matching fragment field. unbind nulls the stored target
 * first, so a repeated call throws, and then nulls every bound field so that the fragment no
 * longer refers to the destroyed views.
 */
package com.chinaums.jnsmartcity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.RoundImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in the layout with the stated class. Otherwise it fails,
    // and the quoted field name is used in the error message.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_user_info_login, "field 'tvLogin'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name_mine, "field 'tvUserName'", TextView.class);
    target.tvCertNo = Utils.findRequiredViewAsType(source, R.id.tv_cert_No_mine, "field 'tvCertNo'", TextView.class);
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layoutLogin'", RelativeLayout.class);
    target.layoutLogout = Utils.findRequiredViewAsType(source, R.id.layout_logout, "field 'layoutLogout'", LinearLayout.class);
    target.lvMine1 = Utils.findRequiredViewAsType(source, R.id.lv_mine1, "field 'lvMine1'", ListView.class);
    target.lvMine2 = Utils.findRequiredViewAsType(source, R.id.lv_mine2, "field 'lvMine2'", ListView.class);
    target.lvMine3 = Utils.findRequiredViewAsType(source, R.id.lv_mine3, "field 'lvMine3'", ListView.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'mLlHead'", RelativeLayout.class);
    // The head image is cast to the app's own RoundImageView, so the layout must declare that view
    // class for this id.
    target.ivMineHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_mine_headImg, "field 'ivMineHeadImg'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // The target reference is used as the "still bound" flag. Once it is null, further unbinds are
    // rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
    target.tvUserName = null;
    target.tvCertNo = null;
    target.layoutLogin = null;
    target.layoutLogout = null;
    target.lvMine1 = null;
    target.lvMine2 = null;
    target.lvMine3 = null;
    target.mLlHead = null;
    target.ivMineHeadImg = null;
  }
}
