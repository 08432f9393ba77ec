package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates: merges the app's mapper, which brings its own
 * dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new tv.pato.DataBinderMapperImpl());
  }
}
