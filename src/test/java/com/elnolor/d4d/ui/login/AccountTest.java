/*
 * Tests the account screens: sign-up through SignUp, login through LoginPage, password reset
 * through ForgetPassword, the social sign-in buttons, skipping login, and the developer menu that
 * SettingsActivity shows to a privileged user. Each test starts a screen with Robolectric, fills
 * its data-bound fields and taps a button. It then checks the bodies the test server recorded per
 * path, the LoginSession, the static AppConstants fields and whether the screen finished. Refusal
 * tests compare a path's post count before and after, to show that validation stopped the request.
 * AppConstants fields are static and keep their values between tests, which is why the privileged
 * test resets privilege at its end.
 */
package com.elnolor.d4d.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.databinding.ActivityForgetPasswordBinding;
import com.elnolor.d4d.databinding.LoginPageBinding;
import com.elnolor.d4d.databinding.SignupPageBinding;
import com.elnolor.d4d.preferences.LoginSession;
import com.elnolor.d4d.ui.setting.AdChangeControl;
import com.elnolor.d4d.ui.setting.DeveloperPage;
import com.elnolor.d4d.ui.setting.SettingsActivity;
import com.elnolor.d4d.ui.userinformation.ForgetPassword;
import com.elnolor.d4d.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(AppTestRunner.class)
public class AccountTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = TestServer.get();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the screen's views and bindings are ready on
        // return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The binding of the layout a screen shows. */
    private static <T extends ViewDataBinding> T binding(Activity screen) {
        // getBinding returns null if the root view has no data binding.
        return DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Returns straight after the tap; callers wait on the session or a toast themselves.
     */
    private LoginPage logIn(String email, String password) {
        LoginPage page = start(LoginPage.class, new Intent(app, LoginPage.class));
        LoginPageBinding binding = binding(page);
        binding.emailInput.setText(email);
        binding.passwordInput.setText(password);
        binding.loginButton.performClick();
        return page;
    }

    private static void pick(int row) {
        // The latest dialog must be the list dialog that the spinner click just opened. After the
        // row is clicked, idle() runs what the click posted so the choice reaches the form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_view);
        shadowOf(list).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpANewUser() throws Exception {
        // LoginPage's "create account" starts SignUp with no user and login type 1.
        SignUp screen = fillSignUp("sara@d4d.test", "pass1234", "pass1234");

        LoginSession session = new LoginSession(app);
        // Waiting until the session reports a login means the registration answer is stored before
        // the posted body is read.
        TestServer.await(session::isLoggedIn);
        List<Map<String, String>> posted = server.posted("login/userregistration");
        Map<String, String> sent = posted.get(posted.size() - 1);
        assertEquals("sara@d4d.test", sent.get("email"));
        // Nationality row 0 and age-group row 1, picked in fillSignUp, are sent as their text
        // ("Bahrain" and "18-24") and not as indexes.
        assertEquals("Bahrain", sent.get("nationality"));
        assertEquals("18-24", sent.get("age_group"));
        // The new id must be above 1, because id 1 belongs to the demo user, as the login test
        // shows.
        assertTrue(Integer.parseInt(session.getLoginId()) > 1);
        assertTrue(screen.isFinishing());
    }

    private SignUp fillSignUp(String email, String password, String confirm) {
        Intent intent = new Intent(app, SignUp.class).putExtra("userModel", "null").putExtra("type", 1);
        SignUp screen = start(SignUp.class, intent);
        SignupPageBinding binding = binding(screen);
        binding.IdEtName.setText("Sara Ali");
        binding.IdEtEmail.setText(email);
        // Each spinner opens a list dialog on click, and pick answers it before the next field is
        // filled.
        binding.IdSpNationality.performClick();
        pick(0);
        binding.IdSpAgeGroup.performClick();
        pick(1);
        binding.IdEtPassword.setText(password);
        binding.IdEtConfirmPassword.setText(confirm);
        // Returns without waiting, so each test chooses what to wait for.
        binding.IdBtnSignUp.performClick();
        return screen;
    }

    @Test
    public void signUpRefusesPasswordsThatDoNotMatchBeforeAnyRequest() throws Exception {
        // Taken before the screen starts, so any post from this attempt would show in the count.
        int before = server.posted("login/userregistration").size();
        SignUp screen = fillSignUp("omar@d4d.test", "pass1234", "pass9999");
        // The sleep and idle let any queued work run, so an unchanged count means the mismatch
        // blocked the request rather than the request being slow.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The error goes on the confirm field, not on the first password field.
        assertEquals(app.getString(R.string.error_incorrect_password), ((SignupPageBinding) binding(screen)).IdEtConfirmPassword.getError());
        assertEquals(before, server.posted("login/userregistration").size());
    }

    @Test
    public void signUpWithARegisteredEmailMarksTheEmail() throws Exception {
        // This email already belongs to the demo user, so the registration is refused.
        SignUp screen = fillSignUp("demo@d4d.test", "pass1234", "pass1234");
        SignupPageBinding binding = binding(screen);
        // The error only appears once the server has answered, so the test waits for it before
        // comparing the text.
        TestServer.await(() -> binding.IdEtEmail.getError() != null);
        assertEquals(app.getString(R.string.error_exist_email), binding.IdEtEmail.getError());
        assertFalse(new LoginSession(app).isLoggedIn());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        LoginPage page = logIn("demo@d4d.test", "secret1");
        LoginSession session = new LoginSession(app);
        TestServer.await(session::isLoggedIn);
        assertEquals("1", session.getLoginId());
        // Login sets the static AppConstants.loginId as well as the stored session.
        assertEquals("1", AppConstants.loginId);
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePrivilegedUserUnlocksTheDeveloperMenuInSettings() throws Exception {
        logIn("admin@d4d.test", "admin1");
        // Admin rights come with the login answer, and the wait ends once AppConstants.isAdmin()
        // turns true.
        TestServer.await(() -> AppConstants.isAdmin());
        SettingsActivity settings = start(SettingsActivity.class, new Intent(app, SettingsActivity.class).putExtra("visibleCountry", false));
        // Five taps on the unlock view must be enough to show the developer menu.
        for (int tap = 0; tap < 5; tap++) settings.findViewById(R.id.developer_unlock_view).performClick();
        View menu = settings.findViewById(R.id.developer_menu_view);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        // DeveloperPage is built from the intent the menu started, so its extras carry over.
        DeveloperPage developer = start(DeveloperPage.class, shadowOf(settings).getNextStartedActivity());
        developer.findViewById(R.id.ad_change_button).performClick();
        assertEquals(AdChangeControl.class.getName(), shadowOf(developer).getNextStartedActivity().getComponent().getClassName());
        // privilege is static and outlives this test, so it is set back to 0 to keep later tests
        // unprivileged.
        AppConstants.privilege = 0;
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        LoginPage page = logIn("demo@d4d.test", "wrong");
        // The toast text is the server's own message and is compared word for word.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid e-mail address or password", ShadowToast.getTextOfLatestToast());
        assertFalse(new LoginSession(app).isLoggedIn());
        assertFalse(page.isFinishing());
    }

    @Test
    public void anEmptyEmailIsRefusedBeforeAnyRequest() throws Exception {
        int before = server.posted("login/userlogin").size();
        LoginPage page = logIn("", "secret1");
        // Idle, then sleep, then idle again. The first idle runs the click's posted work, the
        // sleep allows time for any background request, and the second idle runs what that request
        // posted back. After all that the count must still be unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_field_required), ((LoginPageBinding) binding(page)).emailInput.getError());
        assertEquals(before, server.posted("login/userlogin").size());
    }

    @Test
    public void resetThePasswordForAnEmail() throws Exception {
        LoginPage page = start(LoginPage.class, new Intent(app, LoginPage.class));
        ((LoginPageBinding) binding(page)).forgotPassword.performClick();
        // The link must start ForgetPassword, and the captured intent then starts it so its extras
        // carry over.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ForgetPassword.class.getName(), next.getComponent().getClassName());

        ForgetPassword screen = start(ForgetPassword.class, next);
        ActivityForgetPasswordBinding binding = binding(screen);
        binding.emailInput.setText("demo@d4d.test");
        binding.submitButton.performClick();
        String success = app.getString(R.string.R_password_find_success);
        // contentEquals compares against the TextView's CharSequence, which need not be a String.
        TestServer.await(() -> success.contentEquals(binding.messageText.getText()));
        List<Map<String, String>> sent = server.posted("login/forgotpassword");
        assertEquals("demo@d4d.test", sent.get(sent.size() - 1).get("email"));
        // A dialog must also have been shown, in addition to the message text.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resettingAnUnknownEmailSaysSo() throws Exception {
        // Started straight away with a plain intent; only the failure message is checked.
        ForgetPassword screen = start(ForgetPassword.class, new Intent(app, ForgetPassword.class));
        ActivityForgetPasswordBinding binding = binding(screen);
        binding.emailInput.setText("nobody@d4d.test");
        binding.submitButton.performClick();
        String failure = app.getString(R.string.R_password_find_fail);
        TestServer.await(() -> failure.contentEquals(binding.messageText.getText()));
    }

    @Test
    public void socialSignInsStartTheirProvidersAndNoHuaweiAccountStoresNothing() {
        LoginPage page = start(LoginPage.class, new Intent(app, LoginPage.class));
        LoginPageBinding binding = binding(page);
        binding.googleButton.performClick();
        // The first social button starts its sign-in for a result with request code 9001.
        assertEquals(9001, shadowOf(page).getNextStartedActivityForResult().requestCode);
        binding.facebookButton.performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The Huawei button shows in the AppGallery build; the Huawei ID stand-in reports no account.
        binding.huaweiButton.performClick();
        Intent huawei = shadowOf(page).getNextStartedActivityForResult().intent;
        // A cancelled result with an empty intent is fed back for the request just captured. The
        // page must then stay open, with no login stored.
        shadowOf(page).receiveResult(huawei, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new LoginSession(app).isLoggedIn());
        assertFalse(page.isFinishing());
    }

    @Test
    public void skip() {
        LoginPage page = start(LoginPage.class, new Intent(app, LoginPage.class));
        ((LoginPageBinding) binding(page)).skipButton.performClick();
        // Skipping sets the static isLoginSkipped flag and closes the page without storing a
        // login.
        assertTrue(AppConstants.isLoginSkipped);
        assertTrue(page.isFinishing());
        assertFalse(new LoginSession(app).isLoggedIn());
    }
}
