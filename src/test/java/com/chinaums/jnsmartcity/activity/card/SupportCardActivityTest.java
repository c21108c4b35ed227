/*
 * Opens the supported-banks list from the add-card screen of a user with no cards. The test
 * reaches the add screen through the card bag's add button, follows the started intent to the bank
 * list, and checks the first bank, that a second one is present, and the total the server
 * returned.
 */
package com.chinaums.jnsmartcity.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.fragment.card.CardBag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.CardArea;

/** "See supported banks" on the add-card screen lists the banks the server supports. */
@RunWith(RobolectricTestRunner.class)
public class SupportCardActivityTest {

    @Test
    public void listsSupportedBanks() throws Exception {
        String phone = "13810000004";
        // No card is seeded, so the card bag shows its add button instead of a list.
        CardArea.certified(SignedIn.server(), phone, "赵六", "370802199304044567", "123123");
        SignedIn.as(phone);

        try (ActivityController<MainActivity> main = CardBag.open()) {
            assertTrue(CardBag.await(() -> main.get().findViewById(R.id.btn_add_card).isShown())); // no card yet
            main.get().findViewById(R.id.btn_add_card).performClick();
            ActivityController<AddBankCardActivity> add = Robolectric.buildActivity(AddBankCardActivity.class,
                    shadowOf(main.get()).getNextStartedActivity()).setup();
            add.get().findViewById(R.id.tv_supportCardList).performClick();
            Intent support = shadowOf(add.get()).getNextStartedActivity();
            assertEquals(SupportCardActivity.class.getName(), support.getComponent().getClassName());

            ActivityController<SupportCardActivity> s = Robolectric.buildActivity(SupportCardActivity.class, support).setup();
            ListView banks = s.get().findViewById(R.id.ppplugin_support_card_list);
            assertTrue(CardBag.await(() -> banks.getChildCount() > 0));
            // The texts come from the rows laid out on screen, with the first bank first.
            List<String> shown = CardBag.texts(banks);
            assertEquals("工商银行", shown.get(0));
            assertTrue(shown.contains("招商银行"));
            // The adapter count covers every bank, including rows not laid out.
            assertEquals(6, banks.getAdapter().getCount());
        }
    }
}
