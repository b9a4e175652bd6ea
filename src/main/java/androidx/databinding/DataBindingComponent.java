package androidx.databinding;

/**
 * The app's binding component: the project has no instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
