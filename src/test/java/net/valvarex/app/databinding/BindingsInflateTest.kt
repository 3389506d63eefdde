/*
 * Checks every generated view binding of the app. It finds the binding classes on the test class
 * path, inflates each through its static inflate method inside a themed Robolectric activity, and
 * collects one line per failure, so a single run reports all of them.
 */
package net.valvarex.app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import net.valvarex.app.R
import net.valvarex.toolkit.common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException

/** Every screen's layout inflates and binds: each view the binding looks up is there with its class. */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    @Test
    fun everyBindingInflates() {
        AppContext.init(RuntimeEnvironment.getApplication()) // as the app's Application does first
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before create so that layouts can resolve its attributes.
        controller.get().setTheme(R.style.AppTheme_White_Red)
        val activity = controller.create().get()
        val inflater = activity.layoutInflater

        val dirs = javaClass.classLoader!!.getResources("net/valvarex/app/databinding").toList()
        // Names containing '$' are nested classes, and distinct drops a class found in more than
        // one class-path directory.
        val bindings = dirs.flatMap { File(it.toURI()).list()!!.toList() }
            .filter { it.endsWith("Binding.class") && '$' !in it }.distinct()
            .map { Class.forName("net.valvarex.app.databinding." + it.removeSuffix(".class")) }
        assertTrue("no binding classes found", bindings.isNotEmpty())

        val failures = bindings.mapNotNull { binding ->
            try {
                val single = binding.methods.find { it.name == "inflate" && it.parameterTypes.size == 1 }
                if (single != null) {
                    single.invoke(null, inflater)
                } else {
                    // <merge> layouts inflate into a parent
                    binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, ConstraintLayout(activity))
                }
                // null marks a success. Only exceptions thrown inside inflate are caught and
                // listed; any other error fails the test at once.
                null
            } catch (e: InvocationTargetException) {
                // Walks the cause chain to its root, so each line names the binding, the first
                // line of the wrapper's message and the deepest cause.
                val cause = generateSequence(e.targetException) { it.cause }.last()
                "${binding.simpleName}: ${e.targetException.message?.lineSequence()?.first()} <- $cause"
            }
        }
        assertEquals("bindings that fail to inflate:\n" + failures.joinToString("\n"), emptyList<String>(), failures)
    }
}
