/*
 * Holds one positive integer setting behind a lazily created singleton. getInstance uses
 * double-checked locking on a volatile field. setValue ignores zero and negative values, so
 * getValue returns 0 until a positive value is set.
 */
package app.settings;

public class SettingsHolder {
    private static volatile SettingsHolder instance;

    private int value;

    private SettingsHolder(){

    }

    public static SettingsHolder getInstance(){
        if (instance == null){
            synchronized (SettingsHolder.class){
                if (instance == null){
                    instance = new SettingsHolder();
                }
            }
        }
        return instance;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        if (value <= 0){
            return;
        }
        this.value = value;
    }
}
