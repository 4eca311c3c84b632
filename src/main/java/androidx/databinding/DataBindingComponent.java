package androidx.databinding;

/**
 * The databinding compiler writes this interface into each app that uses data binding, with a getter
 * for every class that declares binding adapters. This app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
