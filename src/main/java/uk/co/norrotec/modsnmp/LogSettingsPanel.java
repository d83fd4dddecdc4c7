/*
 * Builds the logging section of a settings form: a level choice for each of four destinations
 * (terminal, file, syslog and the Windows event log), a file name field with a Browse button, and
 * Apply and Reset buttons. The constructor lays out the widgets and wires listeners, then loads
 * the stored LogSettings into the fields and sets which widgets are enabled. Edits stay in the
 * widgets until applySettings copies all five values back and notifies the settings' own
 * listeners. differsFromConfig compares the widgets with the stored values, and its result drives
 * both isDirty and the Apply and Reset buttons. Each change to button state is passed on to
 * listeners registered through addListener.
 */
package uk.co.norrotec.modsnmp;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.actions.ButtonPanel;
import app.actions.FileChooserDialog;
import app.actions.FormPanel;
import app.actions.FormRow;
import app.actions.StatusPanel;
import app.actions.TextField;
import app.actions.Widgets;

import app.comms.EditorContext;

import events.ChangeNotifier;
import events.ChangeListener;

import uk.co.norrotec.util.LogLevel;
import uk.co.norrotec.util.Platform;

/**
 * Form row for editing the four log destinations. Edits reach LogSettings only on Apply.
 */
