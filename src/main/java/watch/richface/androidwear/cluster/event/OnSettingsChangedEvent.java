/*
 * Carries one SettingsItem, set at construction and only read back, to tell receivers which
 * setting changed.
 */
package watch.richface.androidwear.cluster.event;

import watch.richface.androidwear.cluster.settings.SettingsItem;

public class OnSettingsChangedEvent {

    private SettingsItem settingsItem;

    public OnSettingsChangedEvent(SettingsItem settingsItem) {
        this.settingsItem = settingsItem;
    }

    public SettingsItem getSettingsItem() {
        return settingsItem;
    }
}
