/*
 * Stand-in for androidx.databinding.DataBindingComponent of the data binding runtime
 * (androidx.databinding:databinding-runtime), which no registry here serves. The app declares no
 * binding adapters that need a component, so the interface is empty.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
