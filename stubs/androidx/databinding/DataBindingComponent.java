// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which the registry
// does not serve: the component type the build would generate, handed to the mappers. The project
// binds no adapters through a component, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
