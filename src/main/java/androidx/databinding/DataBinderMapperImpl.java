package androidx.databinding;

/**
 * Entry point DataBindingUtil loads by name: the app's mapper, which brings in its own
 * dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new lock_app.kas.com.au.kas_manager_app.DataBinderMapperImpl());
  }
}
