/*
 * Checks how the data binding mapper turns layouts into bindings, under Robolectric with the app's
 * test runner. A layout from each id block inflates to its binding, and that binding's fields are
 * the same views that findViewById returns. A root whose tag belongs to another layout is refused.
 * A layout the mapper does not list gives no binding at all.
 */
package com.elnolor.d4d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elnolor.d4d.databinding.ActivityForgetPasswordBinding;
import com.elnolor.d4d.databinding.LoginPageBinding;
import com.elnolor.d4d.databinding.SignupPageBinding;
import com.elnolor.d4d.databinding.ViewLoayaltyCardNewBinding;
import com.elnolor.d4d.model.LoyaltyCardModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DataBinderMapperImplTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    /**
     * Inflates without a parent or attaching. The generic return lets each caller assign the
     * binding type it expects, so a layout giving a different binding class fails as a cast at
     * that assignment.
     */
    private <T extends ViewDataBinding> T inflate(int layoutId) {
        return DataBindingUtil.inflate(inflater, layoutId, null, false);
    }

    @Test
    public void aLayoutOfEachIdBlockInflatesToItsBinding() {
        ActivityForgetPasswordBinding forget = inflate(R.layout.activity_forget_password);   // block 1-50
        assertSame(forget.getRoot().findViewById(R.id.email_input), forget.emailInput);
        // getBinding on the root gives back the very same object, so the binding is tied to the
        // view tree it was inflated into.
        assertSame(forget, DataBindingUtil.getBinding(forget.getRoot()));

        LoginPageBinding login = inflate(R.layout.login_page);                                // block 51-100
        assertSame(login.getRoot().findViewById(R.id.password_input), login.passwordInput);

        SignupPageBinding signUp = inflate(R.layout.signup_page);                             // block 101-150
        assertSame(signUp.getRoot().findViewById(R.id.Id_et_email), signUp.IdEtEmail);

        ViewLoayaltyCardNewBinding card = inflate(R.layout.view_loayalty_card_new);           // block 151-158
        LoyaltyCardModel model = new LoyaltyCardModel();
        model.setCard_name("Fuel card");
        model.setCard_number("6001234");
        // Bound values reach the text views only after executePendingBindings, because binding
        // updates are otherwise deferred.
        card.setLoyaltyCard(model);
        card.executePendingBindings();
        assertEquals("Fuel card", card.cardNameText.getText().toString());
        assertEquals("6001234", card.cardNumberText.getText().toString());
    }

    @Test
    public void aRootWithAnotherLayoutsTagIsRefused() {
        View signUpRoot = inflater.inflate(R.layout.signup_page, null, false);
        // The root comes from a plain inflate of signup_page, yet the mapper is asked for
        // login_page. The error's message has to name the layout that was expected.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new DataBinderMapperImpl().getDataBinder(null, signUpRoot, R.layout.login_page));
        assertTrue(e.getMessage().contains("login_page"));
    }

    @Test
    public void aLayoutTheMapperDoesNotListGivesNull() {
        // DataBindingUtil.inflate returns null here, since common_dialog is not among the mapper's
        // layouts.
        assertNull(inflate(R.layout.common_dialog));
    }
}
