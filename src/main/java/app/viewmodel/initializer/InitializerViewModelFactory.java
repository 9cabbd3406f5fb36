/*
 * Creates a ViewModel on request by matching the requested class exactly against the stored
 * entries and invoking that entry's initializer with the CreationExtras. The array is kept as it
 * was passed, not copied.
 */
package app.viewmodel.initializer;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Factory to get provide each [ViewModel] the correct initializer.
 */
public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    private final InitializerEntry[] initializers;

    public InitializerViewModelFactory(InitializerEntry... initializers) {
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class modelClass) {
        return ViewModelProvider.Factory.super.create(modelClass);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        ViewModel viewModel = null;

        // Scans every entry without stopping, so if two entries register the same class the last
        // one wins. A match whose result is not a ViewModel sets the result back to null.
        for (InitializerEntry initializer : initializers) {
            if (initializer.getClazz().equals(modelClass)) {
                Object result = initializer.getInitializer().invoke(extras);
                if (result instanceof ViewModel) {
                    viewModel = (ViewModel) result;
                } else {
                    viewModel = null;
                }
            }
        }
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return viewModel;
    }
}
