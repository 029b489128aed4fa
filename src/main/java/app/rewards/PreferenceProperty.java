/*
 * Persists one value of type Long, String, Integer, Boolean or Float in SharedPreferences, exposed
 * through Kotlin-style getValue and setValue delegate methods. The same name serves as both the
 * preferences file name and the key inside it. The file is opened lazily on first access through
 * the application instance. Reads pick the getter from the default value's runtime type and fall
 * back to the default on any exception. Writes pick the putter from the new value's type and
 * commit synchronously.
 */
package app.rewards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.galbevel.high.App;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

public final class PreferenceProperty<T> {
    private final Lazy<SharedPreferences> prefs;
    private final String name;
    private final T defaultValue;

    public PreferenceProperty(String name, T defaultValue) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.defaultValue = defaultValue;
        // Wrapping the lookup in a lazy supplier defers opening the file, and the App instance
        // lookup, until the first read or write.
        final class PrefsSupplier extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
            PrefsSupplier() {
                super(0);
            }

            @Override
            public final SharedPreferences invoke() {
                return App.Companion.getInstance().getApplicationContext().getSharedPreferences(PreferenceProperty.this.getName(), Context.MODE_PRIVATE);
            }
        }
        this.prefs = LazyKt.lazy(new PrefsSupplier());
    }

    private final SharedPreferences getPrefs() {
        SharedPreferences value = this.prefs.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-prefs>(...)");
        return value;
    }

    private final T readValue(String key, T defaultValue) {
        T result;
        Object value;
        SharedPreferences sharedPrefs = getPrefs();

        try {
            // The default decides the type, so a stored value of another type makes the typed
            // getter throw ClassCastException, which the catch turns into the default. A null
            // default fails every instanceof test and reaches the IllegalArgumentException below,
            // which is also caught, so null is returned.
            if (defaultValue instanceof Long) {
                value = sharedPrefs.getLong(key, ((Number)defaultValue).longValue());
            } else if (defaultValue instanceof String) {
                value = sharedPrefs.getString(key, (String)defaultValue);
                Intrinsics.checkNotNull(value);
            } else if (defaultValue instanceof Integer) {
                value = sharedPrefs.getInt(key, ((Number)defaultValue).intValue());
            } else if (defaultValue instanceof Boolean) {
                value = sharedPrefs.getBoolean(key, ((Boolean)defaultValue).booleanValue());
            } else {
                if (!(defaultValue instanceof Float)) {
                    throw new IllegalArgumentException("This type of data cannot be saved");
                }

                value = sharedPrefs.getFloat(key, ((Number)defaultValue).floatValue());
            }

            result = (T)value;
        } catch (Exception e) {
            result = defaultValue;
        }

        return result;
    }

    @SuppressLint({"CommitPrefEdits"})
    private final boolean writeValue(String key, T value) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        SharedPreferences.Editor edited;

        // Unlike reads, an unsupported or null value throws IllegalArgumentException out to the
        // caller before anything is put.
        if (value instanceof Long) {
            edited = editor.putLong(key, ((Number)value).longValue());
        } else if (value instanceof String) {
            edited = editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edited = editor.putInt(key, ((Number)value).intValue());
        } else if (value instanceof Boolean) {
            edited = editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else {
            if (!(value instanceof Float)) {
                throw new IllegalArgumentException("This type of data cannot be saved!");
            }


            edited = editor.putFloat(key, ((Number)value).floatValue());
        }

        // commit writes synchronously and returns whether it succeeded; setValue discards that
        // result.
        return edited.commit();
    }

    public final String getName() {
        return this.name;
    }

    /**
     * thisRef is unused and property is only null-checked; the name given to the constructor is
     * the key.
     */
    public final T getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        return this.readValue(this.name, this.defaultValue);
    }

    public final void setValue(Object thisRef, KProperty<?> property, T value) {
        Intrinsics.checkNotNullParameter(property, "property");
        this.writeValue(this.name, value);
    }
}
