package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import com.ccp.comm.R
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.emoji.Emoji
import com.vanniktech.emoji.emoji.EmojiCategory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/** Every screen's view binding inflates its layout and finds each view it binds, of its class. */
@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // The app installs its emoji set at start; EmojiTextView only needs one installed.
        EmojiManager.install {
            arrayOf(object : EmojiCategory {
                override fun getEmojis() = arrayOf(Emoji(0x1F600, arrayOf("smile"), 0, false))
                override fun getIcon() = 0
                override fun getCategoryName() = 0
            })
        }
        val names = File(javaClass.classLoader!!.getResource("app/ui/binding/WelcomeBinding.class")!!.toURI())
            .parentFile.list()!!.filter { it.endsWith(".class") && '$' !in it }.map { it.removeSuffix(".class") }
        val failures = mutableListOf<String>()
        val inflated = mutableSetOf<Class<*>>()
        for (name in names.sorted()) {
            val cls = Class.forName("app.ui.binding.$name")
            // Data-binding implementations have no inflate of their own: their base class's goes
            // through DataBindingUtil and the app's mapper to them.
            val statics = cls.declaredMethods.filter { it.name.startsWith("inflate") && Modifier.isStatic(it.modifiers) }
            if (!ViewBinding::class.java.isAssignableFrom(cls) || statics.isEmpty()) continue
            val parent = FrameLayout(context)
            try {
                val three = statics.firstOrNull { it.parameterCount == 3 }
                val two = statics.firstOrNull { it.parameterCount == 2 && it.parameterTypes[1] == ViewGroup::class.java }
                val binding = when {
                    three != null -> three.invoke(null, inflater, parent, true)
                    two != null -> two.invoke(null, inflater, parent)
                    else -> statics.first { it.parameterCount == 1 }.invoke(null, inflater)
                } as ViewBinding
                if (three != null) assertEquals(binding.root, parent.getChildAt(0))
                inflated += cls
            } catch (e: Exception) {
                failures += "$name: ${(e as? InvocationTargetException)?.targetException ?: e}"
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
        // The rest are data-binding implementations, which their inflated base class hands out.
        assertEquals(emptyList<String>(), names.filter { n -> Class.forName("app.ui.binding.$n").let { it !in inflated && it.superclass !in inflated } })
    }
}
