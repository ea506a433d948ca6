// Stand-in for the root mapper that the data binding build step generates for the app (the runtime,
// androidx.databinding:databinding-runtime, is not served): the BX app's own mapper,
// com.belvilio.gudu.DataBinderMapperImpl, whose dependencies (com.bx.core, com.bx.bxui, ...) come in
// through it.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.belvilio.gudu.DataBinderMapperImpl());
    }
}
