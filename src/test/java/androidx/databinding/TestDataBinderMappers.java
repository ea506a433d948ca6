package androidx.databinding;

/** Adds a test's own mapper to the app's root mapper, as the build adds a module's mapper. */
public final class TestDataBinderMappers {
    private TestDataBinderMappers() {
    }

    public static void add(DataBinderMapper mapper) {
        ((MergedDataBinderMapper) DataBindingUtil.sMapper).addMapper(mapper);
    }
}
