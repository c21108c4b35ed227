package com.chinaums.jnsmartcity.fragment.card;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.cardbagmanager.BankCardListManager;
import com.chinaums.jnsmartcity.manager.cardbagmanager.VirtualCardListManager;
import com.chinaums.jnsmartcity.view.TabHandle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** Test helper for the card-bag tests: opens the card-bag tab from the program's start and reads screens. */
public final class CardBag {

    private CardBag() {
    }

    /** Starts MainActivity (consent given on an earlier launch) and taps the card-bag tab. */
    public static ActivityController<MainActivity> open() {
        loadsDone(BankCardListManager.getInstance());
        loadsDone(VirtualCardListManager.getInstance());
        SpUtils.saveBoolean(RuntimeEnvironment.getApplication(), "show_privacy_policy", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TabHandle tabs = controller.get().findViewById(com.chinaums.jnsmartcity.R.id.tabHanle);
        tabs.getChildAt(1).performClick();
        idle();
        return controller;
    }

    /**
     * The card managers are singletons that outlive a test; Robolectric drops the main-thread answer of a load
     * still in flight when an earlier test ended, so its "loading" flag would stay set and block every load.
     */
    public static void loadsDone(Object manager) {
        try {
            java.lang.reflect.Field f = manager.getClass().getDeclaredField("isLoadingVirtualCardData");
            f.setAccessible(true);
            f.setBoolean(manager, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets network answers come back until the condition holds (at most 10 s). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts the view shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The card stack of a card-bag page (CertificateCardFragment or ConsumeCardFragment). */
    public static View stack(MainActivity main, Class<?> page) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (page.isInstance(child)) {
                    return child.getView().findViewById(com.chinaums.jnsmartcity.R.id.stackview_main);
                }
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The card in a card-bag stack (certificates or consumer cards) that shows this title. */
    public static View card(View stack, String title) {
        ViewGroup group = (ViewGroup) stack;
        for (int i = 0; i < group.getChildCount(); i++) {
            View card = group.getChildAt(i);
            if (CardBag.texts(card).contains(title)) {
                return card;
            }
        }
        throw new AssertionError("no card " + title + " in " + texts(stack));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A card as the account part's certification leaves it in the stand-in. */
    @SuppressWarnings("unchecked")
    public static void hasCard(StandInServer.User user, String cardNo, String bankName, String phone) {
        List<Map<String, String>> cards = (List<Map<String, String>>) user.extra.computeIfAbsent("cards",
                k -> java.util.Collections.synchronizedList(new ArrayList<>()));
        Map<String, String> card = new java.util.HashMap<>();
        card.put("cardNo", cardNo);
        card.put("bankName", bankName);
        card.put("cardType", "01");
        card.put("phone", phone);
        cards.add(card);
    }
}
