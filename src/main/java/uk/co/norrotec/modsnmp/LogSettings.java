package uk.co.norrotec.modsnmp;

import xml.config.ChoiceOption;
import xml.config.ConfigElement;
import xml.config.EnumOption;
import uk.co.norrotec.util.LogLevel2;

final class LogSettings extends ConfigElement {
  final LogSettings2 settings;

  LogSettings(LogSettings2 ls) {
    settings = ls;
  }

  @Override
  public final ConfigElement createChild(String path) {
    ConfigElement element = null;

    if (path.equals("terminallevel")) {
      element =
          new EnumOption(LogLevel2.class, new LogLevelSetter2(
              this));
    } else if (path.equals("filelevel")) {
      element = new EnumOption(LogLevel2.class, new LogLevelListener(
              this));
    } else if (path.equals("filename")) {
      ChoiceOption file = new ChoiceOption(new StringSetter(this));
      element = file;
    } else if (path.equals("sysloglevel")) {
      element = new EnumOption(LogLevel2.class, new LogLevelListener2(
              this));
    } else if (path.equals("windowslevel")) {
      element =
          new EnumOption(LogLevel2.class, new LogLevelSetter(
              this));
    }

    // An unknown element name returns null.
    return element;
  }

  @Override
  public final void finish() {
    // An empty file name forces file logging off, so setupFileLogging never opens a file without a
    // name.
    if (settings.fileName.equals("")) {
      settings.fileLevel = LogLevel2.NONE;
    }
    // Listeners are told once, after every child element has been read.
    settings.listeners.fireValueChanged(this, false);
  }
}

/*
 * vim:et:sw=2:sts=2:ts=2:cino={1s,f0,\:0,t0,+0,(0,u0,w1m,W4
 */
