package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name (the data-binding compiler writes it per
 * app): the app's own layouts, then the library mappers they depend on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.selmetro.signalmessenger.DataBinderMapperImpl());
    }
}
