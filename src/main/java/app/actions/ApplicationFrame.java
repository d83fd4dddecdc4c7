package app.actions;

import java.awt.GraphicsConfiguration;

import javax.swing.JFrame;

/**
 * The main window of the program.
 */
public class ApplicationFrame extends JFrame
  {
  private ApplicationFrame(GraphicsConfiguration screen)
    {
    super(screen);
    }

  /**
   * @param screen the screen to show the window on, or null for the default screen
   * @return a new main window
   */
  public static ApplicationFrame create(GraphicsConfiguration screen)
    {
    return new ApplicationFrame(screen);
    }
  }
