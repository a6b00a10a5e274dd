package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name (the data-binding compiler writes it per
 * app). The app's own mapper is added by name, as generated code adds a module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.selmetro.signalmessenger.DataBinderMapperImpl");
    }
}
