package app.comms;

import javax.swing.JPanel;

import events.ChangeListener;

/**
 * Interface to a panel to display settings.
 */
public interface SettingsPanel {

    /**
     * Get the panel name as it should be shown in the tab.
     * 
     * @return panel name
     */
    String getName();

    /**
     * Determine whether the panel's settings are valid.
     * 
     * @return true if settings are valid
     */
    boolean isValid();

    /**
     * Save panel value to the given object. Assumes that the settings
     * are valid.
     * 
     * @param settings settings object
     */
    void saveTo(Object settings);

    /**
     * Load the details of the given settings over the panel's contents.
     * 
     * @param settings settings object
     */
    void loadFrom(Object settings);

    /**
     * Determine whether the given value has been modified by changes in
     * the panel.
     * 
     * @param settings settings object to compare
     * @return true if settings have been modified
     */
    boolean isModified(Object settings);

    /**
     * Get the panel that shows the settings.
     * 
     * @return the panel
     */
    JPanel getPanel();

    /**
     * Enable or disable the panel's controls.
     * 
     * @param enable true if panel should be enabled
     * @param state connection state
     */
    void setControlsEnabled(boolean enable, ConnectionState state);

    /**
     * Add a listener to be told of changes in the panel.
     * 
     * @param listener the listener
     */
    void addListener(ChangeListener listener);
}
