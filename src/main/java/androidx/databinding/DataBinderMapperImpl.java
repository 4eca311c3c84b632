package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil looks up by this name; the data binding compiler
 * generates it in a Gradle build, and here it hands on to the app's committed mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.seldedex.ma2.DataBinderMapperImpl());
    }
}
