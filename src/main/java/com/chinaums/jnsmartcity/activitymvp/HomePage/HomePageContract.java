/*
 * Declares the two sides of the home page MVP pair. The presenter takes activity results and
 * weather refresh requests, works out what a scanned code means, and drives the view. The view
 * only opens screens, biz packs and dialogs, or shows weather outcomes. HomePageFragment
 * implements View and HomePagePresenter implements Presenter.
 */
package com.chinaums.jnsmartcity.activitymvp.HomePage;

import android.content.Intent;

import com.chinaums.jnsmartcity.activitymvp.IPresenter;
import com.chinaums.jnsmartcity.activitymvp.IView;
import com.chinaums.jnsmartcity.net.dyaction.other.GetWeatherAction;

public interface HomePageContract
{
    interface View extends IView
    {
        /**
         * 展示扫码界面
         */
        void showCaptureUi();

        /**
         * 展示浏览器
         */
        void showBrowserUi(String url);

        /**
         * 启动并打开远程pack包
         * 
         * @param bizPackId 业务包id
         */
        void showBizPackUi(String bizPackId);
        
        /**
         * Same as showBizPackUi, but also hands the pack a params string; the presenter passes
         * JSON text built from the scan and the user.
         */
        void showBizPackUiWithPara(String bizPackId,String params);

        /**
         * 启动支付集成业务
         * 
         * @param url 扫码结果
         */
        void showChinaPayUi(String url);

        /**
         * C扫B 请求
         * 
         * @param scanCodeUrl c传给b的扫码Url
         */
        void showCScanBUi(String scanCodeUrl);

        /**
         * 显示对话框
         *
         * @param msg
         */
        void showTipDialog(String msg);

        /**
         * In HomePageFragment the title also decides what confirming does: the skip prompt opens
         * msg in a browser and the copy prompt copies it.
         */
        void showAlertDialog(String msg, String title);

        /**
         * 更新天气信息成功
         */
        void updateWeatherSuccess(GetWeatherAction.Response.DataBean data);

        /**
         * 更新天气信息失败
         */
        void updateWeatherFail();
    }

    interface Presenter extends IPresenter
    {
        /**
         * 启动的activity的result
         */
        void dealWithActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 更新天气信息
         */
        void updateWeather();
    }
}
