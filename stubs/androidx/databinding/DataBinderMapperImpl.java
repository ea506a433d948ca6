// Stand-in for the root mapper that the data binding build step generates for the app (the runtime,
// androidx.databinding:databinding-runtime, is not served). The BX app's own mapper,
// com.belvilio.gudu.DataBinderMapperImpl, is not in the build yet, so this names the module mappers
// that are; their dependencies (com.bx.core, com.bx.bxui, ...) come in through them.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.bx.basecontainer.DataBinderMapperImpl());
        addMapper(new com.bx.baseuser.DataBinderMapperImpl());
    }
}
