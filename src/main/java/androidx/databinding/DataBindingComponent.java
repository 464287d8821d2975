package androidx.databinding;

/** The app's binding component, which a Gradle build generates: no layout of the app uses binding adapters of its own. */
public interface DataBindingComponent {
}
