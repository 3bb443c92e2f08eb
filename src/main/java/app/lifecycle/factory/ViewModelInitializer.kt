/*
 * Pairs a ViewModel type with its KClass so that a factory can match requests against it.
 */
package app.lifecycle.factory

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

class ViewModelInitializer<T : ViewModel>(val clazz: KClass<T>)
