package androidx.databinding;

/**
 * Written by the data-binding compiler into each app; empty because the app has no binding
 * adapters.
 */
public interface DataBindingComponent {
}
