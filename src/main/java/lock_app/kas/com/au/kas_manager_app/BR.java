/*
 * Integer ids for bindable properties, which DataBinderMapperImpl's convertBrIdToString maps back
 * to their names.
 */
package lock_app.kas.com.au.kas_manager_app;

public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
