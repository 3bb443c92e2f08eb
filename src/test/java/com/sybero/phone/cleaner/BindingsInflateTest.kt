/*
 * Inflates every generated view binding found among the compiled classes with a themed inflater,
 * and checks that each builds its root without attaching it.
 */
package com.sybero.phone.cleaner

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun everyBuiltBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_CacheCleaner)
        val inflater = LayoutInflater.from(context)
        // Binding names come from the compiled classes in the build output folder, so the test
        // must run after compilation from the project root.
        val names = File("target/classes/com/sybero/phone/cleaner/databinding").list()!!
            .filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        // At least 50 names guard against a wrong or empty folder, which would otherwise pass with
        // nothing checked.
        assertTrue(names.size >= 50)
        for (name in names) {
            val cls = Class.forName("com.sybero.phone.cleaner.databinding.$name")
            // A binding that its own inflater class builds (the speed-test server row) has no inflate.
            val inflate = cls.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 } ?: continue
            // The inflater is called with a parent but attachToParent false, so the root must have
            // no parent afterwards; the binding's name is the failure message.
            val binding = inflate.invoke(null, inflater, FrameLayout(context), false) as ViewBinding
            assertTrue(name, binding.root.parent == null)
        }
    }
}
