package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: merges the app module's mapper, which brings in the base
 * adapters mapper through collectDependencies().
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.torrivex.principalplus.DataBinderMapperImpl());
  }
}
