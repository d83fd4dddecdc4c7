/*
 * Config element for the log section of the settings file: each known child element gets a parser
 * whose setter writes into the shared log settings, and finish tells the settings' listeners once
 * the section is read.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ChoiceOption;
import xml.config.ConfigElement;
import xml.config.EnumOption;
import uk.co.norrotec.util.LogLevel;

final class LogConfigHandler extends ConfigElement {
  final LogSettings settings;

  LogConfigHandler(LogSettings ls) {
    settings = ls;
  }

  @Override
  public final ConfigElement createChild(String path) {
    // Any other child name gives null.
    ConfigElement element = null;

    if (path.equals("terminallevel")) {
      element =
          new EnumOption(LogLevel.class, new TerminalLevelSetter(
              this));
    } else if (path.equals("filelevel")) {
      element = new EnumOption(LogLevel.class, new FileLevelSetter(
              this));
    } else if (path.equals("filename")) {
      element = new ChoiceOption(new FileNameSetter(this));
    } else if (path.equals("sysloglevel")) {
      element = new EnumOption(LogLevel.class, new SyslogLevelSetter(
              this));
    } else if (path.equals("windowslevel")) {
      element =
          new EnumOption(LogLevel.class, new WindowsLevelSetter(
              this));
    }

    return element;
  }

  @Override
  public final void finish() {
    // An empty file name turns file logging off whatever level was read; fileName must not be null
    // here.
    if (settings.fileName.equals("")) {
      settings.fileLevel = LogLevel.NONE;
    }
    // Fired only after all children are parsed, so listeners see the whole section at once.
    settings.listeners.fire(this, false);
  }
}

/*
 * vim:et:sw=2:sts=2:ts=2:cino={1s,f0,\:0,t0,+0,(0,u0,w1m,W4
 */
