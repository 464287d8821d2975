package androidx.databinding;

/** The mapper DataBindingUtil loads, which a Gradle build generates: it hands on to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.elnolor.d4d.DataBinderMapperImpl());
    }
}
