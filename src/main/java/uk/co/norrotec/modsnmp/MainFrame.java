/*
 * Drives start-up and owns the main window. processArgs reads the options and the settings path,
 * checks registration, and then calls start, either directly or after the registration dialog.
 * start builds the settings, loads the file and routes messages from the dialogs multicast into
 * log4j appenders. It then either starts the server on the same thread or queues a StartupTask on
 * the event thread. In auto-start mode the calling thread then stays in monitorSettings, which
 * stops the server when the settings change and restarts it after a reload. createGui builds the
 * menus, tool bar and tabs, and the helper action and listener classes share its package fields.
 */
package uk.co.norrotec.modsnmp;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.net.SyslogAppender;
import org.apache.log4j.nt.NTEventLogAppender;

import app.actions.ApplicationFrame;
import app.actions.FileChooserDialog;
import actions.HelpManager;
import actions.Resources;
import actions.StatusBar;
import actions.TabEntry;
import actions.TabPanel;
import app.comms.AppInfo;
import app.comms.ConnectionState;
import app.comms.EditorContext;
import app.comms.ConnectionStateListener;
import comms.ResourceAnchor;
import events.ChangeListener;
import registration.Registration;
import uk.co.norrotec.util.DefaultReporter;
import uk.co.norrotec.util.ExceptionUtil;
import uk.co.norrotec.util.LogLevel;
import uk.co.norrotec.util.LoggerMulticast;
import uk.co.norrotec.util.LoggerReporter;
import uk.co.norrotec.util.ValueHolder;

/**
 * Starts the application: parses the command line, sets up logging and builds
 * the main window.
 */
class MainFrame implements EditorContext {
  /**
   * Application identity; its name appears in titles and dialogs, and it is handed to the
   * settings, the server manager and the registration dialog.
   */
  final AppInfo owner;
  /**
   * Read once in start; createGui disables the Register menu item when it is true.
   */
  boolean registered = false;
  /**
   * Set by -auto or -nogui. start clears it when the named settings file fails to load in window
   * mode, so monitorSettings is not entered.
   */
  boolean autoStart = false;
  /**
   * Set by -debug and passed to AppSettings, the server manager and the log settings tab.
   */
  boolean debug = false;
  /** Set only by shutdown; monitorSettings polls it to end its loop. */
  boolean stopped = false;

  ApplicationFrame frame;
  /**
   * The single non-option argument, or null when none was given; processArgs exits if a second one
   * appears.
   */
  private String settingsFile;
  SettingsFile settings;
  /**
   * Set when the settings changed while the server was running and have to be
   * reloaded once it has stopped.
   */
  private boolean reloadPending = false;

  StatusBar statusBar;
  Image icon;
  TabPanel mainPanel;

  JMenu viewMenu;
  Action exitAction;
  /**
   * runAction is shared by runButton and runMenuItem; updateConnectionState keeps both toggles'
   * selection in step with the server.
   */
  Action runAction;
  JToggleButton runButton;
  JCheckBoxMenuItem runMenuItem;
  Action modbusTraceAction;
  Action snmpTraceAction;
  Action loadAction;
  Action saveAction;
  Action browserAction;

  /**
   * General backend settings.
   */
  AppSettings services;

  /**
   * Setting for Modbus trace.
   */
  ValueHolder modbusTraceSetting;

  /**
   * Setting for SNMP trace.
   */
  ValueHolder snmpTraceSetting;

  /**
   * Setting passed to the help manager.
   */
  ValueHolder helpSource;

  /**
   * Created at the very end of createGui and used by both the load and save commands.
   */
  FileChooserDialog fileChooser;
  HelpManager helpManager;

  /**
   * Distributes messages to all registered reporters.
   */
  LoggerMulticast dialogs;
  /**
   * Default reporter that handles messages during argument parsing and early start-up; start
   * removes it from dialogs once the log4j reporter is attached.
   */
  private uk.co.norrotec.util.Logger output;

  /**
   * Null until the server manager exists; isConnected and isEditable treat null as not running and
   * editable.
   */
  SnmpServerManager controller;
  /**
   * Set by -nogui, which also turns on autoStart.
   */
  private boolean noGui = false;

  JMenuItem registerMenuItem;

  MainFrame(AppInfo owner) {
    this.owner = owner;
  }

