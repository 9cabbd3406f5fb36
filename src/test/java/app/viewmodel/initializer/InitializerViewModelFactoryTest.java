/*
 * Tests a view-model factory built by InitializerBuilder from registrations that pair a Kotlin
 * class with an initializer lambda. Each test registers initializers, builds the factory, and
 * creates view models either directly with MutableExtras or through a ViewModelProvider over a
 * fresh ViewModelStore. Together the tests check that extras reach the initializer, that a missing
 * registration or a non-ViewModel result throws IllegalArgumentException naming the class, that a
 * later registration replaces an earlier one, and that a MutableExtras copy leaves its source
 * unchanged.
 */
package app.viewmodel.initializer;

import static kotlin.jvm.JvmClassMappingKt.getKotlinClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;

public class InitializerViewModelFactoryTest {
    /**
     * Each anonymous subclass is a separate key object, so values put under NAME and LEVEL stay
     * apart even though both hold Strings.
     */
    static final CreationExtras.Key<String> NAME = new CreationExtras.Key<String>() {};
    static final CreationExtras.Key<String> LEVEL = new CreationExtras.Key<String>() {};

    public static class Named extends ViewModel {
        final androidx.lifecycle.viewmodel.CreationExtras extras;
        final String name;

        /**
         * The Object parameter lets Named::new serve as an initializer whatever extras type it is
         * handed. The cast then requires androidx CreationExtras, and NAME is read at
         * construction, so a missing entry leaves name null.
         */
        Named(Object extras) {
            this.extras = (androidx.lifecycle.viewmodel.CreationExtras) extras;
            this.name = this.extras.get(NAME);
        }
    }

    public static class Other extends ViewModel {
    }

    private static ViewModelProvider.Factory factory() {
        InitializerBuilder builder = new InitializerBuilder();
        builder.addInitializer(getKotlinClass(Named.class), Named::new);
        // This initializer returns a String, which gives the refusal test a registered class whose
        // result is not a ViewModel.
        builder.addInitializer(getKotlinClass(Other.class), extras -> "not a ViewModel");
        return builder.build();
    }

    @Test
    public void createsTheRegisteredViewModelDirectlyAndThroughViewModelProvider() {
        MutableExtras extras = new MutableExtras();
        extras.put(NAME, "Ann");
        assertEquals("Ann", ((Named) factory().create(Named.class, extras)).name);

        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(), factory());
        // Through the provider, the initializer's extras carry VIEW_MODEL_KEY set to the
        // DefaultKey prefix plus the canonical class name. The second get returns the stored
        // instance instead of building a new one.
        Named named = provider.get(Named.class);
        assertEquals("androidx.lifecycle.ViewModelProvider.DefaultKey:" + Named.class.getCanonicalName(),
                named.extras.get(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY));
        assertSame(named, provider.get(Named.class));
    }

    @Test
    public void refusesUnregisteredClassesAndNonViewModels() {
        MutableExtras extras = new MutableExtras();
        // factory() has no registration for ViewModel.class itself, so create must throw, with a
        // message that includes the class name.
        String unregistered = assertThrows(IllegalArgumentException.class,
                () -> factory().create(ViewModel.class, extras)).getMessage();
        assertTrue(unregistered.contains(ViewModel.class.getName()));
        String notViewModel = assertThrows(IllegalArgumentException.class,
                () -> new ViewModelProvider(new ViewModelStore(), factory()).get(Other.class)).getMessage();
        assertTrue(notViewModel.contains(Other.class.getName()));
    }

    @Test
    public void theLastInitializerForAClassWins() {
        InitializerBuilder builder = new InitializerBuilder();
        // The first registration would return an Other, so getting a Named back shows that the
        // second registration for the same class replaced it.
        builder.addInitializer(getKotlinClass(Named.class), extras -> new Other());
        builder.addInitializer(getKotlinClass(Named.class), Named::new);
        assertEquals(Named.class, builder.build().create(Named.class, new MutableExtras()).getClass());
    }

    @Test
    public void mutableExtrasCopyAndPutValues() {
        MutableExtras initial = new MutableExtras();
        initial.put(NAME, "Ann");
        // The copy starts with initial's values. Later puts on the copy, including the overwrite
        // of NAME, must leave initial untouched.
        MutableExtras extras = new MutableExtras(initial);
        extras.put(LEVEL, "easy");
        extras.put(NAME, "Bob");
        assertEquals("Ann", initial.get(NAME));
        assertNull(initial.get(LEVEL));
        assertEquals("easy", extras.get(LEVEL));
        // The factory reads NAME from the copy and sees the overwritten value, not the one copied
        // in.
        assertEquals("Bob", ((Named) factory().create(Named.class, extras)).name);
    }
}
