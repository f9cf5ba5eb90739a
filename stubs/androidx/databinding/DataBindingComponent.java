// Stand-in for the androidx data binding runtime (not served by any registry here): the component
// interface that generated bindings pass around. The app defines no binding adapters of its own, so
// it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