  public final SnmpServerManager getController() {
    return controller;
  }

  @Override
  public final boolean isConnected() {
    if (controller == null)
      return false;
    return controller.getState().running;
  }

  @Override
  public final boolean isEditable() {
    // With no server manager yet, editing is allowed, so the settings tabs can be used before any
    // server has been built.
    if (controller == null)
      return true;
    return controller.getState().editable;
  }

  @Override
  public final void bindTo(ConnectionStateListener listener) {
    // controller must already be set; calling this earlier throws a NullPointerException.
    controller.addListener(listener);
  }

  @Override
  public final ApplicationFrame getFrame() {
    return frame;
  }

  @Override
  public final AppInfo getAppInfo() {
    return owner;
  }

  @Override
  public final HelpManager getActionRegistry() {
    return helpManager;
  }

  @Override
  public final Action getAction(String name) {
    return helpManager.getAction(name);
  }

  /**
   * Maps each program level one to one onto a log4j threshold, so the appender drops anything
   * below it. Every caller skips NONE first, so the default branch is reached only for an enum
   * value this switch does not list.
   */
  private static void setLogLevel(AppenderSkeleton app, LogLevel level) {
    switch (level) {
    /* NONE is never passed here */
    case FATAL:
      app.setThreshold(Level.FATAL);
      break;
    case ERROR:
      app.setThreshold(Level.ERROR);
      break;
    case WARNING:
      app.setThreshold(Level.WARN);
      break;
    case INFO:
      app.setThreshold(Level.INFO);
      break;
    case DEBUG:
      app.setThreshold(Level.DEBUG);
      break;
    case TRACE:
      app.setThreshold(Level.TRACE);
      break;
    default:
      throw new AssertionError("Unreachable");
    }
  }

  /**
   * Rebuilds the appender named file from the current file level and file name. It returns true
   * only when an appender was attached. An IOException while opening the file is reported through
   * dialogs, and the method returns false with no file appender left in place.
   */
  private boolean setupFileLogging() {
    LogSettings logset = services.getLogSettings();
    LogLevel level = logset.getFileLevel();
    // This is the same logger that start wraps in a LoggerReporter, so any appender added here
    // receives what dialogs reports.
    Logger l = Logger.getLogger("uk.co.norrotec.modsnmp");
    // The old appender is removed by name and closed first, so calling this again replaces it
    // instead of adding a second one.
    Appender old = l.getAppender("file");
    l.removeAppender("file");
    if (old != null)
      old.close();
    boolean active = false;
    if (level != LogLevel.NONE) {
      active = true;
      Layout layout = new PatternLayout("%d{MMM dd HH:mm:ss}"
          + " modsnmp: %p %m%n");
      try {
        FileAppender app = new FileAppender(layout, logset.getFileName());
        app.setName("file");
        setLogLevel(app, level);
        l.addAppender(app);
      } catch (IOException e) {
        // dialogs already holds the log4j reporter when start calls this. Because the console
        // appender was set up just before, this error can appear on the terminal as well.
        dialogs.error(null, "Can't log to file "
            + ExceptionUtil.getMessage(e));
        active = false;
      }
    }
    return active;
  }

  /**
   * Follows the same remove-close-rebuild pattern for the Windows event log, filed under the
   * source name modsnmp. Where the appender's native code or class cannot be loaded, the linkage
   * error is caught and reported, and false is returned instead of letting the Error end start-up.
   */
  private boolean setupWindowsLogging() {
    LogSettings logset = services.getLogSettings();
    LogLevel level = logset.getWindowsLevel();
    Logger l = Logger.getLogger("uk.co.norrotec.modsnmp");
    Appender old = l.getAppender("windows");
    l.removeAppender("windows");
    if (old != null)
      old.close();
    boolean active = false;
    if (level != LogLevel.NONE) {
      active = true;
      try {
        Layout layout = new PatternLayout("%p %m%n");
        NTEventLogAppender app = new NTEventLogAppender("modsnmp", layout);
        app.setName("windows");
        setLogLevel(app, level);
        l.addAppender(app);
      } catch (UnsatisfiedLinkError e) {
        dialogs.error(null, ExceptionUtil.getMessage(e));
        active = false;
      } catch (NoClassDefFoundError e) {
        dialogs.error(null, ExceptionUtil.getMessage(e));
        active = false;
      }
    }
    return active;
  }

  /**
   * Rebuilds all four appenders in the order console, file, syslog, Windows, and returns true if
   * at least one of them is active. Separate ifs make every setup method run even after an earlier
   * one succeeds, since each must also drop its old appender. Because console comes first, errors
   * from the later ones can reach the terminal.
   */
  final boolean setupLogging() {
    boolean active = false;

    if (setupConsoleLogging()) {
      active = true;
    }
    if (setupFileLogging()) {
      active = true;
    }
    if (setupSyslogLogging()) {
      active = true;
    }
    if (setupWindowsLogging()) {
      active = true;
    }
    return active;
  }

  /**
   * Set up syslog logging.
   * 
   * @return Whether logging is active
   */
  private boolean setupSyslogLogging() {
    LogSettings logset = services.getLogSettings();
    LogLevel level = logset.getSyslogLevel();
    Logger l = Logger.getLogger("uk.co.norrotec.modsnmp");
    Appender old = l.getAppender("syslog");
    l.removeAppender("syslog");
    if (old != null)
      old.close();
    boolean active = false;
    if (level != LogLevel.NONE) {
      active = true;
      Layout layout = new PatternLayout("modsnmp: %p %m%n");
      SyslogAppender app = new SyslogAppender(layout, "localhost",
          SyslogAppender.LOG_USER);
      app.setName("syslog");
      setLogLevel(app, level);
      l.addAppender(app);
    }
    return active;
  }

/**
 * Set up console logging.
 * 
 * @return Whether logging is active
 */
private boolean setupConsoleLogging() {
  Logger l;
  LogSettings logset = services.getLogSettings();
  LogLevel level = logset.getTerminalLevel();
  l = Logger.getLogger("uk.co.norrotec.modsnmp");
  l.removeAppender("console");
  boolean active = false;
  if (level != LogLevel.NONE) {
    active = true;
    Layout layout = new PatternLayout("%d{MMM dd HH:mm:ss}"
        + " modsnmp: %p %m%n");
    ConsoleAppender app = new ConsoleAppender(layout);
    app.setName("console");
    setLogLevel(app, level);
    l.addAppender(app);
  }
  return active;
}

/**
 * If running automatically, monitor settings for changes
 */
private void monitorSettings() {
  /*
   * Polls the settings file until stopped. When it changes while the server
   * is running, the server is stopped; once it has stopped, the settings are
   * reloaded and the server is started again.
   */
  try {
    // An interrupt during the sleep also ends the loop quietly, and start then returns.
    while (!stopped) {
      // Locks on this so the reloadPending flag and the stop and start calls change together.
      synchronized (this) {
        // Example: the settings change while the server runs. One pass sets reloadPending and
        // calls stop. Later passes find reloadPending set, and once the server reports editable
        // they reload the settings and start it again.
        if (reloadPending && isEditable()) {
          dialogs.info(null, "Reloading settings");
          // The tabs listen to the settings, so in the window they reload on the event thread, as
          // File > Load Settings does. A reload that throws counts as failed.
          boolean loaded;
          if (noGui) {
            loaded = settings.reload();
          } else {
            ReloadTask task = new ReloadTask(this);
            try {
              // This thread waits here for the event thread while it still holds the lock on this
              // MainFrame. Event-thread code must therefore not synchronize on this object.
              EventQueue.invokeAndWait(task);
            } catch (InvocationTargetException e) {
              dialogs.error(null, ExceptionUtil.getMessage(e.getCause()));
            }
            loaded = task.loaded;
          }
          if (!loaded) {
            dialogs.fatal("Can't run without valid settings");
            // Uses the same exit code as a missing settings file at start-up.
            System.exit(2);
          }
          reloadPending = false;
          // The flag is cleared before start, so the next pass goes back to watching for changes.
          controller.start();
        } else if (isConnected() && settings.isModified()) {
          reloadPending = true;
          // The reload is deferred to later passes rather than assuming stop finishes at once.
          controller.stop();
        }
      }
      // Polls every 100 ms. The sleep is outside the synchronized block, so the lock is not held
      // while idle.
      Thread.sleep(100);
    }
  } catch (InterruptedException e) {
  }
}

final void start() {
  // processArgs only calls this when registration is usable.
  assert Registration.isUsable(35, 1);
  // Registration is read only here; createGui relies on this value when it builds the Help menu.
  registered = Registration.isRegistered(35, 1);

  try {
    // The hook runs a ShutdownTask at JVM exit, including on the System.exit calls in this class.
    // The two catches let start carry on when the hook cannot be added.
    Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownTask(this),
        "Backend-Shutdown"));
  } catch (IllegalStateException e) {
    /*
     * Application is already shutting down.
     */
  } catch (SecurityException e) {
    /*
     * No permission to register shutdown hooks.
     */
  }
  // AppSettings must exist before the trace, help and settings-file objects below, which all take
  // their values from it.
  services = new AppSettings(owner, debug);

  modbusTraceSetting = services.getModbusSettings().getTracing();
  snmpTraceSetting = services.getSnmpSettings().getTracer();
  helpSource = services.getHelpSetting();
  settings = new SettingsFile(services, owner, dialogs);
  if (settingsFile != null) {
    // A failed load is fatal without a window. With a window it only turns auto start off.
    // Example: "-auto bad.xml" opens the window with autoStart false and no monitor loop.
    if (!settings.load(new File(settingsFile))) {
      if (noGui) {
        dialogs.fatal("Cannot auto start without a settings file");
        System.exit(2);
      }
      autoStart = false;
    }
  } else {
    // Here -auto or -nogui without a path exits with code 2. This happens before the log4j
    // reporter is added, so the message goes only to the default reporter.
    if (autoStart) {
      dialogs.fatal("Cannot auto start without a settings file");
      System.exit(2);
    }
  }
  uk.co.norrotec.util.Logger sink;

  /*
   * The logger level is set to TRACE so that every message reaches the
   * appenders; their own thresholds do the filtering.
   */
  Logger l = Logger.getLogger("uk.co.norrotec.modsnmp");
  l.setLevel(Level.TRACE);
  sink = new LoggerReporter(l);
  // From here on, every message sent to dialogs is also passed to the log4j appenders.
  dialogs.addReporter(sink);
  services.getLogSettings().addListener(new LogSetupListener(this));
  // With no active appender, only the no-window mode exits, with code 4; a window run carries on.
  if (!setupLogging()) {
    if (noGui) {
      dialogs.fatal("No logging configured");
      System.exit(4);
    }
  }

  // The default reporter is dropped only after setupLogging, so errors from opening log targets
  // still reach it.
  dialogs.removeReporter(output);

  // Without a window, the server manager is built and started on this thread. With a window, the
  // rest of start-up is queued as a StartupTask, and this method continues at once.
  if (noGui) {
    controller = new SnmpServerManager(services, dialogs, owner, autoStart,
        debug, settings);
    controller.start();
  } else {
    EventQueue.invokeLater(new StartupTask(this));
  }
  if (autoStart) {
    // monitorSettings blocks until stopped, so an auto start must come from a thread other than
    // the event thread.
    assert !EventQueue.isDispatchThread();
    monitorSettings();
  }
}

/**
 * Options may come in any order: -auto, -nogui (which also sets auto), -debug, and at most one
 * settings path. Any other dash argument, or a second path, exits with code 3.
 */
final void processArgs(String[] args) {
  // Set before any window exists, so frames are placed by the platform; createGui centres the
  // frame only when this was not applied.
  System.setProperty("java.awt.Window.locationByPlatform", "true");

  // The multicast and default reporter are created first so that the option errors below can be
  // reported.
  dialogs = new LoggerMulticast();
  output = new DefaultReporter();
  dialogs.addReporter(output);
  settingsFile = null;
  for (String arg : args) {
    if (arg.startsWith("-")) {
      if (arg.equals("-auto")) {
        autoStart = true;
      } else if (arg.equals("-nogui")) {
        noGui = true;
        autoStart = true;
      } else if (arg.equals("-debug")) {
        debug = true;
      } else {
        dialogs.fatal("Invalid option: " + arg);
        System.exit(3);
      }
    } else {
      if (settingsFile != null) {
        dialogs.fatal("Only one settings file may be specified");
        System.exit(3);
      }
      settingsFile = arg;
    }
  }
  // When registration is usable, start runs at once if auto starting or already registered.
  // Otherwise the registration dialog opens with a listener holding this MainFrame. When it is not
  // usable, auto start exits with code 9, and a manual start also gets the dialog.
  if (Registration.isUsable(35, 1)) {
    if (autoStart || Registration.isRegistered(35, 1)) {
      start();
      return;
    }
  } else {
    if (autoStart) {
      dialogs.fatal("Product is not registered");
      System.exit(9);
    }
  }
  Resources.setProductName(owner.getName());
  Registration.showDialog(35, 1, owner.getName(),
      new RegistrationListener(this));
}

  /**
   * Brings the run controls in line with the server state.
   */
  void updateConnectionState() {
    ConnectionState state = controller.getState();
    // When the server is neither running nor editable, the toggles keep their current selection
    // and runAction is disabled, so neither control can be clicked until the state settles.
    if (state.running || state.editable) {
      runButton.setSelected(state.running);
      runMenuItem.setSelected(state.running);
    }
    runAction.setEnabled(state.running || state.editable);
    // Loading is allowed only while editable; the save action is not changed here.
    loadAction.setEnabled(state.editable);
  }

  void exit() {
    // Ends the JVM, which runs the shutdown hook added in start.
    System.exit(0);
  }

  /**
   * Works the same way as LoadSettingsAction: it preselects the current file, and on confirmation
   * shows a message and queues a FileSaveTask. Cancelling changes nothing.
   */
  void saveSettings() {
    statusBar.setHelpId("5");
    fileChooser.setSelectedFile(settings.getFile());
    File f = fileChooser.showSaveDialog(
        owner.getName() + ": Save Settings", "Save",
        "Save settings to selected file");
    if (f != null) {
      statusBar.clear();
      statusBar.showMessage("Saving settings ...", new Action[0]);
      EventQueue.invokeLater(new FileSaveTask(this, f));
    }
  }

  boolean shutdown(boolean flag) {
    // monitorSettings sees this at its next check, which is at most one 100 ms sleep later plus
    // any pass already under way.
    stopped = true;
    return true;
  }

  /**
   * Builds the main window with its menus, tool bar, status bar and tabs.
   */
  void createGui() {
    // Resources are found through ResourceAnchor's class loader, so the image path is relative to
    // that loader's root.
    ClassLoader loader = ResourceAnchor.class.getClassLoader();
    frame = ApplicationFrame.create(null);
    URL iconUrl = loader.getResource("image/wings.png");
    icon = new ImageIcon(iconUrl).getImage();
    frame.setIconImage(icon);
    // The help manager must exist before the status bar and the tab panel, which use it and its
    // settings action.
    helpManager = new HelpManager(frame, owner.getName() + " - Help",
        helpSource);
    helpManager.setTroubleshootPrefix("troubleshoot#");

    // The keys are Swing's standard Action strings: ShortDescription is the tooltip, and
    // MnemonicKey and AcceleratorKey bind keys, here Ctrl+Q to exit.
    exitAction = new ExitAction(this, "Exit");
    exitAction.putValue("ShortDescription", "Exit from program");
    exitAction.putValue("MnemonicKey", KeyEvent.VK_X);
    exitAction.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
    // The menu item and tool bar toggle both use this action; RunAction reads the clicked
    // control's selection to decide whether to start or stop.
    runAction = new RunAction(this, "Run");
    runAction.putValue("ShortDescription",
        "Connect to slave and handle requests");
    modbusTraceAction = new ModbusTraceAction(this, "Modbus Trace");
    modbusTraceAction.putValue("ShortDescription",
        "Enable tracing of Modbus messages");
    snmpTraceAction = new SnmpTraceAction(this, "SNMP Trace");
    snmpTraceAction.putValue("ShortDescription",
        "Enable tracing of SNMP messages");
    browserAction = new UseBrowserAction(this, "Use Browser");
    browserAction.putValue("ShortDescription", "Use browser for viewing help");
    loadAction = new LoadSettingsAction(this, "Load Settings...");
    loadAction.putValue("ShortDescription", "Load settings from file");
    loadAction.putValue("MnemonicKey", KeyEvent.VK_L);
    loadAction.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
    saveAction = new SaveSettingsAction(this, "Save Settings...");
    saveAction.putValue("ShortDescription", "Save settings to file");
    saveAction.putValue("MnemonicKey", KeyEvent.VK_S);
    saveAction.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));

    frame.setTitle(owner.getName() + " - " + owner.getVersion()
        + " - Example Software");
    Container contentPane = frame.getContentPane();
    JMenuBar menuBar = new JMenuBar();
    frame.setJMenuBar(menuBar);

    JMenu fileMenu = new JMenu("File");
    fileMenu.setMnemonic(KeyEvent.VK_F);
    fileMenu.add(loadAction);
    fileMenu.add(saveAction);
    fileMenu.add(exitAction);
    menuBar.add(fileMenu);

    viewMenu = new JMenu("View");
    viewMenu.setMnemonic(KeyEvent.VK_V);
    JCheckBoxMenuItem logItem = new JCheckBoxMenuItem(Resources.logText);
    logItem.setSelected(true);
    logItem.setMnemonic(KeyEvent.VK_L);
    logItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.SHIFT_MASK));
    // The check state of the log item is held by LogToggleModel rather than by a default button
    // model.
    logItem.setModel(new LogToggleModel(this));
    viewMenu.add(logItem);
    menuBar.add(viewMenu);

    JMenu actionMenu = new JMenu("Action");
    actionMenu.setMnemonic(KeyEvent.VK_A);
    runMenuItem = new JCheckBoxMenuItem(runAction);
    runMenuItem.setMnemonic(KeyEvent.VK_R);
    runMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
    actionMenu.add(runMenuItem);
    actionMenu.addSeparator();
    JCheckBoxMenuItem modbusTraceItem =
        new JCheckBoxMenuItem(modbusTraceAction);
    // The setting must hold a non-null Boolean; any other value fails on the cast, and null fails
    // on unboxing. The same rule holds for every trace and browser control below.
    modbusTraceItem.setSelected((Boolean) modbusTraceSetting.getValue());
    modbusTraceSetting.addListener(
        new ModbusTraceMenuUpdater(this, modbusTraceItem));
    modbusTraceItem.setMnemonic(KeyEvent.VK_M);
    actionMenu.add(modbusTraceItem);
    JCheckBoxMenuItem snmpTraceItem = new JCheckBoxMenuItem(snmpTraceAction);
    snmpTraceItem.setSelected((Boolean) snmpTraceSetting.getValue());
    snmpTraceSetting.addListener(
        new SnmpTraceMenuUpdater(this, snmpTraceItem));
    snmpTraceItem.setMnemonic(KeyEvent.VK_S);
    actionMenu.add(snmpTraceItem);
    menuBar.add(actionMenu);

    JMenu helpMenu = new JMenu("Help");
    helpMenu.setMnemonic(KeyEvent.VK_H);
    ManualAction manualAction = new ManualAction(this, "Manual");
    JMenuItem manualItem = new JMenuItem(manualAction);
    manualItem.setMnemonic(KeyEvent.VK_M);
    helpMenu.add(manualItem);
    TroubleshootingAction troubleshootingAction =
        new TroubleshootingAction(this, "Troubleshooting");
    JMenuItem troubleshootingItem = new JMenuItem(troubleshootingAction);
    troubleshootingItem.setMnemonic(KeyEvent.VK_T);
    helpMenu.add(troubleshootingItem);
    JCheckBoxMenuItem browserItem = new JCheckBoxMenuItem(browserAction);
    browserItem.setSelected((Boolean) helpSource.getValue());
    helpSource.addListener(new CheckBoxBinding(null, browserItem, helpSource));
    browserItem.setMnemonic(KeyEvent.VK_U);
    helpMenu.add(browserItem);
    RegisterAction registerAction = new RegisterAction(this, "Register...");
    registerMenuItem = new JMenuItem(registerAction);
    // A registered copy cannot open the registration dialog again.
    if (registered) {
      registerMenuItem.setEnabled(false);
    }
    registerMenuItem.setMnemonic(KeyEvent.VK_R);
    helpMenu.add(registerMenuItem);
    AboutAction aboutAction = new AboutAction(this, "About");
    JMenuItem aboutItem = new JMenuItem(aboutAction);
    aboutItem.setMnemonic(KeyEvent.VK_A);
    helpMenu.add(aboutItem);
    menuBar.add(helpMenu);

    JToolBar toolBar = new JToolBar();
    // Tool bar toggles are not focusable, so clicking them leaves keyboard focus where it was.
    runButton = new JToggleButton(runAction);
    runButton.setFocusable(false);
    toolBar.add(runButton);
    JToggleButton modbusTraceButton = new JToggleButton(modbusTraceAction);
    modbusTraceButton.setFocusable(false);
    modbusTraceButton.setSelected((Boolean) modbusTraceSetting.getValue());
    modbusTraceSetting.addListener(
        new ModbusTraceButtonUpdater(this, modbusTraceButton));
    toolBar.add(modbusTraceButton);
    JToggleButton snmpTraceButton = new JToggleButton(snmpTraceAction);
    snmpTraceButton.setFocusable(false);
    snmpTraceButton.setSelected((Boolean) snmpTraceSetting.getValue());
    snmpTraceSetting.addListener(
        new SnmpTraceButtonUpdater(this, snmpTraceButton));
    toolBar.add(snmpTraceButton);
    contentPane.add(toolBar, "North");
    statusBar = new StatusBar("main", helpManager);
    contentPane.add(statusBar, "South");

    Action settingsHelp = helpManager.getAction("settings");
    // Each TabEntry receives its detail panels through addPanel. finishTabs is called after the
    // last addTab and before a tab is selected.
    mainPanel = new TabPanel(settingsHelp, false);
    TabEntry modbusTab = mainPanel.addTab(new ModbusInterfacesPanel(this,
        services.getModbusSettings(), services.getMibSettings()));
    modbusTab.addPanel(new ModbusInterfacePanel(this, dialogs,
        services.getModbusSettings(), false));
    modbusTab.addPanel(new ModbusInterfacePanel(this, dialogs,
        services.getModbusSettings(), true));
    TabEntry snmpTab = mainPanel.addTab(new SnmpSettingsPanel(this, services));
    snmpTab.addPanel(new UsersPanel(this, services.getSnmpSettings()));
    snmpTab.addPanel(new AddUserPanel(this, services.getSnmpSettings()));
    OidMapPanel mibTab = new OidMapPanel(this, services.getMibSettings(),
        services.getColumnSettings());
    TabEntry mibEntry = mainPanel.addTab(mibTab);
    mibEntry.addPanel(new EntryAddPanel(this, services.getMibSettings(),
        services.getModbusSettings()));
    mibEntry.addPanel(new OidEntryEditor(this, services.getMibSettings(),
        services.getModbusSettings()));
    viewMenu.add(mibTab.createMenu("Columns", KeyEvent.VK_C));
    ConstantsTab constantsTab =
        new ConstantsTab(this, services.getConstantSettings());
    TabEntry constantsEntry = mainPanel.addTab(constantsTab);
    constantsEntry.addPanel(
        new ConstantAddPanel(this, services.getConstantSettings()));
    constantsEntry.addPanel(
        new ConstantEditPanel(this, services.getConstantSettings()));
    mainPanel.addTab(new LogSettingsPanel(this, services, debug));
    mainPanel.finishTabs();
    mainPanel.selectTab("modbus");
    ChangeListener tabListener = new DefaultButtonSetter(this);
    mainPanel.addTabListener(tabListener);
    // Called once by hand with a null event so the default button matches the first selected tab.
    // DefaultButtonSetter therefore has to accept a null event.
    tabListener.stateChanged(null);
    contentPane.add(mainPanel.getComponent(), "Center");

    // Closing the window is left to MainWindowCloseAdapter.
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new MainWindowCloseAdapter(this));
    frame.pack();
    // pack runs first, so the window is fixed at its packed size.
    frame.setResizable(false);
    // Depends on the frame's locationByPlatform property.
    if (!frame.isLocationByPlatform()) {
      frame.setLocationRelativeTo(null);
    }
    // Window messages reach the status bar only after this point; earlier ones went only to the
    // log appenders.
    dialogs.addReporter(statusBar);
    // controller must already be set when createGui runs, or this line throws.
    controller.addListener(new RunStateListener(this));
    // Created last, so the load and save commands depend on createGui having finished.
    fileChooser = new FileChooserDialog(frame);
  }

}

/*
 * vim:et:sw=2:sts=2:ts=2:cino={1s,f0,\:0,t0,+0,(0,u0,w1m,W4
 */
