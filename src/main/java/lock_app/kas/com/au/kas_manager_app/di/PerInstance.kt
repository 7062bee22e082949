/*
 * Dagger scope: one instance per InstanceComponent of each binding annotated with it.
 */
package lock_app.kas.com.au.kas_manager_app.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerInstance
