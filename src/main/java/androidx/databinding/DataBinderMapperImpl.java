package androidx.databinding;

/**
 * The app's merged data-binding mapper, which DataBindingUtil looks up by this name. The data
 * binding compiler generates it beside the module mapper (com.seldedex.ma2.DataBinderMapperImpl);
 * the committed generated code lacks it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.seldedex.ma2.DataBinderMapperImpl());
  }
}
