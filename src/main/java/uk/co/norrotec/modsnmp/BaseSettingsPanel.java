package uk.co.norrotec.modsnmp;

/**
 * A settings panel that can refresh its fields from the settings it edits.
 */
interface BaseSettingsPanel {
    void refresh();
}
