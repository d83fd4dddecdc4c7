package app.actions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Helpers for building the forms.
 */
public final class Widgets
  {
  /** Background of the cells outside the data of a table. */
  public static final Color OUTSIDE = new Color(0xe0e0e0);

  /** Background of the data cells of a table. */
  public static final Color INACTIVE = Color.WHITE;

  private static final String HELP = "help";

  private Widgets()
    {
    }

  /**
   * @param text the heading of a form
   * @return a label showing it as a heading
   */
  public static JLabel label(String text)
    {
    JLabel label = new JLabel(text);
    Font font = label.getFont();
    label.setFont(font.deriveFont(Font.BOLD, font.getSize2D() * 1.25f));
    label.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
    return label;
    }

  /**
   * @param button a button
   * @param enabled true if it may be pressed
   */
  public static void setButtonEnabled(JButton button, boolean enabled)
    {
    button.setEnabled(enabled);
    }

  /**
   * @param chars a width in characters
   * @return the width in pixels in the standard font
   */
  public static int scaledWidth(int chars)
    {
    JLabel label = new JLabel();
    Font font = UIManager.getFont("Label.font");
    if (font == null)
      font = label.getFont();
    return chars * label.getFontMetrics(font).charWidth('0');
    }

  /**
   * Binds the help key F1 of a window to an action, replacing the one bound before.
   * @param root the root pane of the window
   * @param action the action, or null
   */
  public static void registerAction(JRootPane root, Action action)
    {
    root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
      KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP);
    if (action == null)
      root.getActionMap().remove(HELP);
    else
      root.getActionMap().put(HELP, action);
    }

  /**
   * Widens a component to at least a number of characters.
   * @param component the component
   * @param chars the width in characters
   */
  static void setMinWidth(JComponent component, int chars)
    {
    Dimension size = component.getPreferredSize();
    size.width = Math.max(size.width, scaledWidth(chars));
    component.setPreferredSize(size);
    component.setMinimumSize(size);
    }

  /**
   * Sets the mnemonic of a label, underlining the character at the index when the text has it.
   * @param label the label
   * @param key the mnemonic key
   * @param index the index of the character to underline
   */
  static void setMnemonic(JLabel label, int key, int index)
    {
    label.setDisplayedMnemonic(key);
    String text = label.getText();
    if (index >= 0 && text != null && index < text.length())
      label.setDisplayedMnemonicIndex(index);
    }

  /**
   * Sets the mnemonic of a button, underlining the character at the index when the text has it.
   * @param button the button
   * @param key the mnemonic key
   * @param index the index of the character to underline
   */
  static void setMnemonic(AbstractButton button, int key, int index)
    {
    button.setMnemonic(key);
    String text = button.getText();
    if (index >= 0 && text != null && index < text.length())
      button.setDisplayedMnemonicIndex(index);
    }
  }
