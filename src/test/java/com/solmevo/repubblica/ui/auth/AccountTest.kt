/*
 * Drives the account screens of MainActivity, which starts at login with a server launched before
 * each test and shut down after it. setUp registers a known account through the Gigya SDK and then
 * signs out, so each test begins with that account existing but no session open. The helpers type
 * into EditTexts, click and settle, and collect the texts of every dialog still showing.
 * openFromHome restarts the activity without forced login and opens a deep link. completeProfile
 * registers an account without names, takes its UID from the error callback and runs a hook just
 * before submitting, so a test can change server state at that point.
 */
package com.solmevo.repubblica.ui.auth

import android.widget.EditText
import androidx.navigation.findNavController
import app.R
import app.consent2.UserPreferences
import backend.StandInServer
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaCallback
import com.gigya.android.sdk.api.GigyaApiResponse
import com.gigya.android.sdk.network.GigyaError
import com.solmevo.repubblica.ui.MainActivity
import launch.StartApp.Companion.serveApp
import launch.StartApp.Companion.settle
import launch.StartApp.Companion.startMain
import launch.StartApp.Companion.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The account screens, from MainActivity's start at login against the stand-in services. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var server: StandInServer
    /**
     * Reassigned by openFromHome, so later helpers act on the restarted activity.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = serveApp()
        // A known account on the sign-in stand-in, signed out.
        Gigya.getInstance(RuntimeEnvironment.getApplication()).register(
            "reader@example.org", "secret123",
            mapOf("profile" to """{"firstName":"Ada","lastName":"Reader"}"""),
            object : GigyaCallback<GigyaApiResponse> {
                // Both callbacks are empty, so setUp ignores the outcome of the registration.
                override fun onSuccess(obj: GigyaApiResponse) {}
                override fun onError(error: GigyaError) {}
            })
        Gigya.getInstance(RuntimeEnvironment.getApplication()).logout()
        // mustLogin = true makes the activity start on the login destination.
        activity = startMain(mustLogin = true)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun destination() = activity.findNavController(R.id.fragment_container).currentDestination?.id

    /**
     * setText triggers the field's text watchers, so validation runs just as it would on typing.
     */
    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun click(id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        settle()
    }

    /**
     * Texts from all showing dialogs are merged into one list, so a match in any of them passes.
     */
    private fun dialogTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }

    @Test
    fun loginWithTheRightPasswordReachesHome() {
        assertEquals(R.id.login, destination())
        type(R.id.email_input, "reader@example.org")
        type(R.id.text_input, "secret123")

        click(R.id.submit_button)

        assertEquals(R.id.bnm_item_news, destination())
        // A successful login clears the flag that sends the reader to login.
        assertFalse(UserPreferences.getHasToSeeLogin())
    }

    @Test
    fun aWrongPasswordShowsTheErrorDialog() {
        type(R.id.email_input, "reader@example.org")
        type(R.id.text_input, "wrong1234")

        click(R.id.submit_button)

        // A wrong password keeps the reader on the login screen.
        assertEquals(R.id.login, destination())
        assertTrue("Wrong e-mail or password." in dialogTexts())
    }

    @Test
    fun anEmptyEmailIsRefusedByItsField() {
        // The field is set to "x" and then emptied, so the empty value arrives as an edit and its
        // validation runs.
        type(R.id.email_input, "x")
        type(R.id.email_input, "")
        type(R.id.text_input, "secret123")

        assertEquals("Invalid e-mail address", activity.findViewById<EditText>(R.id.email_input).error?.toString())
        assertFalse(activity.findViewById<android.view.View>(R.id.submit_button).isEnabled)
    }

    @Test
    fun forgotPasswordShowsItsConfirmation() {
        // On the login screen, sign_up_button opens the forgotten-password screen.
        click(R.id.sign_up_button)
        assertEquals(R.id.forgotPassword, destination())
        type(R.id.text_input, "reader@example.org")

        click(R.id.primary_button)

        assertTrue("Check your e-mail" in dialogTexts())
    }

    @Test
    fun logoutReturnsToLogin() {
        type(R.id.email_input, "reader@example.org")
        type(R.id.text_input, "secret123")
        click(R.id.submit_button)

        activity.onDeepLinkReceived("dsh://logout", app.consent2.DeepLinkParser.NavigationMode.DEFAULT)
        settle()

        assertEquals(R.id.login, destination())
        // Logging out by deep link removes the stored Gigya id as well as returning to login.
        assertFalse(app.consent2.hasGigyaId())
    }

    /** Opens [link] the way MainActivity opens a deep link, from home for a reader who may skip login. */
    private fun openFromHome(link: String) {
        activity = startMain(mustLogin = false)
        activity.onDeepLinkReceived(link, app.consent2.DeepLinkParser.NavigationMode.DEFAULT)
        settle()
    }

    @Test
    fun signUpValidatesItsFieldsAndRegisters() {
        openFromHome("dsh://open/register")
        assertEquals(R.id.signup, destination())
        // An address without a domain and a short password must keep the sign-up submit,
        // cancelButton, disabled.
        type(R.id.emailInput, "new.reader")
        type(R.id.passwordInput, "short")
        type(R.id.firstName, "Nia")
        type(R.id.lastName, "Lee")
        activity.findViewById<android.widget.CheckBox>(R.id.newsletterCheckBox).isChecked = true
        assertEquals("Enter a valid e-mail address", activity.findViewById<EditText>(R.id.emailInput).error?.toString())
        assertFalse(activity.findViewById<android.view.View>(R.id.cancelButton).isEnabled)

        type(R.id.emailInput, "new.reader@example.org")
        type(R.id.passwordInput, "longer123")
        assertTrue(activity.findViewById<android.view.View>(R.id.cancelButton).isEnabled)
        // Once both fields are valid the button is enabled, and clicking it registers the account
        // and signs it in.
        click(R.id.cancelButton)

        assertTrue(app.consent2.hasGigyaId())
        // Reads the account back through the Gigya manager to check that the first name was saved.
        assertEquals("Nia", core.ServiceLocator.gigyaManager().let { kotlinx.coroutines.runBlocking { it.getAccount() } }.getOrThrow().profile?.firstName)
        assertEquals(R.id.bnm_item_news, destination())
    }

    /**
     * Registers [email] without names and signs in with it, which opens the complete-profile form;
     * fills in the names, runs [beforeSubmit] with the account's Gigya id and submits.
     */
    private fun completeProfile(email: String, beforeSubmit: (String) -> Unit = {}) {
        // Filled by onError: registering without names ends in an error whose data is JSON
        // carrying the account's "UID".
        var uid = ""
        Gigya.getInstance(RuntimeEnvironment.getApplication()).register(
            email, "secret123", emptyMap(),
            object : GigyaCallback<GigyaApiResponse> {
                override fun onSuccess(obj: GigyaApiResponse) {}
                override fun onError(error: GigyaError) { uid = org.json.JSONObject(error.data).getString("UID") }
            })
        openFromHome("dsh://open/login")
        type(R.id.email_input, email)
        type(R.id.text_input, "secret123")
        click(R.id.submit_button)
        assertEquals(R.id.completeProfile, destination())
        // The name fields' layout is not shown on this form.
        assertFalse(activity.findViewById<android.view.View>(R.id.nameLayout).isShown)

        type(R.id.firstName, "Pat")
        type(R.id.lastName, "Doe")
        activity.findViewById<android.widget.CheckBox>(R.id.newsletterCheckBox).isChecked = true
        beforeSubmit(uid)
        // cancelButton submits the complete-profile form.
        click(R.id.cancelButton)
    }

    @Test
    fun completeProfileSavesTheMissingNames() {
        completeProfile("pending@example.org")

        assertTrue(app.consent2.hasGigyaId())
        assertEquals("Doe", core.ServiceLocator.currentAccount()?.profile?.lastName)
    }

    @Test
    fun anAccountOnTooManyDevicesIsToldSoAndCanManageThem() {
        completeProfile("busy@example.org") { uid ->
            repeat(StandInServer.MAX_DEVICES) { server.bindings["other-device-$it"] = uid }
        }

        assertTrue(dialogTexts().containsAll(listOf("Too many devices", "Manage devices")))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("https://www.newsportal.example/account/devices/",
            org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.dataString)
    }
}
