/*
 * Declares an empty public class with no fields or methods.
 */
package lock_app.kas.com.au.kas_manager_app;

public class DataBindingInfo {
}
