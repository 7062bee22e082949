package androidx.databinding;

/**
 * No layout uses a binding adapter that needs an instance, so this declares nothing.
 */
public interface DataBindingComponent {
}