public final class LogSettingsPanel
    implements FormRow
{
    final boolean traceAllowed;

    private final EditorContext context;
    private final LogSettings logSettings;
    private final LogLevelChoice terminalLevel;
    private final LogLevelChoice fileLevel;
    final TextField fileName;
    private final LogLevelChoice syslogLevel;
    private final LogLevelChoice windowsLevel;
    final FileChooserDialog browser;
    private final JButton applyButton;
    private final JButton resetButton;
    private final JButton browseButton;
    private final JPanel panel;
    final StatusPanel logPane;
    private final ChangeNotifier listeners;
    /**
     * Read once at construction from Platform.isWindows; it decides which one of the syslog and
     * Windows level choices can ever be enabled.
     */
    private final boolean windowsMode;


    public LogSettingsPanel (final EditorContext _context,
                             final AppSettings _settings,
                             final boolean _traceAllowed)
    {
        context = _context;
        traceAllowed = _traceAllowed;
        logSettings = _settings.getLogSettings ();
        listeners = new ChangeNotifier ();
        windowsMode = Platform.isWindows ();

        // The status pane shows validation errors, such as the missing file name message in
        // checkValues, and its validity is what isValid reports for the whole row.
        logPane = new StatusPanel ("log", context.getActionRegistry ());
        logPane.addListener (new LogChangeForwarder (this));

        // Layout: the title label on top, the status pane at the bottom, and a centre panel
        // holding the form with the button row below it.
        panel = new JPanel ();
        panel.setLayout (new BorderLayout ());
        final JLabel label = Widgets.label ("Log Settings");
        panel.add (label, BorderLayout.NORTH);
        panel.add (logPane, BorderLayout.SOUTH);
        final JPanel centerPanel = new JPanel ();
        panel.add (centerPanel, BorderLayout.CENTER);

        centerPanel.setLayout (new BorderLayout ());

        final ButtonPanel buttonPanel = new ButtonPanel ();
        centerPanel.add (buttonPanel, BorderLayout.SOUTH);

        final FormPanel form = new FormPanel ();
        centerPanel.add (form, BorderLayout.CENTER);

        terminalLevel = new LogLevelChoice (this,
                                            "Terminal Level",
                                            "terminal",
                                            KeyEvent.VK_T);
        form.addField (terminalLevel);
        form.addSpacer (25);

        fileLevel = new LogLevelChoice (this,
                                        "File Level",
                                        "file",
                                        KeyEvent.VK_F);
        form.addField (fileLevel);
        // The chooser dialog is parented to the application frame, and the Browse button's
        // listener gets both this panel and the context.
        browser = new FileChooserDialog (context.getFrame ());
        browseButton = new JButton ("Browse");
        browseButton.addActionListener (new LogFileChooser (this, context));
        // The file name row is placed by hand so it can have a third column: the label goes where
        // nextConstraints puts it, the text field goes in column 1 stretched horizontally, and
        // Browse goes in column 2 with fill reset to NONE so the button keeps its natural width.
        // Reusing one constraints object works because GridBagLayout copies the constraints on
        // each add.
        GridBagConstraints gbc = form.nextConstraints ();
        fileName = new TextField (logPane, "File Name", false);
        fileName.setToolTip ("Name of file to which log messages should be " +
                                 "appended");
        fileName.setMinWidth (30); //- columns
        form.add (fileName.getLabel (), gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        form.add (fileName.getComponent (), gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 2;
        form.add (browseButton, gbc);
        form.addSpacer (25);

        syslogLevel = new LogLevelChoice (this,
                                          "Syslog Level",
                                          "Unix/Linux syslog",
                                          KeyEvent.VK_S);
        form.addField (syslogLevel);
        form.addSpacer (25);

        windowsLevel = new LogLevelChoice (this,
                                           "Windows Level",
                                           "Windows Event Logger",
                                           KeyEvent.VK_W);
        form.addField (windowsLevel);

        // One shared listener watches all five editable values, so an edit anywhere in the form
        // reaches the same handler.
        final LogPaneListener rl = new LogPaneListener (this);
        terminalLevel.addListener (rl);
        fileLevel.addListener (rl);
        fileName.addListener (rl);
        syslogLevel.addListener (rl);
        windowsLevel.addListener (rl);

        // Apply and Reset each run their own listener class; Reset also gets the R mnemonic, and
        // the context's logging action is added as a further button.
        applyButton = buttonPanel.addButton ("Apply",
                                             null,
                                             new LogApplyListener (this));

        resetButton = buttonPanel.addButton ("Reset",
                                             null,
                                             new LogResetListener (this));
        resetButton.setMnemonic (KeyEvent.VK_R);
        buttonPanel.addActionButton (getAction ());

        context.bindTo (new LogStateListener (this));
        logSettings.addListener (new LogSettingsReloader (this));

        // Loading must come before updateEnabledState, because the button state depends on
        // differsFromConfig, which is false right after the fields are filled from the stored
        // settings; both buttons therefore start disabled.
        loadSettings ();
        updateEnabledState ();
    }


    final void updateEnabledState ()
    {
        final boolean editable = context.isEditable ();
        terminalLevel.setEnabled (editable);
        fileLevel.setEnabled (editable);
        // The file name field and Browse are usable only when the file level is something other
        // than NONE, so no file name is edited for a destination that is switched off.
        fileName.setEnabled ((editable) &&
        		                   (fileLevel.getValue () !=
                                                   LogLevel.NONE));
        Widgets.setButtonEnabled (browseButton, editable &&
                            fileLevel.getValue () !=
                                            LogLevel.NONE);
        // At most one of the syslog and Windows level choices is enabled, chosen by windowsMode;
        // on a read-only context neither is.
        syslogLevel.setEnabled (editable && !windowsMode);
        windowsLevel.setEnabled (editable && windowsMode);

        // Apply and Reset are enabled only while the form is editable and holds unsaved edits;
        // setButtonsEnabled also notifies listeners.
        setButtonsEnabled (editable && differsFromConfig ());
    }


    //-----------------------------------------//
    //-- FormRow interface methods

    @Override
    public final String getName ()
    {
        return "log";
    }


    @Override
    public final String getLabel ()
    {
        return "Logging";
    }


    @Override
    public final Action getAction ()
    {
        return context.getAction ("logging#logging");
    }


    @Override
    public final JButton getButton ()
    {
        return applyButton;
    }


    @Override
    public final String getHelpText ()
    {
        return null;
    }


    /**
     * Does nothing; the Reset button is wired to LogResetListener, not to this method.
     */
    @Override
    public final void reset ()
    {
    }


    /**
     * differsFromConfig is true when any field differs from the stored settings.
     */
    @Override
    public final boolean isDirty ()
    {
        return differsFromConfig ();
    }


    @Override
    public final boolean isValid ()
    {
        return logPane.isValid ();
    }


    //-------------------------------------------------------------//
    //-- validation, configuration, and state-setting methods

    public final boolean checkValues ()
    {
        // With file logging on, the file name must pass the field's own check and must not be
        // blank after trimming. Either failure returns false, and a blank name also shows an error
        // and moves focus to the field.
        if (fileLevel.getValue () != LogLevel.NONE)
        {
            if (!fileName.checkValue ())
            {
                return false;
            }
            if (((String) fileName.getValue ()).trim ().equals (""))
            {
                logPane.showError ("You must enter a file name",
                                   new Action [0]);
                fileName.requestFocus ();
                return false;
            }
        }
        // If every destination is NONE, the terminal level is set to ERROR instead of failing, so
        // at least one destination stays active, and the method still returns true. Example: with
        // all four at NONE, terminal becomes ERROR and the other three are left unchanged.
        if (terminalLevel.getValue () == LogLevel.NONE)
        {
            final LogLevel fileLevelVal = (LogLevel) fileLevel.getValue ();
            if (fileLevelVal == LogLevel.NONE)
            {
            	final LogLevel syslogLevelVal =
                    (LogLevel) syslogLevel.getValue ();
                if (syslogLevelVal == LogLevel.NONE)
                {
                	final LogLevel windowsLevelVal =
                        (LogLevel) windowsLevel.getValue ();
                    if (windowsLevelVal == LogLevel.NONE)
                    {
                        terminalLevel.applyLevel (LogLevel.ERROR);
                    }
                }
            }
        }
        return true;
    }


    private void setButtonsEnabled (final boolean enabledState)
    {
        Widgets.setButtonEnabled (applyButton, enabledState);
        Widgets.setButtonEnabled (resetButton, enabledState);

        // Every change to button state reaches the registered listeners, so they hear about each
        // load, each apply and each enabled-state update.
        notifyListeners ();
    }


    public final void loadSettings ()
    {
        // Clears any error shown in the status pane and copies the five stored values into the
        // widgets. It then disables Apply and Reset, because the fields now match the settings.
        logPane.clear ();
        terminalLevel.applyLevel (logSettings.getTerminalLevel ());
        fileLevel.applyLevel (logSettings.getFileLevel ());
        fileName.setValue (logSettings.getFileName ());
        syslogLevel.applyLevel (logSettings.getSyslogLevel ());
        windowsLevel.applyLevel (logSettings.getWindowsLevel ());
        setButtonsEnabled (false);
    }


    public final void applySettings ()
    {
        logSettings.setTerminalLevel ((LogLevel) terminalLevel.getValue ());
        logSettings.setFileLevel ((LogLevel) fileLevel.getValue ());
        logSettings.setFileName ((String) fileName.getValue ());
        logSettings.setSyslogLevel ((LogLevel) syslogLevel.getValue ());
        logSettings.setWindowsLevel ((LogLevel) windowsLevel.getValue ());
        // All five setters run before a single notification, so settings listeners see one
        // complete update rather than one field at a time. The buttons are then disabled, since
        // the widgets and the settings agree.
        logSettings.notifyListeners ();
        setButtonsEnabled (false);
    }


    //CHECKSTYLE:OFF - booleanExpressionComplexity
    private boolean differsFromConfig ()
    {
        // True as soon as any one of the five widgets holds a value other than its stored
        // counterpart; the || chain stops at the first difference.
        return terminalLevel.isDifferentFrom (logSettings.getTerminalLevel ()) ||
               fileLevel.isDifferentFrom (logSettings.getFileLevel ()) ||
               fileName.isDifferentFrom (logSettings.getFileName ()) ||
               syslogLevel.isDifferentFrom (logSettings.getSyslogLevel ()) ||
               windowsLevel.isDifferentFrom (logSettings.getWindowsLevel ());
    }
    //CHECKSTYLE:ON - booleanExpressionComplexity


    final void notifyListeners ()
    {
        listeners.fire (this, false);
    }


    public final void addListener (final ChangeListener listener)
    {
        listeners.addListener (listener);
    }


    @Override
    public final JComponent getComponent ()
    {
        return panel;
    }
}
