package launch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.consent2.UserPreferences
import backend.StandInServer
import com.solmevo.repubblica.ui.MainActivity
import app.R
import core.ServiceLocator
import com.ixtazo.android_sdk_v2.ReaderManager
import reader.ReaderDimensions
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** For each test, the stand-in back-end and MainActivity started as a returning user; the server shut down after. */
class RunningApp : ExternalResource() {
    lateinit var server: StandInServer
    lateinit var activity: MainActivity

    override fun before() {
        server = StartApp.serveApp()
        activity = StartApp.startMain()
    }

    override fun after() = server.shutdown()
}

/**
 * Starts the app under Robolectric against the stand-in back-end (not a test; surefire skips it):
 *
 *     mvn test -Dtest=StartApp [-Dscreen=home|onboarding|login|dsh://...]
 *
 * "home" (the default) starts as a returning user, "onboarding" as a fresh install, "login" as a
 * user who has seen the onboarding; a deep link starts as a returning user, then opens the link.
 * Prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = serveApp()
        val app = RuntimeEnvironment.getApplication()
        val screen = System.getProperty("screen", "home")
        UserPreferences.setHasToSeeOnboarding(screen == "onboarding")
        UserPreferences.setHasToSeeLogin(screen == "onboarding" || screen == "login")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        // A deep link reaches the running app as a notification's "url" does.
        if (screen.contains("://")) controller.newIntent(Intent(app, MainActivity::class.java).putExtra("url", screen))
        settle()
        val activity = controller.get()
        val root = activity.window.decorView
        // Dialogs (the onboarding popup, alerts) are windows of their own, drawn over the screen.
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        (listOf(root) + dialogs).flatMap(::texts).forEach { println("TEXT $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Drawn twice, as frames follow one another on a device: a view that sizes its content in
        // its first frame (the reader's pages) shows it in the next.
        root.draw(canvas)
        settle(500)
        root.draw(canvas)
        dialogs.forEach { dialog ->
            canvas.save()
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT target/screen.png ${root.width}x${root.height}")
        server.shutdown()
    }

    companion object {
        /** Starts the stand-in back-end and points the app's service locator at it. */
        fun serveApp(dataDir: File = File("stubs/backend/data")): StandInServer =
            StandInServer(dataDir).start().also { ServiceLocator.init(RuntimeEnvironment.getApplication(), it.url()) }

        /** Runs the main looper until the network answers and the screens settle. */
        fun settle(millis: Long = 3000) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                Thread.sleep(50)
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        }

        /** Registers a reader on the sign-in stand-in and keeps their Gigya id, as signing in does. */
        fun signIn(firstName: String = "Anna", lastName: String = "Rossi", email: String = "reader@example.com") = UserPreferences.setGigyaId(kotlinx.coroutines.runBlocking {
            ServiceLocator.gigyaManager().register2(
                email, "secret1",
                com.solmevo.repubblica.network.models.Profile(firstName = firstName, lastName = lastName),
                com.solmevo.repubblica.network.models.GigyaPreferences(),
            ).getOrThrow()
        })

        /**
         * Starts MainActivity from a signed-out session as a user who has seen the onboarding and,
         * with [mustLogin], has still to log in; runs until the screens settle.
         */
        fun startMain(mustLogin: Boolean = false): MainActivity {
            // UserPreferences outlives each test's application: every start begins signed out.
            UserPreferences.clearSession()
            // So does the reader's record of the publication open in it.
            ReaderDimensions.getInstance().clear()
            UserPreferences.setHasToSeeOnboarding(false)
            UserPreferences.setHasToSeeLogin(mustLogin)
            return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
        }

        /** Deletes the publications an earlier test downloaded: the reader's host outlives each test's application. */
        fun clearDownloads() {
            onMain { ServiceLocator.twipeManager().deleteAllPublications() }
        }

        /** Runs [block] on the main thread, as the app does, turning the looper until it ends. */
        fun <T> onMain(block: suspend () -> T): T {
            val result = MainScope().async { block() }
            while (!result.isCompleted) settle(200)
            return result.getCompleted()
        }

        /** Clicks the newsstand's current edition, through the nearest ancestor of its cover that takes clicks. */
        fun clickCover(activity: Activity) =
            generateSequence(activity.findViewById<View>(R.id.image)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        /** Closes the open reader as its JS side does; the reader's host outlives each test's activity. */
        fun closeReader() {
            if (!ReaderDimensions.getInstance().hasDimensions()) return
            ReaderManager.getInstance()!!.getReactHost(RuntimeEnvironment.getApplication()).reactInstanceManager
                .callNative("SDKBridgeModule", "closePublication")
            settle(500)
        }

        /** The texts of the visible text views, in drawing order. */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The first view under [view], itself included, depth first, that [match] accepts. */
        fun descendant(view: View, match: (View) -> Boolean): View? = if (match(view)) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { descendant(g.getChildAt(it), match) } }

        /** Clicks the text view showing [text] under [root], through its nearest ancestor that takes clicks. */
        fun clickText(root: View, text: String) =
            generateSequence(descendant(root) { it is TextView && it.text.toString() == text }) { it.parent as? View }
                .first { it.hasOnClickListeners() }.performClick()
    }
}
