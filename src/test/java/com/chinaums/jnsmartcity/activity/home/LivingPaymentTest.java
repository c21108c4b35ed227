/*
 * Both tests seed the server with a bound life-pay account through MineArea.bindCard before
 * signing in. They then walk the screens by taking each started Intent and building the next
 * activity from it. MineTab.find searches a view tree for a text, so the presence or absence of
 * group names and account numbers is the main check. The first test also reads the user's stored
 * lifeGroups list from the server, to confirm that the unbind changed the data and not only the
 * screen. Ui.reset runs first so state from earlier tests does not carry over.
 */
package com.chinaums.jnsmartcity.activity.home;

import static com.chinaums.jnsmartcity.activity.login.Ui.start;
import static com.chinaums.jnsmartcity.activity.login.Ui.tap;
import static com.chinaums.jnsmartcity.activity.login.Ui.type;
import static com.chinaums.jnsmartcity.activity.login.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.base.DynamicBizActivity;
import com.chinaums.jnsmartcity.activity.login.Ui;
import com.chinaums.jnsmartcity.activity.mine.MineTab;
import com.chinaums.jnsmartcity.fragment.HomeTabs;
import com.chinaums.jnsmartcity.fragment.home.HomepageLifeServiceFragment;
import com.dorsaza.opensdk.download.model.BizPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import backend.MineArea;
import backend.StandInServer;

/**
 * Life payment, opened as the grid's 生活缴费 opens it: the user's group and its account show; the
 * group menu opens group management, where a new group is added (an empty name keeps 保存 off) and
 * an account is unbound; back on the payment page both groups show. Opened from the home grid, the page
 * shows both service grids, and a service of the second opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingPaymentTest {

    @Test
    public void groupsListedNewGroupAddedAccountUnbound() throws Exception {
        // Each test uses its own phone number, so the server users of the two tests never collide.
        String phone = "13850000101";
        Ui.reset();
        StandInServer server = SignedIn.server();
        // The first and last strings, the group name and the account number, are the texts later
        // searched for on screen.
        MineArea.bindCard(server.user(phone), "父母家", "BIZ-LOCAL-WATER", "水费", "0531001");
        SignedIn.as(phone);
        // the grid's route (PackOpenHelper.nativeIntent, BIZ-LOCAL-LIVING-PAY) is this plain intent
        try (ActivityController<LivingPaymentActivity> payScreen =
                     Robolectric.buildActivity(LivingPaymentActivity.class, new Intent()).setup()) {
            LivingPaymentActivity pay = payScreen.get();
            View root = pay.getWindow().getDecorView();
            // The groups load asynchronously, so the test waits for the group name before it
            // asserts on the account.
            until(() -> MineTab.find(root, "父母家") != null);
            assertNotNull(MineTab.find(root, "0531001"));
            tap(pay, R.id.tv_menuText); // 缴费记录: the public-payment bills
            // The menu text starts OrderManagerActivity with "from" set to "lifePay", and both are
            // checked below.
            Intent records = shadowOf(pay).getNextStartedActivity();
            assertEquals("com.chinaums.jnsmartcity.activity.mine.OrderManagerActivity", records.getComponent().getClassName());
            assertEquals("lifePay", records.getStringExtra("from"));

            // the group's menu -> 分组管理
            RecyclerView groups = pay.findViewById(R.id.rv_user_record);
            // Only one group exists at this point, so row 0 is that group.
            tap(groups.getChildAt(0).findViewById(R.id.iv_life_pay_manager));
            // The popup is read from the application shadow as the latest popup window, because it
            // is not attached to the activity's views.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            tap(menu.getContentView().findViewById(R.id.ll_group_manage));
            // Ui.next takes the intent started by the payment page and starts the manager screen
            // from it.
            LivingPayManagerActivity manager = Ui.next(pay, LivingPayManagerActivity.class);

            // 新增分组: no name keeps 保存 off; a name and address make the group
            tap(manager, R.id.tv_menuText);
            // The form is started for a result, and Ui.back later hands that result back to the
            // manager.
            ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
            LivingPayNewGroupActivity form = start(LivingPayNewGroupActivity.class, started.intent);
            type(form, R.id.et_living_new_group_address, "任城区共青团路1号");
            // With only the address filled in, save stays off, so the name is what enables it.
            assertFalse(form.findViewById(R.id.tv_next).isEnabled());
            type(form, R.id.et_living_new_group_name, "我家");
            tap(form, R.id.tv_next);
            until(form::isFinishing);
            // A finished form with RESULT_OK is what the manager receives through Ui.back.
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
            Ui.back(manager, started, form);
            View managed = manager.getWindow().getDecorView();
            until(() -> MineTab.find(managed, "我家") != null);

            // unbind the water account
            tap(managed.findViewById(R.id.iv_life_pay_delete));
            until(() -> MineTab.find(managed, "0531001") == null);
            List<Map<String, Object>> stored = (List<Map<String, Object>>) server.user(phone).extra.get("lifeGroups");
            // There are two groups: the original one, now with an empty cardList, and the new one.
            assertEquals(2, stored.size());
            assertTrue(((List<?>) stored.get(0).get("cardList")).isEmpty());

            // back on the payment page: both groups, no account
            payScreen.pause().resume();
            until(() -> MineTab.find(root, "我家") != null);
            assertNotNull(MineTab.find(root, "父母家"));
            assertNull(MineTab.find(root, "0531001"));
        }
    }

    @Test
    public void bothServiceGridsShowAndOpen() throws Exception {
        String phone = "13850000102";
        Ui.reset();
        StandInServer server = SignedIn.server();
        MineArea.bindCard(server.user(phone), "我家", "BIZ-LOCAL-POWER", "电费", "0531002");
        SignedIn.as(phone);
        try (ActivityController<MainActivity> home = HomeTabs.start()) {
            // The grid entry is tapped inside the life service fragment, the same route a user
            // takes from home.
            HomeTabs.tap(HomeTabs.page(home.get(), HomepageLifeServiceFragment.class), "生活缴费");
            LivingPaymentActivity pay = start(LivingPaymentActivity.class, shadowOf(home.get()).getNextStartedActivity());
            View root = pay.getWindow().getDecorView();
            until(() -> MineTab.find(root, "我家") != null);
            View first = pay.findViewById(R.id.rv_biz);
            View second = pay.findViewById(R.id.rv_biz_2);
            // The first three services must appear in the first grid and the next three in the
            // second, so a service in the wrong grid fails.
            for (String name : new String[]{"水费", "电费", "燃气费"}) {
                assertNotNull(name, MineTab.find(first, name));
            }
            for (String name : new String[]{"供暖费", "有线电视", "物业费"}) {
                assertNotNull(name, MineTab.find(second, name));
            }
            // A service in the second grid opens DynamicBizActivity, and the code of its BizPack
            // extra identifies which service it was.
            HomeTabs.tap(second, "有线电视");
            Intent web = shadowOf(pay).getNextStartedActivity();
            assertEquals(DynamicBizActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("BIZ-LOCAL-CATV", ((BizPack) web.getSerializableExtra(DynamicBizActivity.EXTRA_PACK)).getCode());
        }
    }
}
